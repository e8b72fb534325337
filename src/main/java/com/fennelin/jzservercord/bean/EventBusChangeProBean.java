/*
 * Event object carrying one flag set at construction; no getter exposes it.
 */
package com.fennelin.jzservercord.bean;

/**
 * 登录、退出后通过EventBus通知页面刷新
 */
public class EventBusChangeProBean {

    private boolean change;

    public EventBusChangeProBean(boolean change) {
        this.change = change;
    }
}
