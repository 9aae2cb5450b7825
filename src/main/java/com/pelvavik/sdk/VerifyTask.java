/*
 * Sends the entered name and ID number, together with the logged-in username, to verifyRealName on
 * a background thread. On the UI thread it then either calls the dialog's VerifyCallback or shows
 * a toast. Its context comes through the chain RealnameCallback, then RealnameCheckTask, then
 * RealnameListener.
 */
package com.pelvavik.sdk;

import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.pelvavik.sdk.domain.ResponseData;
import com.pelvavik.sdk.util.ApiClient;
import com.pelvavik.sdk.util.VerifyCallback;

class VerifyTask extends AsyncTask<Void, Void, ResponseData> {
    final RealnameCallback parent;
    final String name;
    final String idCard;
    /**
     * Supplied by the real-name dialog. It is called only on a successful verification.
     */
    final VerifyCallback successCallback;

    VerifyTask(RealnameCallback parent, String name, String idCard, VerifyCallback successCallback) {
        this.parent = parent;
        this.name = name;
        this.idCard = idCard;
        this.successCallback = successCallback;
    }

    @Override
    protected ResponseData doInBackground(Void... params) {
        return verify(params);
    }

    protected ResponseData verify(Void... params) {
        ApiClient instance = ApiClient.getInstance(parent.task.listener.context);
        // loginUser must be set, as in RealnameCheckTask.
        return instance.verifyRealName(YTAppService.loginUser.username, name, idCard);
    }

    @Override
    protected void onPostExecute(ResponseData info) {
        handleVerifyResult(info);
    }

    protected void handleVerifyResult(ResponseData info) {
        // Only code 1 counts as success. On failure the callback is not called.
        if (info != null && info.code == 1) {
            Log.d("msg", "认证成功");
            successCallback.onVerified();
        } else {
            // A null response gets a fixed retry message. Otherwise the server's message is shown.
            String msg = info == null ? "服务端异常请稍候重试！" : info.message;
            Toast.makeText(parent.task.listener.context, msg, Toast.LENGTH_SHORT).show();
        }
    }
}
