/*
 * Submits the view's loginRequest to the password-login endpoint in the background and handles the
 * reply on the main thread; VisitorLoginTask uses it once it has visitor credentials. A code-1
 * reply saves the account, sets YTAppService's static login state, reports loginSuccess and
 * finishes the activity. Any other code shows the server message as a toast, and a null reply
 * shows a fixed fallback message.
 */
package com.pelvavik.sdk.dialog;

import android.os.AsyncTask;
import android.widget.Toast;

import com.pelvavik.sdk.YTAppService;
import com.pelvavik.sdk.db.account.AccountDatabase;
import com.pelvavik.sdk.domain.LogincallBack;
import com.pelvavik.sdk.domain.ResponseData;
import com.pelvavik.sdk.util.ApiClient;
import com.pelvavik.sdk.util.DialogUtil;

import org.json.JSONObject;

class UserLoginTask extends AsyncTask<Void, Void, ResponseData> {

    final LoginView loginView;

    UserLoginTask(LoginView view) {
        this.loginView = view;
    }

    protected ResponseData loginWithPassword(Void... voids) {
        JSONObject requestJson = loginView.loginRequest.toJson();
        return ApiClient.getInstance(LoginView.activity).passwordLogin(requestJson.toString());
    }

    protected void onLoginResult(ResponseData response) {
        super.onPostExecute(response);
        try {
            DialogUtil.hideLoading();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Once the activity is finishing, nothing is saved, reported or shown, so a reply that
        // arrives after the screen closes only hides the loading dialog above.
        if (!LoginView.activity.isFinishing()) {
            if (response != null) {
                if (response.code == 1) {
                    // Uses the same delete-then-save as LoginSubmitTask, so an existing account's
                    // entry is rewritten with the new remark.
                    if (!AccountDatabase.getInstance(LoginView.activity).hasAccount(response.subtitle)) {
                        AccountDatabase.getInstance(LoginView.activity).saveAccount(response.subtitle, response.remark);
                    } else {
                        AccountDatabase.getInstance(LoginView.activity).deleteAccount(response.subtitle);
                        AccountDatabase.getInstance(LoginView.activity).saveAccount(response.subtitle, response.remark);
                    }
                    LogincallBack loginInfo = new LogincallBack();
                    YTAppService.loggedIn = true;
                    YTAppService.appName = response.detail;
                    YTAppService.loginUser = loginView.loginRequest;
                    YTAppService.appId = response.message;
                    YTAppService.enabled = true;
                    loginInfo.logintime = response.timestamp;
                    loginInfo.sign = response.title;
                    loginInfo.username = response.subtitle;
                    loginInfo.memkey = response.detail;
                    // Unlike LoginSubmitTask, this path has no switch-callback branch, starts no
                    // service and fetches no user info.
                    LoginView.loginCallback.loginSuccess(loginInfo);
                    LoginView.activity.finish();
                } else {
                    Toast.makeText(LoginView.activity, response.message, Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(LoginView.activity, "服务器内部错误，请您联系客服", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected ResponseData doInBackground(Void... voids) {
        return loginWithPassword(voids);
    }

    @Override
    protected void onPostExecute(ResponseData response) {
        onLoginResult(response);
    }
}
