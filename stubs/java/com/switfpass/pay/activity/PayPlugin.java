// Stand-in for SwiftPass's PayPlugin (opens the H5 pay page for an order the merchant's server prepared).
package com.switfpass.pay.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.switfpass.pay.bean.RequestMsg;

import java.lang.reflect.Method;

/**
 * There is no pay page and no money moves here: every order stays unpaid. The page's outcome goes back
 * to the calling activity as the page's activity result would, on the main thread: RESULT_CANCELED
 * (not paid), with no data.
 */
public class PayPlugin {
    private static final String TAG = "PayPlugin";

    public static void unifiedH5Pay(final Activity activity, RequestMsg msg) {
        Log.d(TAG, "unpaid: " + msg.getTradeType() + " token " + msg.getTokenId());
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    Method result = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class,
                            Intent.class);
                    result.setAccessible(true);
                    result.invoke(activity, 0, Activity.RESULT_CANCELED, null);
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            }
        });
    }
}
