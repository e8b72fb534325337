/*
 * Response wrapper whose data holds a version string and a URL; data is null when the response
 * lacks it, so check it before reading.
 */
package com.fennelin.jzservercord.bean;

/**
 * 版本信息 index/appVersion
 */
public class CodeBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Static, so it can be created without an outer CodeBean instance.
     */
    public static class DataBean {
        private String version;
        private String url;

        public String getVersion() {
            return version;
        }

        public String getUrl() {
            return url;
        }
    }
}
