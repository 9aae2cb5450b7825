/*
 * Single click handler for the login screen that identifies views by comparing the clicked id with
 * ids looked up by resource name. Register and user-agreement clicks build a new view, push its
 * content onto the activity's view stack and give it the activity's onclick callback. Clicks on
 * tv_cut or tv_back pop the top view. Ids that match no branch are ignored.
 */
package com.pelvavik.sdk.ui;

import android.view.View;

import com.pelvavik.sdk.dialog.RegisterView;
import com.pelvavik.sdk.dialog.UserAgreementView;
import com.pelvavik.sdk.util.MResource;

/**
 * 登录界面点击事件
 */
class LoginClickListener implements View.OnClickListener {

    final LoginActivity activity;

    LoginClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // btn_phoneRegister builds RegisterView with false as the last argument, while tv_register
        // and ll_register_back pass true. Both use the activity's static real-name, login and
        // switch-account listeners.
        if (v.getId() == MResource.getIdByName(activity, "id", "btn_phoneRegister")) {
            // 手机快速注册
            RegisterView mRegisterView = new RegisterView(activity,
                    LoginActivity.realNameListener, LoginActivity.loginlistener,
                    LoginActivity.switchAccountListener, false);
            activity.pushView2Stack(mRegisterView.getContentView());
            mRegisterView.setCallback(activity.onclick);
        } else if (v.getId() == MResource.getIdByName(activity, "id", "tv_register")
                || v.getId() == MResource.getIdByName(activity, "id", "ll_register_back")) {
            // 马上注册
            RegisterView mRegisterView = new RegisterView(activity,
                    LoginActivity.realNameListener, LoginActivity.loginlistener,
                    LoginActivity.switchAccountListener, true);
            activity.pushView2Stack(mRegisterView.getContentView());
            mRegisterView.setCallback(activity.onclick);
        } else if (v.getId() == MResource.getIdByName(activity, "id", "tv_cut")) {
            activity.popViewFromStack();
        } else if (v.getId() == MResource.getIdByName(activity, "id", "tv_user_aggrement")) {
            // 用户协议
            UserAgreementView mUserAgreementView = new UserAgreementView(activity);
            activity.pushView2Stack(mUserAgreementView.getContentView());
            mUserAgreementView.setCallback(activity.onclick);
        } else if (v.getId() == MResource.getIdByName(activity, "id", "tv_back")) {
            activity.popViewFromStack();
        }

    }

}
