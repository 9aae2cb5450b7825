/*
 * Builds the register page and handles its two buttons: asking the server to send a code, and
 * submitting the registration. accountForm is fixed at construction. When true, the code row is
 * hidden and the request JSON goes to register. When false, phone number, password, code and
 * session token go to phoneRegister. On success, the username and password from the server reply
 * are stored in static fields and the local database. A new LoginView is then pushed and logged in
 * with them through LoginSubmitTask. Both AsyncTasks are inner classes and read this view's
 * fields.
 */
package com.pelvavik.sdk.dialog;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.pelvavik.sdk.YTAppService;
import com.pelvavik.sdk.db.account.AccountDatabase;
import com.pelvavik.sdk.domain.LoginRequest;
import com.pelvavik.sdk.domain.OnLoginListener;
import com.pelvavik.sdk.domain.OnRealnameListener;
import com.pelvavik.sdk.domain.OnSwitchListener;
import com.pelvavik.sdk.domain.ResponseData;
import com.pelvavik.sdk.ui.LoginActivity;
import com.pelvavik.sdk.util.ApiClient;
import com.pelvavik.sdk.util.DialogUtil;
import com.pelvavik.sdk.util.MResource;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册页：accountForm为true时账号注册，false时手机注册（服务器发验证码）；注册成功后保存账号并登录。
 */
public class RegisterView implements View.OnClickListener {

    // 最近注册的账号，登录页优先显示它
    static boolean hasSavedAccount;
    /**
     * Taken from the server reply's subtitle and remark, not from what the user typed.
     */
    static String savedUsername;
    static String savedPassword;

    private final LoginActivity activity;
    private final OnRealnameListener realnameListener;
    private final OnLoginListener loginListener;
    private final OnSwitchListener switchListener;
    private final boolean accountForm;
    private final View contentView;
    private final EditText usernameField;
    private final EditText passwordField;
    private final EditText codeField;

    public RegisterView(LoginActivity activity, OnRealnameListener realnameListener, OnLoginListener loginListener,
                        OnSwitchListener switchListener, boolean accountForm) {
        this.activity = activity;
        this.realnameListener = realnameListener;
        this.loginListener = loginListener;
        this.switchListener = switchListener;
        this.accountForm = accountForm;
        contentView = LayoutInflater.from(activity).inflate(MResource.getIdByName(activity, "layout", "mgsdk_ttw_register"), null);
        usernameField = contentView.findViewById(MResource.getIdByName(activity, "id", "et_username"));
        passwordField = contentView.findViewById(MResource.getIdByName(activity, "id", "et_pwd"));
        codeField = contentView.findViewById(MResource.getIdByName(activity, "id", "et_code"));
        if (accountForm) {
            // In account mode the code row is hidden, and onClick never asks for a code.
            contentView.findViewById(MResource.getIdByName(activity, "id", "ll_code_register")).setVisibility(View.GONE);
        } else {
            // Phone mode reuses the username field for the phone number.
            usernameField.setHint("请输入手机号");
        }
        contentView.findViewById(MResource.getIdByName(activity, "id", "btn_sendcode_register")).setOnClickListener(this);
        contentView.findViewById(MResource.getIdByName(activity, "id", "btn_game_in")).setOnClickListener(this);
    }

    public View getContentView() {
        return contentView;
    }

    /**
     * 返回登录页和用户协议交给登录界面处理
     */
    public void setCallback(View.OnClickListener listener) {
        contentView.findViewById(MResource.getIdByName(activity, "id", "tv_cut")).setOnClickListener(listener);
        contentView.findViewById(MResource.getIdByName(activity, "id", "tv_user_aggrement")).setOnClickListener(listener);
    }

    private LoginRequest buildRequest() {
        LoginRequest request = new LoginRequest();
        request.username = usernameField.getText().toString().trim();
        request.password = passwordField.getText().toString().trim();
        return request;
    }

