/*
 * Read-only holder for one card: a numeric type, a name and a code. With no setters, the fields
 * keep their defaults (0, null) unless set from outside.
 */
package com.fennelin.jzservercord.bean;

/**
 * 卡包 users/getMyCard（type 1：身份证）
 */
public class CardListBean {

    private int type;
    private String name;
    private String code;

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }
}
