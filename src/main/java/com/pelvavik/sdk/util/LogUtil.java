/*
 * Writes info and debug messages to Logcat under one fixed tag, so all SDK lines filter together.
 */
package com.pelvavik.sdk.util;

import android.util.Log;

/**
 * 日志.
 */
public class LogUtil {
    private static final String TAG = "pelvavik";

    public static void log(String msg) {
        Log.i(TAG, msg);
    }

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }
}