    @Override
    public void onClick(View v) {
        // Built for either button; the send-code path uses only the username.
        final LoginRequest request = buildRequest();
        if (v.getId() == MResource.getIdByName(activity, "id", "btn_sendcode_register")) {
            if (TextUtils.isEmpty(request.username)) {
                Toast.makeText(activity, "请输入手机号", Toast.LENGTH_SHORT).show();
                return;
            }
            // The phone number is the single varargs argument, read back as phone[0].
            new PhoneCodeTask().execute(request.username);
        } else if (v.getId() == MResource.getIdByName(activity, "id", "btn_game_in")) {
            String code = codeField.getText().toString().trim();
            // Example: username "abc", password "123" and an empty code pass in account mode, but
            // show the second message in phone mode.
            if (TextUtils.isEmpty(request.username) || TextUtils.isEmpty(request.password)
                    || (!accountForm && TextUtils.isEmpty(code))) {
                Toast.makeText(activity, accountForm ? "请输入账号和密码" : "请输入手机号、验证码和密码", Toast.LENGTH_SHORT).show();
                return;
            }
            DialogUtil.showLoading(activity, "正在注册...");
            new RegisterTask(request, code).execute();
        }
    }

    /**
     * 请服务器向手机发送验证码
     */
    private class PhoneCodeTask extends AsyncTask<String, Void, ResponseData> {
        @Override
        protected ResponseData doInBackground(String... phone) {
            JSONObject json = new JSONObject();
            try {
                // Key "a" carries the phone number; a JSONException is only printed.
                json.put("a", phone[0]);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The network call runs on the background thread; a null result is handled in
            // onPostExecute.
            return ApiClient.getInstance(activity).getPhoneCode(json.toString());
        }

        @Override
        protected void onPostExecute(ResponseData response) {
            // Only a toast is shown, whether or not the request succeeded; the page state does not
            // change.
            Toast.makeText(activity, response == null ? "服务器内部错误，请您联系客服" : response.message, Toast.LENGTH_SHORT).show();
        }
    }

    private class RegisterTask extends AsyncTask<Void, Void, ResponseData> {
        final LoginRequest request;
        final String code;

        RegisterTask(LoginRequest request, String code) {
            this.request = request;
            this.code = code;
        }

        @Override
        protected ResponseData doInBackground(Void... voids) {
            // Account registration sends the LoginRequest JSON as it is; phone registration builds
            // its own keys below.
            if (accountForm) {
                return ApiClient.getInstance(activity).register(request.toJson().toString());
            }
            JSONObject json = new JSONObject();
            try {
                json.put("a", request.username);
                json.put("b", request.password);
                json.put("c", code);
                // The session token goes under "g" next to phone, password and code.
                json.put("g", YTAppService.sessionToken);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return ApiClient.getInstance(activity).phoneRegister(json.toString());
        }

        @Override
        protected void onPostExecute(ResponseData response) {
            // Only code 1 counts as success. Any other code or a null reply hides the loading
            // dialog, shows a toast and leaves the register page open.
            if (response == null || response.code != 1) {
                DialogUtil.hideLoading();
                Toast.makeText(activity, response == null ? "服务器内部错误，请您联系客服" : response.message, Toast.LENGTH_SHORT).show();
                return;
            }
            hasSavedAccount = true;
            savedUsername = response.subtitle;
            savedPassword = response.remark;
            // saveAccount always inserts, so registering a stored name again adds another row.
            AccountDatabase.getInstance(activity).saveAccount(savedUsername, savedPassword);
            // 新的登录页显示注册的账号并用它登录，登录失败时停在这一页
            LoginView loginView = new LoginView(activity, realnameListener, loginListener, switchListener, false);
            // Pushed before the login starts, so the login page is the one on screen whatever the
            // result.
            activity.pushView2Stack(loginView.getContentView());
            // The activity's shared listener handles this login page's register and agreement
            // links.
            loginView.setCallback(activity.onclick);
            // The credentials go straight into the request; the form fields stay empty.
            loginView.loginRequest.username = savedUsername;
            loginView.loginRequest.password = savedPassword;
            // The loading dialog shown by onClick is not hidden on this path.
            new LoginSubmitTask(loginView, false).execute();
        }
    }
}
