/*
 * Application class that runs the FDApplication setup in super.onCreate and then registers the
 * device for Umeng push through PushAgent, with debug mode off.
 */
package com.ixviza.sanguo;

import android.util.Log;

import com.bridevan.sdk.FDApplication;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;

public class MyApplication extends FDApplication {
    @Override
    public void onCreate() {
        super.onCreate();

        // 初始化操作
          PushAgent mPushAgent = PushAgent.getInstance(MyApplication.this);
         mPushAgent.setDebugMode(false);
         // The registration result is only logged: the device token on success, and only the first
         // failure string on failure.
         mPushAgent.register(new IUmengRegisterCallback() {

             @Override
             public void onSuccess(String deviceToken) {
                 Log.d("mytoken:",deviceToken);
             }

            @Override
            public void onFailure(String s, String s1) {
                Log.d("failure：",s);
            }
         });
     }
}
