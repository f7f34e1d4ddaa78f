/*
 * Notified by DeviceServiceUtils once its service binding connects.
 */
package com.gartedor.cashregisterlibrary;

/**
 * 插件绑定Sdk 回调监听
 */
public interface ConnCallback {
    void onServiceConnected();
}
