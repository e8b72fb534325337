/*
 * WebSocket client that chooses its proxy from the system's default ProxySelector and only logs
 * the open, message, close and error events it receives.
 */
package com.fennelin.jzservercord.activity.zhengjian;

import android.util.Log;

import java.net.ProxySelector;
import java.net.URI;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

/**
 * websocket客户端：按系统代理设置（ProxySelector）连接
 */
public class JWebSocketClient extends WebSocketClient {

    public JWebSocketClient(URI serverUri) {
        super(serverUri);
        //ws地址按http地址取代理
        URI httpUri = URI.create(("wss".equals(serverUri.getScheme()) ? "https://" : "http://")
                + serverUri.getHost() + (serverUri.getPort() == -1 ? "" : ":" + serverUri.getPort()));
        setProxy(ProxySelector.getDefault().select(httpUri).get(0));
    }

    @Override
    public void onOpen(ServerHandshake handshakedata) {
        // None of these callbacks do anything beyond logging at error level.
        Log.e("JWebSocketClient", "onOpen()");
    }

    @Override
    public void onMessage(String message) {
        Log.e("JWebSocketClient", "onMessage()" + message);
    }

    @Override
    public void onClose(int code, String reason, boolean remote) {
        Log.e("JWebSocketClient", "onClose()" + reason);
    }

    @Override
    public void onError(Exception ex) {
        Log.e("JWebSocketClient", "onError()" + ex);
    }
}
