/*
 * Singleton entry point a game calls for login, payment, role reporting, the float window and
 * exit. Building it starts YTAppService, copies cipher material into the service's static fields,
 * registers the crash handler, records device info, and starts the init request and the
 * update-then-notice chain. Most API methods hand work to AsyncTasks or activities, and they share
 * state through static fields here and in YTAppService. recycle stops the service and clears the
 * instance, so the next getInstance builds everything again.
 */
package com.pelvavik.sdk;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import com.pelvavik.sdk.dialog.TipPopupHelper;
import com.pelvavik.sdk.domain.DesDeclaration;
import com.pelvavik.sdk.domain.OnLoginListener;
import com.pelvavik.sdk.domain.OnPaymentListener;
import com.pelvavik.sdk.domain.OnSwitchListener;
import com.pelvavik.sdk.domain.OnUserOutListener;
import com.pelvavik.sdk.domain.SdkConfig;
import com.pelvavik.sdk.floatwindow.FloatWindow;
import com.pelvavik.sdk.ui.LoginActivity;
import com.pelvavik.sdk.util.CrashHandler;
import com.pelvavik.sdk.util.DeviceUtil;
import com.pelvavik.sdk.util.DialogUtil;
import com.pelvavik.sdk.util.ExitCallback;
import com.pelvavik.sdk.util.LogUtil;
import com.pelvavik.sdk.util.NetworkImpl;
import com.pelvavik.sdk.util.TaskExecutor;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * SDK管理类.
 *
 */
public class YTSDKManager {
    /**
     * Set by getInstance and used by init, toasts and the float window. It is null after recycle
     * until the next getInstance.
     */
    static Context acontext;

    static {
        // Loaded when the class initialises, before any instance exists. If the library is
        // missing, class loading fails.
        System.loadLibrary("lysdk");
    }

    /**
     * 根据url获取名称
     */
    final String getFileName(String url, int versionCode) {
        // Default name used when the URL is empty; for example, version 3 gives tmp_3.
        String tmp = "tmp_" + versionCode;
        if (url != null && !url.trim().equals("")) {
            // Captures the letters, digits, hyphens, underscores and dots between a slash and
            // .apk.
            String regEx = "/([\\w-_\\.]+)\\.apk";
            Pattern p = Pattern.compile(regEx);
            Matcher m = p.matcher(url);
            // The loop keeps the last match, so for a/x.apk/b/y.apk the name is y.
            while (m.find()) {
                tmp = m.group(1);
                System.out.println(m.group(1));
            }
            // A non-empty URL with no match gives tmp_3_3 for version 3, because the suffix is
            // added a second time.
            tmp = tmp + "_" + versionCode;
        }
        return tmp;
    }

    static TipPopupHelper mDialog;
    static AlertDialog mUpdateDialog;
    private static YTSDKManager instance = null;

    private YTSDKManager(Context context) {
        // 初始化启动服务
        YTAppService.launchService(context);
        LogUtil.log("inde===");
        // The key, IV and char key are set before init() starts any network work.
        YTAppService.desCipher = new DesDeclaration();
        YTAppService.desKey = YTAppService.desCipher.getKeyValue();
        YTAppService.desIv = YTAppService.desCipher.getIv();
        YTAppService.desKeyChars = YTAppService.desCipher.getK();
        init();
    }

