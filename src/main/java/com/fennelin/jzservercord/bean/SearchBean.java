/*
 * Read-only app entry with a name, an image, a URL and an int url_type.
 */
package com.fennelin.jzservercord.bean;

/**
 * 应用（url_type 1：打开网页）
 */
public class SearchBean {

    private String name;
    private String img;
    private String url;
    private int url_type;

    public String getName() {
        return name;
    }

    public String getImg() {
        return img;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Returns 0 when the field was never set, which is a different value from 1.
     */
    public int getUrl_type() {
        return url_type;
    }
}
