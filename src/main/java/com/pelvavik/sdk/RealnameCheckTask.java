/*
 * Asks the server, on a background thread, whether the logged-in user has passed real-name
 * verification, then reacts on the UI thread. Status 2 or 3 opens the real-name dialog, whose
 * submit path leads to VerifyTask. Status 1 needs nothing, and a failed or null response is shown
 * as a toast.
 */
package com.pelvavik.sdk;

import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.pelvavik.sdk.domain.ResponseData;
import com.pelvavik.sdk.util.ApiClient;
import com.pelvavik.sdk.util.DialogUtil;

class RealnameCheckTask extends AsyncTask<Void, Void, ResponseData> {
    final RealnameListener listener;

    RealnameCheckTask(RealnameListener listener) {
        this.listener = listener;
    }

    @Override
    protected ResponseData doInBackground(Void... params) {
        return fetchRealnameStatus(params);
    }

    protected ResponseData fetchRealnameStatus(Void... params) {
        //请求网络确定是否实名认证
        ApiClient instance = ApiClient.getInstance(listener.context);
        // loginUser must already be set, because its username is read here.
        return instance.getRealNameStatus(YTAppService.loginUser.username, "SDK_LOGIN_POPUP");
    }

    @Override
    protected void onPostExecute(ResponseData info) {
        handleRealnameStatus(info);
    }

    protected void handleRealnameStatus(ResponseData info) {
        if (info != null && info.code == 1) {
            Log.d("status", "" + info.status);
            // Status 1 leaves the flow alone. Any status other than 1, 2 or 3 also does nothing.
            if (info.status == 1) {
            } else if (info.status == 2 || info.status == 3) {
                DialogUtil.showRealNameDialog(YTSDKManager.acontext, info.status, true, new RealnameCallback(this));
            }
        } else {
            // A null response gets a fixed retry message. Otherwise the server's own message is
            // shown.
            String msg = info == null ? "服务端异常请稍候重试！" : info.message;
            Toast.makeText(listener.context, msg, Toast.LENGTH_SHORT).show();
        }
    }
}
