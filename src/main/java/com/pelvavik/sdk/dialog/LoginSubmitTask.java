/*
 * Sends the view's loginRequest to the server in the background and handles the reply on the main
 * thread. When switchMode is set it uses the switch-account call; otherwise it uses the normal
 * login call. If the login was cancelled in the meantime, a successful session is closed again
 * through LogoutRunnable on TaskExecutor. Otherwise a success saves the account, fills
 * YTAppService's static login state, reports to the switch or login callback, starts YTAppService,
 * fetches user info and finishes the activity. A failure shows the form again and reports the
 * error.
 */
package com.pelvavik.sdk.dialog;

import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.pelvavik.sdk.YTAppService;
import com.pelvavik.sdk.db.account.AccountDatabase;
import com.pelvavik.sdk.domain.LoginErrorMsg;
import com.pelvavik.sdk.domain.LogincallBack;
import com.pelvavik.sdk.domain.ResponseData;
import com.pelvavik.sdk.util.ApiClient;
import com.pelvavik.sdk.util.DialogUtil;
import com.pelvavik.sdk.util.TaskExecutor;

import org.json.JSONObject;

/**
 * 登录请求
 *
 */
public class LoginSubmitTask extends AsyncTask<Void, Void, ResponseData> {

    final LoginView loginView;
    private boolean fromQuick;

    /**
     * fromQuick marks a submit started by the quick-login delay rather than by the user.
     */
    public LoginSubmitTask(LoginView loginView, boolean fromQuick) {
        this.loginView = loginView;
        this.fromQuick = fromQuick;
    }

    protected ResponseData requestLogin(Void... voids) {
        ResponseData auth;
        if (loginView.switchMode) {
            auth = ApiClient.getInstance(LoginView.activity).switchLogin(loginView.buildSwitchRequest(loginView.loginRequest));
        } else {
            JSONObject requestJson = loginView.loginRequest.toJson();
            auth = ApiClient.getInstance(LoginView.activity).submitLogin(requestJson.toString());
        }
        return auth;
    }

    protected void onLoginFinished(ResponseData responseData) {
        super.onPostExecute(responseData);
        try {
            // Any exception from hiding the loading dialog is only logged, so the reply is still
            // handled.
            DialogUtil.hideLoading();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A user-started submit counts as cancelled only through loginCancelled, while a quick
        // submit also counts as cancelled through quickLoginCancelled or a pending visitor login.
        // For example, fromQuick=true with visitorPending=true takes this branch even when
        // loginCancelled is false.
        if ((!this.fromQuick && loginView.loginCancelled) || (this.fromQuick && (loginView.quickLoginCancelled || loginView.visitorPending || loginView.loginCancelled))) {
            // Only a code-1 reply created a server session that has to be logged out; a failed or
            // null reply needs nothing.
            if (responseData != null && responseData.code == 1) {
                TaskExecutor.getInstance().execute(new LogoutRunnable(this, responseData));
            }
        } else {
            LogincallBack loginInfo = new LogincallBack();
            if (responseData != null && responseData.code == 1) {
                // An existing entry is deleted and saved again, so the stored data for that
                // account is rewritten with the reply's remark.
                if (!AccountDatabase.getInstance(LoginView.activity).hasAccount(responseData.subtitle)) {
                    AccountDatabase.getInstance(LoginView.activity).saveAccount(responseData.subtitle, responseData.remark);
                } else {
                    AccountDatabase.getInstance(LoginView.activity).deleteAccount(responseData.subtitle);
                    AccountDatabase.getInstance(LoginView.activity).saveAccount(responseData.subtitle, responseData.remark);
                }
                // UserInfoTask, started below, reads loginUser.username for its query, so
                // loginUser must be set before that task runs.
                YTAppService.loginUser = loginView.loginRequest;
                YTAppService.loggedIn = true;
                YTAppService.appName = responseData.detail;
                YTAppService.appId = responseData.message;
                YTAppService.enabled = true;
                loginInfo.logintime = responseData.timestamp;
                loginInfo.sign = responseData.title;
                loginInfo.username = responseData.subtitle;
                loginInfo.memkey = responseData.detail;
                if (loginView.switchMode) {
                    LoginView.switchCallback.switchSuccess(loginInfo);
                } else {
                    LoginView.loginCallback.loginSuccess(loginInfo);
                }
                Intent intent = new Intent(LoginView.activity, YTAppService.class);
                intent.putExtra("login_success", "login_success");
                LoginView.activity.startService(intent);
                new UserInfoTask(this).execute();
                LoginView.activity.finish();
                LoginView.completionCallback.success();
            } else {
                loginView.showLoginForm();
                // A null reply is reported as code 0 with a fixed fallback message.
                int errorCode = responseData != null ? responseData.code : 0;
                String errorMsg = responseData != null ? responseData.message : "服务器内部错误，请您联系客服";
                if (loginView.switchMode) {
                    LoginView.switchCallback.switchFailed(errorCode, errorMsg);
                } else {
                    LoginErrorMsg errorResponse = new LoginErrorMsg(errorCode, errorMsg);
                    LoginView.loginCallback.loginError(errorResponse);
                }
                Toast.makeText(LoginView.activity, errorMsg, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected ResponseData doInBackground(Void... voids) {
        return requestLogin(voids);
    }

    @Override
    protected void onPostExecute(ResponseData responseData) {
        onLoginFinished(responseData);
    }

}
