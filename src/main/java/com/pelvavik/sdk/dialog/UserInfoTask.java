/*
 * Queries user info in the background after a successful login, using YTAppService's session
 * token, game id and logged-in username. On the main thread it copies the reply's enabled flag
 * into YTAppService.notifyEnabled.
 */
package com.pelvavik.sdk.dialog;

import android.annotation.SuppressLint;
import android.os.AsyncTask;

import com.pelvavik.sdk.YTAppService;
import com.pelvavik.sdk.domain.ResponseData;
import com.pelvavik.sdk.util.ApiClient;

class UserInfoTask extends AsyncTask<Void, Void, ResponseData> {

    final LoginSubmitTask loginTask;

    UserInfoTask(LoginSubmitTask loginTask) {
        this.loginTask = loginTask;
    }

    protected ResponseData fetchUserInfo(Void... voids) {
        // YTAppService.loginUser must already be set, as LoginSubmitTask does before it starts
        // this task.
        return ApiClient.getInstance(LoginView.activity).queryUserInfo(YTAppService.sessionToken, YTAppService.gameId, YTAppService.loginUser.username);
    }

    @SuppressLint("NewApi")
    protected void onUserInfoLoaded(ResponseData response) {
        // A null reply or one with a code other than 1 leaves notifyEnabled unchanged.
        if (response != null && response.code == 1) {
            YTAppService.notifyEnabled = response.enabled;
        }
    }

    @Override
    protected ResponseData doInBackground(Void... voids) {
        return fetchUserInfo(voids);
    }

    @Override
    @SuppressLint("NewApi")
    protected void onPostExecute(ResponseData response) {
        onUserInfoLoaded(response);
    }

}
