/*
 * Sends the logged-in user's JSON to the logout endpoint in the background, then reports the
 * outcome on the UI thread. On code 1 it clears YTAppService's login state, releases the float
 * window and calls userOutListener.useroutSuccess; otherwise it calls useroutFail. In both cases
 * it clears the logoutInProgress flag that LogoutCallback set.
 */
package com.pelvavik.sdk.floatwindow;

import android.os.AsyncTask;

import com.pelvavik.sdk.YTAppService;
import com.pelvavik.sdk.domain.ResponseData;
import com.pelvavik.sdk.util.ApiClient;

import org.json.JSONObject;

/**
 * 用户注销操作Task
 */
class LogoutTask extends AsyncTask<Void, Void, Void> {

    final LogoutCallback callback;
    ResponseData result = new ResponseData();

    LogoutTask(LogoutCallback callback) {
        this.callback = callback;
    }

    @Override
    protected Void doInBackground(Void... params) {
        // loginUser was checked for null in onLogoutConfirm before the task started, and nothing
        // here checks it again.
        JSONObject requestData = YTAppService.loginUser.toJson();
        result = ApiClient.getInstance(callback.clickListener.floatWindow.context).logout(requestData.toString());
        return null;
    }

    @Override
    protected void onPostExecute(Void v) {
        super.onPostExecute(v);
        // The flag is cleared first, so another logout can be attempted even after a failure.
        callback.clickListener.floatWindow.logoutInProgress = false;
        if (result.code == 1) {
            YTAppService.loggedIn = false;
            YTAppService.loginUser = null;
            // Only a successful logout releases the float window.
            FloatWindow.release();
            if (FloatWindow.userOutListener != null) {
                FloatWindow.userOutListener.useroutSuccess(
                        1,
                        "\u7528\u6237\u9000\u51fa\u767b\u5f55\u6210\u529f");
            }

        } else {
            // Success reports code 1 and failure reports -1; if no listener is set, the report is
            // skipped.
            if (FloatWindow.userOutListener != null) {
                FloatWindow.userOutListener.useroutFail(
                        -1,
                        "\u7528\u6237\u9000\u51fa\u767b\u5f55\u5931\u8d25");
            }
        }
    }


}
