/*
 * Home payload with a list of notices, a list of app entries and a map page address. An absent
 * entry stays null rather than becoming an empty list.
 */
package com.fennelin.jzservercord.bean;

import java.util.List;

/**
 * 首页数据 index/index：公告、应用、地图页地址
 */
public class HomeBean {

    private List<GonggaoBean> gonggao;
    private List<SearchBean> app;
    private String map_url;

    public List<GonggaoBean> getGonggao() {
        return gonggao;
    }

    /**
     * App entries reuse SearchBean, so the url_type rules there apply to them too.
     */
    public List<SearchBean> getApp() {
        return app;
    }

    public String getMap_url() {
        return map_url;
    }

    /**
     * Each notice has only a title and a description.
     */
    public static class GonggaoBean {
        private String title;
        private String desc;

        public String getTitle() {
            return title;
        }

        public String getDesc() {
            return desc;
        }
    }
}
