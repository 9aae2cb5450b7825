/*
 * Logs the current user out on the server off the main thread. Back on the main thread it either
 * clears the session and float view or reports failure.
 */
package com.pelvavik.sdk;

import android.os.AsyncTask;

import com.pelvavik.sdk.domain.ResponseData;
import com.pelvavik.sdk.floatwindow.FloatWindow;
import com.pelvavik.sdk.util.ApiClient;

/**
 * 注销用户Task，结果交给 setUserOutListener 设置的回调
 */
class LogoutTask extends AsyncTask<Void, Void, ResponseData> {
    final YTSDKManager manager;

    LogoutTask(YTSDKManager manager) {
        this.manager = manager;
    }

    @Override
    protected ResponseData doInBackground(Void... params) {
        return ApiClient.getInstance(YTSDKManager.acontext).logout(YTAppService.loginUser.toJson().toString());
    }

    @Override
    protected void onPostExecute(ResponseData result) {
        // Code 1 takes the success path, and a null result from a failed request counts as
        // failure. The login flag and user are cleared before the listener runs, so it already
        // sees the logged-out state.
        if (result != null && result.code == 1) {
            YTAppService.loggedIn = false;
            YTAppService.loginUser = null;
            manager.removeFloatView();
            if (FloatWindow.userOutListener != null) {
                FloatWindow.userOutListener.useroutSuccess(1, "用户退出登录成功");
            }
        } else {
            if (FloatWindow.userOutListener != null) {
                FloatWindow.userOutListener.useroutFail(-1, "用户退出登录失败");
            }
        }
    }
}
