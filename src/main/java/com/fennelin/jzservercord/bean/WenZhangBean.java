/*
 * Read-only article summary with an id, title, description and image. The id is a string, not a
 * number, so compare it with equals.
 */
package com.fennelin.jzservercord.bean;

/**
 * 文章（资讯）
 */
public class WenZhangBean {

    private String id;
    private String title;
    private String desc;
    private String img;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getImg() {
        return img;
    }
}
