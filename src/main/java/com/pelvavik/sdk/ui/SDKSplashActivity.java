/*
 * Base activity for a splash screen. It picks the landscape or portrait splash drawable from the
 * current orientation, and two seconds after creation it calls onSplashStop, which each subclass
 * implements to move on.
 */
package com.pelvavik.sdk.ui;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import com.pelvavik.sdk.util.MResource;

/**
 * SDK闪屏：按屏幕方向显示闪屏图片，结束后回调 onSplashStop
 */
public abstract class SDKSplashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MResource.getIdByName(this, "layout", "mgsdk_sdk_splash"));
        ImageView splashView = findViewById(MResource.getIdByName(this, "id", "imv_splash"));
        // Any orientation other than landscape, including undefined, gets the portrait image.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            splashView.setImageResource(MResource.getIdByName(this, "drawable", "mgsdk_sdk_splash_landscape"));
        } else {
            splashView.setImageResource(MResource.getIdByName(this, "drawable", "mgsdk_sdk_splash_portrait"));
        }
        // new Handler() binds to the looper of the calling thread, here the main thread, so
        // onSplashStop runs on the UI thread after 2000 ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                onSplashStop();
            }
        }, 2000);
    }

    /**
     * 闪屏结束后回调
     */
    public abstract void onSplashStop();
}
