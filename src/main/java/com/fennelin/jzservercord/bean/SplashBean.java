/*
 * Holds a single image string, null when absent.
 */
package com.fennelin.jzservercord.bean;

/**
 * 启动广告 other_fun/getAdv
 */
public class SplashBean {

    private String img;

    public String getImg() {
        return img;
    }
}
