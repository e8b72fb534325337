/*
 * An object the page's JavaScript can call. A scan request is passed on the UI thread to an
 * optional listener, and a header name and value can be stored for Java code to read back through
 * getKey and getValue.
 */
package com.fennelin.jzservercord.kuaidian;

import android.app.Activity;
import android.util.Log;
import android.webkit.JavascriptInterface;

/**
 * 快电页面的js接口（dadaInfo）
 **/
public class WebJsBridge {
    private Activity mActivity;
    private OnStartScanQrListener onStartScanQrListener;
    //页面提供的请求头
    private String key;
    private String value;

    public WebJsBridge(Activity activity) {
        this.mActivity = activity;
    }

    public void setOnStartScanQrListener(OnStartScanQrListener onStartScanQrListener) {
        this.onStartScanQrListener = onStartScanQrListener;
    }

    /**
     * js调用：开启扫码界面
     **/
    @JavascriptInterface
    public void startScanQr() {
        // JavaScript interface calls arrive on a WebView background thread, so the listener is
        // invoked via runOnUiThread. With no listener set, the request is dropped.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (onStartScanQrListener != null) {
                    onStartScanQrListener.onStartScanQr();
                }
            }
        });
    }

    /**
     * js调用：提供加载页面时带上的请求头
     **/
    @JavascriptInterface
    public void setRequestHeader(String key, String value) {
        Log.e("快电请求头", key + ":" + value);
        // Both values stay null until the page calls this; each call replaces the previous pair.
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
