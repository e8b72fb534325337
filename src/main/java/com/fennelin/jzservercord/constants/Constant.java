/*
 * Mutable static globals: a boolean that defaults to false, and a WebSocket reference that stays
 * null until assigned.
 */
package com.fennelin.jzservercord.constants;

import org.java_websocket.WebSocket;

public class Constant {

    //是否隐藏实名认证入口
    public static boolean is_xy = false;

    //连接到本地WebSocket服务的页面
    public static WebSocket conn;

}
