package com.fennelin.jzservercord.kuaidian;

/**
 * 向js提供扫码功能的接口回调
 **/

public interface OnStartScanQrListener {
    /**
     * 向js提供一个开启扫码界面的方法
     **/
    public void onStartScanQr();
}
