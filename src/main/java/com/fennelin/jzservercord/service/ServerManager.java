/*
 * Wraps one MySocketServer. Start binds it to the given port on every local interface and starts
 * it, Stop shuts it down, and SendMessageToUser writes to whichever connection is passed in. Stop
 * needs a prior Start, since serverSocket stays null until then.
 */
package com.fennelin.jzservercord.service;

import android.app.Activity;
import android.content.Context;

import java.net.InetSocketAddress;

import org.java_websocket.WebSocket;

/**
 * 本地socket服务的启动、停止与发送
 */
public class ServerManager {
    private MySocketServer serverSocket;

    public void Start(int port, Context context, Activity activity) {
        serverSocket = new MySocketServer(new InetSocketAddress(port));
        // Address reuse lets a restart bind the same port again while the previous socket is still
        // closing.
        serverSocket.setReuseAddr(true);
        serverSocket.start();
    }

    public void Stop() {
        try {
            serverSocket.stop();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    //给连接上来的页面发消息（没有页面连接时不发）
    public void SendMessageToUser(WebSocket conn, String message) {
        if (conn != null && conn.isOpen()) {
            conn.send(message);
        }
    }
}