    public synchronized static YTSDKManager getInstance(Context context) {
        LogUtil.log("实例化");
        // A call from off the main thread only logs a message; the instance is still created.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            LogUtil.log("实例化失败,未在主线程调用");
        }
        // The first call stores its context and builds the instance. Later calls reuse the
        // instance and ignore their context unless acontext is null.
        if (instance == null) {
            acontext = context;
            instance = new YTSDKManager(context);
        }
        if (acontext == null){
            acontext = context;
        }
        return instance;
    }

    /**
     * 初始化方法 ，包括启动生命周期服务,获取导量设备信息,异常注册,版本更新检查.
     */
    private void init() {
        Intent i = new Intent(acontext, YTAppService.class);
        // Starts the service again; launchService in the constructor may already have started it.
        acontext.startService(i);
        CrashHandler crashInstance = CrashHandler.getInstance();
        crashInstance.init(acontext, "");
        TelephonyManager tm = (TelephonyManager) acontext.getSystemService(Context.TELEPHONY_SERVICE);
        SdkConfig deviceInfo = new SdkConfig();
        // getDeviceId can return null, which is replaced by an empty string. It needs the
        // phone-state permission.
        deviceInfo.appKey = tm.getDeviceId();
        if (deviceInfo.appKey == null) {
            deviceInfo.appKey = "";
        }
        // String joining turns a null line number into the text null, for example null||android10.
        deviceInfo.appSecret = tm.getLine1Number() + "||android" + Build.VERSION.RELEASE;
        deviceInfo.prefix = DeviceUtil.getPrefix(acontext);
        // 设置设备号
        YTAppService.deviceInfo = deviceInfo;
        DeviceUtil.initDevice(acontext);
        // The init request runs on TaskExecutor while the update check runs as an AsyncTask, so
        // their order is not fixed.
        TaskExecutor.getInstance().execute(new InitTask(this));
        System.out.println("queryUpdateAndNotice");
        queryUpdateAndNotice(acontext);
    }

    /**
     * 支付.
     */
    final void pay(Context context, String orderNo,
                   String subject,
                   String body,
                   String fee,
                   String gameArea,
                   String callbackUrl,
                   String productId,
                   String productName,
                   String deliveryUrl,
                   OnPaymentListener lis) {

        // fee must be an integer string; any other text throws NumberFormatException before a task
        // starts.
        int amount = Integer.parseInt(fee);
        // 开启task请求网络
        new PayTask(this,context, lis, orderNo, subject, body,
                amount, gameArea, callbackUrl,
                productId, deliveryUrl).execute();
    }


    /**
     * 更新
     */
    private void queryUpdateAndNotice(Context context) {
        Log.d("notice", "queryUpdateAndNotice");
        new UpdateCheckTask(this,context).execute();
    }

    // ===============================API
    // 结束游戏并退出
    public void exit(Context mContext, ExitCallback callback) {
        // The float window is hidden only when a user is logged in, before the exit dialog opens.
        if (YTAppService.loggedIn) {
            FloatWindow.hide();
        }
        DialogUtil.showExitDialog(mContext, callback);
    }

    // 注销用户
    public void logout() {
        // Without a logged-in user, logout does nothing.
        if (YTAppService.loginUser != null) {
            LogUtil.log("注销用户");
            new LogoutTask(this).execute();

        }
    }

    // 回收游戏平台资源
    public void recycle() {
        LogUtil.log("回收资源");
        // acontext is used by removeFloatView and stopService, so it is cleared last.
        YTAppService.loggedIn = false;
        removeFloatView();
        Intent i = new Intent(acontext, YTAppService.class);
        acontext.stopService(i);
        /*
         * 取消对话框
		 */
        if (mDialog != null) {
            mDialog.dismissIfShowing();
        }
        if (mUpdateDialog != null) {
            mUpdateDialog.cancel();
        }
        removeFloatView();
        // Clearing the instance makes the next getInstance rebuild the SDK, including starting the
        // service again.
        instance = null;
        acontext = null;
    }

    // 销毁浮点View
    public void removeFloatView() {
        FloatWindow.getInstance(acontext);
        FloatWindow.release();
    }

    /**
     * 设置游戏内角色信息
     */
    public void setGameRoleInfo(Context context, String serverId, String serverName, String roleName, String roleId,
                                String roleBalance, String vipLevel, String roleLevel, String partyName, String roleCreateTime, boolean createRole) {
        new SetGameRoleTask(this, context, serverId, serverName, roleName, roleId, roleBalance, vipLevel, roleLevel, partyName, roleCreateTime, createRole).execute();

    }

    // 切换账号后的回调
    public void setSwitchAccountListener(OnSwitchListener lis) {
        // Stored statically in LoginActivity, so the latest listener replaces any earlier one.
        LoginActivity.switchAccountListener = lis;
    }

    // 用户账号出现异常时的回调
    public void setUserOutListener(OnUserOutListener lis) {
        FloatWindow.userOutListener = lis;
    }

    // 显示浮点
    public void showFloatView() {
        // The float window is requested only after login.
        if (YTAppService.loggedIn) {
            LogUtil.log("浮点启动");
            FloatWindow.getInstance(acontext);
        }
    }

    // 显示登陆界面
    public void showLogin(Context mContext, boolean isShowQuikLogin, OnLoginListener callback) {
        // The wrapper lets the callback be null.
        LoginListenerWrapper loginHandler = new LoginListenerWrapper(this,callback);
        RealnameListener realnameHandler = new RealnameListener(this,mContext);
        // Static hand-off: LoginActivity reads these listeners after it starts.
        LoginActivity.loginlistener = loginHandler;
        LoginActivity.realNameListener = realnameHandler;
        // With no network, LoginActivity still opens, but quick login is forced off.
        if (!NetworkImpl.isNetWorkConneted(mContext)) {
            Toast.makeText(acontext, "网络连接错误，请检查网络", Toast.LENGTH_SHORT).show();
            Intent i = new Intent(mContext, LoginActivity.class);
            i.putExtra("isShowQuikLogin", false);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(i);
        } else {
            Intent intent = new Intent(mContext, LoginActivity.class);
            intent.putExtra("isShowQuikLogin", isShowQuikLogin);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);

        }
    }

    /**
     * 显示支付界面
     */
    public void showPay(Context context, final String roleId,
                                  final String roleName,
                                  final String roleLevel,
                                  final String money,
                                  final String serverId,
                                  final String productName,
                                  final String productDesc,
                                  final String orderNo,
                                  final OnPaymentListener lis){
        // The checks run in this order: network, login, network again, then an all-digit amount.
        if (!NetworkImpl.isNetWorkConneted(context)) {
            Toast.makeText(acontext, "网络连接错误，请检查网络", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!YTAppService.loggedIn) {
            Toast.makeText(acontext, "请先登录！", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!NetworkImpl.isNetWorkConneted(context)) {
            Toast.makeText(acontext, "网络连接错误，请检查网络", Toast.LENGTH_SHORT).show();
            return;
        }
        // money must be digits only; for example, 600 passes, while 6.00 or -1 shows the amount
        // toast.
        if (money != null && !"".equals(money) && money.matches("[0-9]+")) {
            DialogUtil.showLoading(context, "正在努力的加载");
            new ShowPayTask(this,context, roleId, roleName,roleLevel, money,
                    serverId, productName, productDesc, orderNo, lis).execute();
        } else {
            Toast.makeText(acontext, "请输入金额,金额为数字", Toast.LENGTH_SHORT).show();
            return;
        }
    }

    /**
     * 显示支付界面
     */
    public void showPay(Context context,
                        final String roleId,
                        final String roleName,
                        final String roleLevel,
                        final String money,
                        final String serverId,
                        final String productName,
                        final String productDesc,
                        final String orderNo,
                        final String partyName,
                        final OnPaymentListener lis ) {
        if (!NetworkImpl.isNetWorkConneted(context)) {
            Toast.makeText(acontext, "网络连接错误，请检查网络", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!YTAppService.loggedIn) {
            Toast.makeText(acontext, "请先登录！", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!NetworkImpl.isNetWorkConneted(context)) {
            Toast.makeText(acontext, "网络连接错误，请检查网络", Toast.LENGTH_SHORT).show();
            return;
        }
        // Same checks as the other overload, but it also passes partyName and uses
        // ShowPayExtraTask.
        if (money != null && !"".equals(money) && money.matches("[0-9]+")) {
            DialogUtil.showLoading(context, "正在努力的加载");
            new ShowPayExtraTask(this,context, roleId, roleName,roleLevel, money,
                   serverId,productName, productDesc,orderNo,partyName,lis).execute();


        } else {
            Toast.makeText(acontext, "请输入金额,金额为数字", Toast.LENGTH_SHORT).show();
            return;
        }
    }
}
