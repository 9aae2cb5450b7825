/*
 * Game activity that adds SDK setup and lifecycle forwarding on top of the Lua-based AppActivity.
 * onCreate prepares device info, the splash layout and the voice engine, then gives the FDSDK
 * singleton an SDKListener before calling its onCreate. Each later lifecycle callback calls FDSDK
 * first and the superclass after. The DeviceInfo wake lock is released on pause and destroy and
 * resumed on resume.
 */
package com.ixviza.sanguo;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.bridevan.sdk.FDSDK;
import com.ixviza.lib.DeviceInfo;
import com.ixviza.lib.SDKApi;
import com.ixviza.lib.SDKListener;
import com.tencent.gcloud.voice.GCloudVoiceEngine;

import org.cocos2dx.lua.AppActivity;

public class MainActivity extends AppActivity {


    @Override
    public void onActivityResult( int requestCode, int resultCode, Intent data ) {
        // Results reach FDSDK ahead of the superclass handler.
        FDSDK.getInstance().onActivityResult( requestCode, resultCode, data );
        super.onActivityResult( requestCode, resultCode, data );
    }

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        DeviceInfo.init( this );
        // The wake lock starts out released here and is taken again only in onResume.
        DeviceInfo.releaseWakeLock();

        LayoutInflater  layoutInflater = getLayoutInflater();
        LinearLayout view = (LinearLayout) layoutInflater.inflate(R.layout.splash,null);
        // The splash view is given to AppActivity before super.onCreate runs.
        setSplash(view);
        GCloudVoiceEngine.getInstance();//注意，主线程内初始化Sdk
        super.onCreate( savedInstanceState );

        // The voice engine is bound to the app context and this activity only after
        // super.onCreate.
        GCloudVoiceEngine.getInstance().init( getApplicationContext(), this );

        // The listener is set before FDSDK.onCreate is called below.
        FDSDK.getInstance().setSDKListener( new SDKListener( this ) );

        SDKApi.init( this );

        FDSDK.getInstance().onCreate();


    }

    @Override
    public void onDestroy() {
        DeviceInfo.releaseWakeLock();
        FDSDK.getInstance().onDestroy();
        super.onDestroy();
    }

    @Override
    public void onNewIntent( Intent intent ) {
        FDSDK.getInstance().onNewIntent( intent );
        super.onNewIntent( intent );
    }

    @Override
    public void onPause() {
        DeviceInfo.releaseWakeLock();
        FDSDK.getInstance().onPause();

        super.onPause();
    }

    @Override
    public void onRestart() {
        FDSDK.getInstance().onRestart();
        super.onRestart();
    }

    @Override
    public void onResume() {
        FDSDK.getInstance().onResume();

        DeviceInfo.resumeWakeLock();


        super.onResume();
    }

    @Override
    public void onStart() {
        FDSDK.getInstance().onStart();

        super.onStart();
    }

    @Override
    public void onStop() {
        FDSDK.getInstance().onStop();
        super.onStop();
    }
}
