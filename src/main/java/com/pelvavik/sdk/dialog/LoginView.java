/*
 * Builds the login page and handles its buttons: typed login, visitor login, a popup of saved
 * accounts, and going back from the quick-login page to the form. The constructor puts the
 * activity and the three listeners into static fields shared across the package. It prepares a
 * LoginRequest that carries the device key and channel, then starts SavedAccountTask with this
 * view. switchMode is fixed at construction from whether the SDK was already logged in. cancel
 * uses it to choose between switchCancel and loginError. The three boolean flags are only ever set
 * to true in this class.
 */
package com.pelvavik.sdk.dialog;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvavik.sdk.YTAppService;
import com.pelvavik.sdk.db.account.AccountDatabase;
import com.pelvavik.sdk.domain.LoginErrorMsg;
import com.pelvavik.sdk.domain.LoginRequest;
import com.pelvavik.sdk.domain.OnLoginListener;
import com.pelvavik.sdk.domain.OnRealnameListener;
import com.pelvavik.sdk.domain.OnSwitchListener;
import com.pelvavik.sdk.util.DialogUtil;
import com.pelvavik.sdk.util.MResource;

import java.util.List;

/**
 * 登录页：账号表单，上次账号的快速登录页和账号列表；已登录时以切换账号方式登录。
 */
public class LoginView implements View.OnClickListener {

    /**
     * Static, so each new LoginView replaces the activity and callbacks that every other user of
     * these fields sees.
     */
    public static Activity activity;
    static OnLoginListener loginCallback;
    static OnSwitchListener switchCallback;
    // 登录成功后开始实名认证检查
    static OnRealnameListener completionCallback;

    LayoutInflater inflater;
    private View rootView;
    // 账号表单
    View contentView;
    private View quickView;
    EditText usernameField;
    EditText passwordField;
    // 快速登录页上显示的账号
    TextView displayField;

    final boolean quickMode;
    final boolean switchMode;
    // 用户取消了登录
    boolean loginCancelled;
    // 用户在快速登录页切换了账号
    boolean quickLoginCancelled;
    // 用户开始了游客登录
    boolean visitorPending;

    LoginRequest loginRequest;
    LoginRequest selectedAccount;
    List<LoginRequest> accountList;
    AccountListAdapter accountAdapter;
    PopupWindow accountPopup;

    public LoginView(Activity activity, OnRealnameListener realnameListener, OnLoginListener loginListener,
                     OnSwitchListener switchListener, boolean quickMode) {
        LoginView.activity = activity;
        LoginView.loginCallback = loginListener;
        LoginView.switchCallback = switchListener;
        LoginView.completionCallback = realnameListener;
        this.quickMode = quickMode;
        // Read once, so a login that finishes later does not change the mode of this view.
        this.switchMode = YTAppService.loggedIn;
        loginRequest = new LoginRequest();
        // Device key and channel are set once here; each login path below only fills in the
        // username and password.
        loginRequest.deviceId = YTAppService.deviceInfo.appKey;
        loginRequest.channel = YTAppService.channelId;
        inflater = LayoutInflater.from(activity);
        // Layouts and ids are looked up by name at run time through MResource, not through R
        // constants.
        rootView = inflater.inflate(MResource.getIdByName(activity, "layout", "mgsdk_ttw_login"), null);
        contentView = rootView.findViewById(MResource.getIdByName(activity, "id", "ll_login_frame"));
        quickView = rootView.findViewById(MResource.getIdByName(activity, "id", "ll_quick_login"));
        usernameField = rootView.findViewById(MResource.getIdByName(activity, "id", "et_username"));
        passwordField = rootView.findViewById(MResource.getIdByName(activity, "id", "et_pwd"));
        displayField = rootView.findViewById(MResource.getIdByName(activity, "id", "tv_quick_username"));
        rootView.findViewById(MResource.getIdByName(activity, "id", "btn_login")).setOnClickListener(this);
        rootView.findViewById(MResource.getIdByName(activity, "id", "tv_tourist")).setOnClickListener(this);
        rootView.findViewById(MResource.getIdByName(activity, "id", "iv_userselect")).setOnClickListener(this);
        rootView.findViewById(MResource.getIdByName(activity, "id", "tv_cut_login")).setOnClickListener(this);
        // Started last, after every field and listener is bound, because the task is given this
        // view.
        new SavedAccountTask(this).execute();
    }

