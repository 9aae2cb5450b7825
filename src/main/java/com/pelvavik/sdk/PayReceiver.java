/*
 * Broadcast receiver that turns a payment-result broadcast into a call on the registered
 * PayCallback, choosing the method from the integer code extra.
 */
package com.pelvavik.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 广播接收器.
 *
 */
public class PayReceiver extends BroadcastReceiver {

    /**
     * Optional. When null, results are still received but nobody is told.
     */
    private PayCallback callback;

    public void setCallback(PayCallback callback) {
        this.callback = callback;
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        System.out.println("Thread ="
                + Thread.currentThread().getName());
        String action = intent.getAction();
        if (action.equals("moge.wx.BroadcastRecevier")) {
            // A missing code extra reads as -1, so it goes to onError, like every code other than
            // 0 and -2.
            int code = intent.getIntExtra("code", -1);
            String message = intent.getStringExtra("message");
            // Code 0 maps to onSuccess, and -2 (below) maps to onCancel.
            if (code == 0) {
                if (callback != null) {
                    callback.onSuccess(context);
                }
            } else if (code == -2) {
                if (callback != null) {
                    callback.onCancel();
                }
            } else {
                if (callback != null) {
                    // message may be null if the broadcast carried no message extra.
                    callback.onError(message);
                }
            }
        }

    }


}
