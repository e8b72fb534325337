package com.fennelin.jzservercord.bean;

/**
 * 关于我们 index/getAppInfo
 */
public class GuanYuBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Static, so it can be instantiated without an enclosing GuanYuBean; any of its strings may be
     * null.
     */
    public static class DataBean {
        private String tel;
        private String copyright;
        private String copyright_desc;

        public String getTel() {
            return tel;
        }

        public String getCopyright() {
            return copyright;
        }

        public String getCopyright_desc() {
            return copyright_desc;
        }
    }
}