    public View getContentView() {
        return rootView;
    }

    /**
     * 注册、手机注册和用户协议交给登录界面处理
     */
    public void setCallback(View.OnClickListener listener) {
        rootView.findViewById(MResource.getIdByName(activity, "id", "btn_phoneRegister")).setOnClickListener(listener);
        rootView.findViewById(MResource.getIdByName(activity, "id", "tv_register")).setOnClickListener(listener);
        rootView.findViewById(MResource.getIdByName(activity, "id", "tv_user_aggrement")).setOnClickListener(listener);
    }

    void showLoginForm() {
        quickView.setVisibility(View.GONE);
        contentView.setVisibility(View.VISIBLE);
    }

    /**
     * 显示上次的账号，延时后自动登录
     */
    void showQuickLogin() {
        contentView.setVisibility(View.GONE);
        quickView.setVisibility(View.VISIBLE);
        // The values are taken untrimmed, unlike the login button path, and are copied before the
        // delayed task starts.
        loginRequest.username = usernameField.getText().toString();
        loginRequest.password = passwordField.getText().toString();
        new LoginDelayTask(this, true).execute();
    }

    void showAccountPicker() {
        // Read from the database again each time the picker opens, so it always shows the current
        // list.
        accountList = AccountDatabase.getInstance(activity).getAccounts();
        View pickerView = inflater.inflate(MResource.getIdByName(activity, "layout", "mgsdk_ttw_pw_list"), null);
        ListView listView = pickerView.findViewById(MResource.getIdByName(activity, "id", "lv_pw"));
        accountAdapter = new AccountListAdapter(this);
        listView.setAdapter(accountAdapter);
        listView.setOnItemClickListener(new AccountItemClickListener(this));
        accountPopup = new PopupWindow(pickerView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        accountPopup.setOutsideTouchable(true);
        // A background drawable together with outside-touchable lets a touch outside the popup
        // close it.
        accountPopup.setBackgroundDrawable(new BitmapDrawable());
        // Anchors the popup under the username field while the form is showing, otherwise under
        // the quick-login account label.
        accountPopup.showAsDropDown(contentView.getVisibility() == View.VISIBLE ? usernameField : displayField);
    }

    /**
     * 切换账号请求：新账号的登录参数，随当前会话发出
     */
    String buildSwitchRequest(LoginRequest request) {
        // Serialises only the request itself to JSON text.
        return request.toJson().toString();
    }

    public void cancel() {
        // The flag is set before either callback runs.
        loginCancelled = true;
        if (switchMode) {
            switchCallback.switchCancel();
        } else {
            // First-time login reports cancellation as an error with code 0.
            loginCallback.loginError(new LoginErrorMsg(0, "取消登录"));
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == MResource.getIdByName(activity, "id", "btn_login")) {
            String username = usernameField.getText().toString().trim();
            String password = passwordField.getText().toString().trim();
            // Trimming runs first, so input made only of spaces counts as empty and the request is
            // not sent.
            if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
                Toast.makeText(activity, "请输入账号和密码", Toast.LENGTH_SHORT).show();
                return;
            }
            loginRequest.username = username;
            loginRequest.password = password;
            DialogUtil.showLoading(activity, "正在登录...");
            new LoginSubmitTask(this, false).execute();
        } else if (id == MResource.getIdByName(activity, "id", "tv_tourist")) {
            // The flag is set before the loading dialog and task start.
            visitorPending = true;
            DialogUtil.showLoading(activity, "正在登录...");
            new VisitorLoginTask(this).execute();
        } else if (id == MResource.getIdByName(activity, "id", "iv_userselect")) {
            showAccountPicker();
        } else if (id == MResource.getIdByName(activity, "id", "tv_cut_login")) {
            // The flag is set before the form is shown again. The picker popup is closed only if
            // it was opened at some point.
            quickLoginCancelled = true;
            if (accountPopup != null) {
                accountPopup.dismiss();
            }
            showLoginForm();
        }
    }
}
