/*
 * Interface PayReceiver uses to report a payment outcome: success, error with a message, or
 * cancel.
 */
package com.pelvavik.sdk;

import android.content.Context;

/**
 * 微信支付回调接口.
 *
 */
public interface PayCallback {

    public void onSuccess(Context context);

    public void onError(String msg);

    public void onCancel();
}
