package com.pelvavik.sdk.dialog;

import android.annotation.SuppressLint;
import android.os.AsyncTask;

import com.pelvavik.sdk.YTAppService;
import com.pelvavik.sdk.domain.ResponseData;
import com.pelvavik.sdk.util.ApiClient;

/**
 * Fetches user info after login to update the notify flag.
 */
class UserInfoTask extends AsyncTask<Void, Void, ResponseData> {

    final LoginSubmitTask loginTask;

    UserInfoTask(LoginSubmitTask lv) {
        this.loginTask = lv;
    }

    protected ResponseData fetchUserInfo(Void... voids) {
        // Reads loginUser set by LoginSubmitTask, so this must start after that assignment.
        ResponseData userInfoJson = ApiClient.getInstance(LoginView.activity).queryUserInfo(YTAppService.sessionToken, YTAppService.gameId, YTAppService.loginUser.username);
        return userInfoJson;
    }

    @SuppressLint("NewApi")
    protected void onUserInfoLoaded(ResponseData s) {
        // Any failure or null keeps the previous notifyEnabled value.
        if (s != null && s.code == 1) {
            YTAppService.notifyEnabled = s.enabled;
        }
    }

    @Override
    protected ResponseData doInBackground(Void... voids) {
        return fetchUserInfo(voids);
    }

    @Override
    @SuppressLint("NewApi")
    protected void onPostExecute(ResponseData s) {
        onUserInfoLoaded(s);
    }

}
