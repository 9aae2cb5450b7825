/*
 * Fetches the logged-in user's info for the current session and game. On code 1 it copies the
 * reply's enabled flag into YTAppService.notifyEnabled, which IconResetHandler and the toolbar use
 * to pick icons.
 */
package com.pelvavik.sdk.floatwindow;

import android.annotation.SuppressLint;
import android.os.AsyncTask;

import com.pelvavik.sdk.YTAppService;
import com.pelvavik.sdk.domain.ResponseData;
import com.pelvavik.sdk.util.ApiClient;

class UserInfoTask extends AsyncTask<Void, Void, ResponseData> {
    final FloatWebActivity activity;

    UserInfoTask(FloatWebActivity activity) {
        this.activity = activity;
    }

    @Override
    protected ResponseData doInBackground(Void... params) {
        // This reads loginUser.username in the background, so the task must be started only while
        // a user is logged in.
        return ApiClient.getInstance(activity).getUserInfo(
                YTAppService.sessionToken, YTAppService.gameId,
                YTAppService.loginUser.username);

    }

    @SuppressLint("NewApi")
    @Override
    protected void onPostExecute(ResponseData data) {
        // A null reply or any other code keeps the previous flag.
        if (data != null && data.code == 1) {
            YTAppService.notifyEnabled = data.enabled;
        }
    }
}
