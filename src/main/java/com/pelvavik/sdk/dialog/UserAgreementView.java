/*
 * Inflates the user agreement page so the login screen can push it. The only control wired here is
 * tv_back, and its listener comes from the caller through setCallback.
 */
package com.pelvavik.sdk.dialog;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import com.pelvavik.sdk.util.MResource;

/**
 * 用户协议页
 */
public class UserAgreementView {

    private final Activity activity;
    private final View contentView;

    public UserAgreementView(Activity activity) {
        this.activity = activity;
        contentView = LayoutInflater.from(activity).inflate(MResource.getIdByName(activity, "layout", "mgsdk_ttw_user_agreement"), null);
    }

    public View getContentView() {
        return contentView;
    }

    /**
     * 返回交给登录界面处理
     */
    public void setCallback(View.OnClickListener listener) {
        // Until setCallback runs, the back text has no listener.
        contentView.findViewById(MResource.getIdByName(activity, "id", "tv_back")).setOnClickListener(listener);
    }
}
