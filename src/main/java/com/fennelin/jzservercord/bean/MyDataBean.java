/*
 * Read-only profile fields, all strings, each null when unset.
 */
package com.fennelin.jzservercord.bean;

/**
 * 我的信息 users/getUserInfo
 */
public class MyDataBean {

    private String user_img;
    private String nickname;
    private String real_name;
    private String unionid;
    private String alipay_user_id;
    /**
     * The verification flag is a string, not a boolean, so checks must compare its text value and
     * handle null.
     */
    private String is_smrz;

    public String getUser_img() {
        return user_img;
    }

    public String getNickname() {
        return nickname;
    }

    public String getReal_name() {
        return real_name;
    }

    public String getUnionid() {
        return unionid;
    }

    public String getAlipay_user_id() {
        return alipay_user_id;
    }

    public String getIs_smrz() {
        return is_smrz;
    }
}
