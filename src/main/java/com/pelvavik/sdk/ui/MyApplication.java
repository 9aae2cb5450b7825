/*
 * Hands the Application to DownloadControl's singleton at process start, before any activity is
 * created.
 */
package com.pelvavik.sdk.ui;

import android.app.Application;

import com.pelvavik.sdk.download.DownloadControl;

/**
 * SDK的Application：初始化下载器.
 */
public class MyApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        DownloadControl.getImpl().init(this);
    }
}
