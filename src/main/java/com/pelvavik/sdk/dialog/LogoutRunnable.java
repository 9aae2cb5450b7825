package com.pelvavik.sdk.dialog;

import com.pelvavik.sdk.domain.ResponseData;
import com.pelvavik.sdk.util.ApiClient;
import com.pelvavik.sdk.util.LogUtil;

import org.json.JSONObject;

/**
 * Logs out a session that succeeded after the user abandoned the login.
 */
class LogoutRunnable implements Runnable {

    final LoginSubmitTask loginTask;
    final ResponseData result;

    LogoutRunnable(LoginSubmitTask loginTask, ResponseData responseData) {
        this.loginTask = loginTask;
        this.result = responseData;
    }

    public void run() {
        try {
            // The server's username replaces the typed one so the logout targets the session
            // actually created; the view's request and the logged-in user are left to the newer login.
            JSONObject loginJson = loginTask.loginView.loginRequest.toLoginJson();
            loginJson.put("a", result.subtitle);
            ApiClient.getInstance(LoginView.activity).logout(loginJson.toString());
            LogUtil.log("用户取消登录...");
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
