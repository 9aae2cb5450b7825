/*
 * Application subclass whose onCreate only runs the QuickSdkApplication setup.
 */
package com.talrator.sdk.yueyou;

import com.quicksdk.QuickSdkApplication;

public class MogeApplication extends QuickSdkApplication {
    @Override
    public void onCreate() {
        super.onCreate();
    }
}
