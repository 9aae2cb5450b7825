/*
 * Requests a visitor account in the background using the request's minimal JSON. On success it
 * turns the view's loginRequest into that visitor's credentials and continues with UserLoginTask.
 * On failure it hides the loading dialog and shows a toast with either the server message or, for
 * a null reply or a finishing activity, a fixed fallback.
 */
package com.pelvavik.sdk.dialog;

import android.os.AsyncTask;
import android.widget.Toast;

import com.pelvavik.sdk.domain.ResponseData;
import com.pelvavik.sdk.util.ApiClient;
import com.pelvavik.sdk.util.DialogUtil;

import org.json.JSONObject;

class VisitorLoginTask extends AsyncTask<Void, Void, ResponseData> {

    final LoginView loginView;

    public VisitorLoginTask(LoginView loginView) {
        this.loginView = loginView;
    }

    protected ResponseData requestVisitorLogin(Void... voids) {
        JSONObject visitorJson = loginView.loginRequest.toMinimalJson();
        return ApiClient.getInstance(LoginView.activity).visitorLogin(visitorJson.toString());
    }

    protected void onVisitorLoginResult(ResponseData response) {
        super.onPostExecute(response);
        // A finishing activity is handled like a null reply, so no login continues after the
        // screen closes.
        if (response == null || LoginView.activity.isFinishing()) {
            try {
                DialogUtil.hideLoading();
            } catch (Exception e) {
                e.printStackTrace();
            }
            Toast.makeText(LoginView.activity, "服务器内部错误，请您联系客服", Toast.LENGTH_SHORT).show();
            return;
        }
        if (response.code == 1) {
            loginView.loginRequest.username = response.subtitle;
            // The returned visitor name serves as both username and password, and extra marks the
            // request as a visitor login before the password login runs.
            loginView.loginRequest.password = response.subtitle;
            loginView.loginRequest.extra = "visitor";
            // The loading dialog stays up here; UserLoginTask hides it when its own reply arrives.
            new UserLoginTask(loginView).execute();
        } else {
            try {
                DialogUtil.hideLoading();
            } catch (Exception e) {
                e.printStackTrace();
            }
            Toast.makeText(LoginView.activity, response.message, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected ResponseData doInBackground(Void... voids) {
        return requestVisitorLogin(voids);
    }

    @Override
    protected void onPostExecute(ResponseData response) {
        onVisitorLoginResult(response);
    }
}
