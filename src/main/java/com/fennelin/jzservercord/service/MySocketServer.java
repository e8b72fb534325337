/*
 * Runs a WebSocket server that keeps only the most recently opened connection in the static field
 * Constant.conn, so other code can push messages to that page. A close clears the field only when
 * the closing connection is the one stored. Incoming messages, errors and startup are only logged.
 */
package com.fennelin.jzservercord.service;

import android.util.Log;

import com.fennelin.jzservercord.constants.Constant;

import java.net.InetSocketAddress;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

/**
 * 本地socket服务端：记住连接上来的页面，核验后的身份信息发给它
 */
public class MySocketServer extends WebSocketServer {

    public MySocketServer(InetSocketAddress address) {
        super(address);
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        Log.e("MySocketServer", "连接：" + conn.getRemoteSocketAddress());
        Constant.conn = conn;
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        Log.e("MySocketServer", "断开：" + reason);
        // A later page may already have replaced Constant.conn, and comparing first keeps an older
        // page's close from wiping out the newer connection.
        if (conn == Constant.conn) {
            Constant.conn = null;
        }
    }

    @Override
    public void onMessage(WebSocket conn, String message) {
        Log.e("MySocketServer", "收到：" + message);
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        Log.e("MySocketServer", "出错：" + ex);
    }

    @Override
    public void onStart() {
        Log.e("MySocketServer", "服务启动，端口：" + getPort());
    }
}
