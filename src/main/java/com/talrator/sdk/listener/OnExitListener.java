/*
 * Callbacks through which MogeSDK.exit relays the vendor exit result: failure or success.
 */
package com.talrator.sdk.listener;

/**
 * 退出监听器
 *
 */
public interface OnExitListener {
    void onFailure();
    void onSuccess();
}
