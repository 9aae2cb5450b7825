/*
 * Implements the MogeSDKImpl contract on top of QuickSDK. init stores the host Activity and
 * registers every QuickSDK notifier before initializing. Later calls (login, logout, pay, exit)
 * save the caller's listener in a field and start a QuickSDK action on that stored Activity. The
 * results arrive later through the notifiers, which forward them to whichever listener is stored
 * at that moment. Every QuickSDK call casts mContext to Activity, so init must run first with an
 * Activity. The isExit flag links the local exit dialog to the logout callbacks, and the lifecycle
 * hooks forward to the Sdk methods of the same name.
 */
package com.talrator.sdk.yueyou;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;

import com.talrator.sdk.bean.RoleInfo;
import com.talrator.sdk.impl.MogeSDKImpl;
import com.talrator.sdk.listener.LoginResult;
import com.talrator.sdk.listener.OnExitListener;
import com.talrator.sdk.listener.OnLoginListener;
import com.talrator.sdk.listener.OnPaymentListener;
import com.talrator.sdk.listener.OnSwitchAccountListener;
import com.talrator.sdk.listener.OnUserLogoutListener;
import com.talrator.sdk.listener.PaymentResult;
import com.talrator.sdk.utils.MgLog;
import com.quicksdk.Payment;
import com.quicksdk.QuickSDK;
import com.quicksdk.Sdk;
import com.quicksdk.User;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.InitNotifier;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.LogoutNotifier;
import com.quicksdk.notifier.PayNotifier;
import com.quicksdk.notifier.SwitchAccountNotifier;

public class MogeSDK implements MogeSDKImpl {
    private int openUid;
    private OnUserLogoutListener mUserLogoutListener;
    private OnSwitchAccountListener mSwitchAccountListener;
    private OnPaymentListener mOnPaymentListener;
    /**
     * Set only by init. Every QuickSDK call casts it to Activity, so it must be the host Activity.
     */
    private Context mContext;
    /**
     * Becomes true only when the local exit dialog is confirmed. Both logout callbacks read it and
     * then clear it.
     */
    private boolean isExit = false;
    /**
     * Replaced on each login. The login callbacks call it with no null check, so login must run
     * before QuickSDK reports a login result.
     */
    private OnLoginListener mLoginListener;
    private OnExitListener mExitListener;

    @Override
    public void init(Context context) {
        mContext = context;
        // Tells QuickSDK the game runs in a non-landscape orientation, before any SDK UI is shown.
        QuickSDK.getInstance().setIsLandScape(false);
        // Registers the notifiers before Sdk init, so the init success or failure callback is
        // already in place when init reports.
        initQkNotifiers();
        Sdk.getInstance().init((Activity) mContext, "YOUR_PRODUCT_CODE", "YOUR_PRODUCT_KEY");
        // Sdk's onCreate is forwarded here, right after init, which is why this class's own
        // onCreate hook is empty.
        Sdk.getInstance().onCreate((Activity) mContext);
    }

    @Override
    public void login(Context context, final boolean isShowQuickLogin, final OnLoginListener listener) {
        // 在此方法中实现登录功能，通过监听器返回登录的结果
        mLoginListener = listener;
        // Uses the Activity stored by init rather than the context argument. The outcome reaches
        // mLoginListener only through the LoginNotifier.
        User.getInstance().login((Activity) mContext);
    }

    @Override
    public void logout() {
        // The outcome comes back through the LogoutNotifier. If isExit is set, that callback also
        // ends the process.
        User.getInstance().logout((Activity) mContext);
    }

    @Override
    public void exit(Context context, OnExitListener listener) {
        // 在此方法中，实现了退出功能，可以打开一个游戏弹出退出接口
        // 也可以直接退出操作
        mExitListener = listener;
        // mExitListener is told the result only on the QuickSDK exit path, through the
        // ExitNotifier. The local dialog path ends the process through logout and never calls it.
        exit();
    }

    @Override
    public void pay(Context context,
                    String roleid,
                    String rolename,
                    String rolelevel,
                    String money,
                    String serverid,
                    String productName,
                    String productDesc,
                    String attach,
                    OnPaymentListener listener) {
        // 在此方法中，发起支付请求。支付结果由监听器返回
        mOnPaymentListener = listener;
        // Only the server ID, role name, role ID and level come from the arguments. The other role
        // fields are fixed values.
        GameRoleInfo gameRoleInfo = new GameRoleInfo();
        gameRoleInfo.setServerID(serverid);
        gameRoleInfo.setServerName("火星服务器");
        gameRoleInfo.setGameRoleName(rolename);
        gameRoleInfo.setGameRoleID(roleid);
        gameRoleInfo.setGameUserLevel(rolelevel); // 设置用户等级
        gameRoleInfo.setVipLevel("Vip4");
        gameRoleInfo.setGameBalance("5000");
        gameRoleInfo.setPartyName("s");
        OrderInfo order = new OrderInfo();
        // attach becomes the game-side order ID. This is the cpOrderID that the pay callbacks put
        // into their log lines and failure messages.
        order.setCpOrderID(attach);
        order.setGoodsName(productName);
        order.setCount(1);
        // money must parse as a double, for example "6" becomes 6.0. A non-numeric string throws
        // NumberFormatException before any payment starts.
        order.setAmount(Double.valueOf(money));
        order.setGoodsID("101");
        order.setExtrasParams("透传参数");
        // The result reaches mOnPaymentListener through the PayNotifier.
        Payment.getInstance().pay((Activity) mContext, order, gameRoleInfo);
        MgLog.msg("pay");
    }

    @Override
    public void setUID(String uid) {
    }

    @Override
    public void setUserLogoutListener(OnUserLogoutListener listener) {
        // 设置注销侦听器
        mUserLogoutListener = listener;
    }

    @Override
    public void setSwitchAccountListener(OnSwitchAccountListener listener) {
        // 设置切换账号侦听器
        mSwitchAccountListener = listener;
    }

    /**
     * 用户角色信息更新
     *
     * @param context
     * @param role    角色信息
     */
    @Override
    public void updateGameRoleData(Context context, RoleInfo role) {
        // role must be non-null, because its getters are called here and in the mapping below.
        MgLog.msg("updateGameRoleData");
        MgLog.msg("role_name=" + role.getRoleName() + "   serverId=" + role.getServerID());

        // Copies the RoleInfo fields (server, name, ID, level, VIP, balance, creation time) and
        // fills the remaining party, gender, power and profession fields with fixed values.
        GameRoleInfo gameRoleInfo = new GameRoleInfo();
        // 角色所在的服务器ID
        gameRoleInfo.setServerID(role.getServerID());
        // 服务器名称
        gameRoleInfo.setServerName(role.getServerName());
        // 角色名
        gameRoleInfo.setGameRoleName(role.getRoleName());
        // 角色ID
        gameRoleInfo.setGameRoleID(role.getRoleID());
        // 用户等级
        gameRoleInfo.setGameUserLevel(role.getRoleLevel());
        // VIP等级
        gameRoleInfo.setVipLevel(role.getVipLevel());
        // 用户游戏币余额
        gameRoleInfo.setGameBalance(role.getRoleBalance());
        // 用户所在帮派
        gameRoleInfo.setPartyName("无");
        // 10位数时间戳 如:1234567890
        gameRoleInfo.setRoleCreateTime(role.getRoleCreateTime());
        gameRoleInfo.setPartyId("1");
        gameRoleInfo.setGameRoleGender("男");
        gameRoleInfo.setGameRolePower("38");
        gameRoleInfo.setPartyRoleId("11");
        gameRoleInfo.setPartyRoleName("帮主");
        // The profession ID reuses the role ID.
        gameRoleInfo.setProfessionId(role.getRoleID());
        gameRoleInfo.setProfession("法师");// 职业
        gameRoleInfo.setFriendlist("无");// 好友关系列表
        // 保存用户角色信息，创建角色时传true
        if (role.isCreateRole()) {
            User.getInstance().setGameRoleInfo((Activity) mContext, gameRoleInfo, true);
        } else {
            User.getInstance().setGameRoleInfo((Activity) mContext, gameRoleInfo, false);
        }
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public void onNewIntent(Intent intent) {
        // Unlike the other hooks, this one passes only the intent, without the Activity.
        Sdk.getInstance().onNewIntent(intent);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // This and the following hooks forward to Sdk using the Activity stored by init, not an
        // argument.
        Sdk.getInstance().onActivityResult((Activity) mContext, requestCode, resultCode, data);
    }

    @Override
    public void onPause() {
        Sdk.getInstance().onPause((Activity) mContext);
    }

    @Override
    public void onDestroy() {
        Sdk.getInstance().onDestroy((Activity) mContext);
    }

    @Override
    public void onStop() {
        Sdk.getInstance().onStop((Activity) mContext);
    }

    @Override
    public void onStart() {
        Sdk.getInstance().onStart((Activity) mContext);
    }

    @Override
    public void onResume() {
        Sdk.getInstance().onResume((Activity) mContext);
    }

    @Override
    public void onRestart() {
        Sdk.getInstance().onRestart((Activity) mContext);
    }

    @Override
    public void onBackPressed() {
        MgLog.msg("onBackPressed  PPayCenter.loginOut");
        // Takes the same route as exit(Context, listener) but keeps whatever exit listener was
        // stored last.
        exit();
    }


    private void exit() {
        // If QuickSDK shows its own exit dialog, the outcome comes through the ExitNotifier.
        // Otherwise a local confirmation dialog is shown.
        if (QuickSDK.getInstance().isShowExitDialog()) {
            Sdk.getInstance().exit((Activity) mContext);
        } else {
            // "Cancel" has a null listener, so it only dismisses the dialog, and isExit stays
            // false.
            new AlertDialog.Builder(mContext).setTitle("退出").setMessage("是否退出游戏?")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The flag is set before logout so that the logout callback, success
                            // or failure, finishes the Activity and ends the process instead of
                            // only signing out.
                            isExit = true;
                            logout();
                        }
                    }).setNegativeButton("取消", null).show();
        }
    }

    /**
     * 注册QuickSDK回调
     */
    private void initQkNotifiers() {
        // Each notifier reads the listener fields when its callback fires. A listener set after
        // init therefore still receives later results.
        QuickSDK.getInstance().setInitNotifier(new InitNotifier() {
            @Override
            public void onSuccess() {
                MgLog.msg("初始化成功");
            }

            @Override
            public void onFailed(String message, String exception) {
                MgLog.msg("初始化失败:" + message);
            }
        }).setLoginNotifier(new LoginNotifier() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                // A null userInfo produces no callback, so mLoginListener gets neither success nor
                // failure.
                if (userInfo != null) {
                    MgLog.msg("登陆成功\n\r" + "UserID:  " + userInfo.getUID() + "\n\r" + "UserName:  " +
                            userInfo.getUserName());
                    LoginResult result = new LoginResult();
                    // username is the UID as a string. memkey and sign both carry the same token.
                    result.username = String.valueOf(userInfo.getUID());
                    result.memkey = userInfo.getToken();
                    // Login time is the device clock in epoch milliseconds at the moment the
                    // callback runs.
                    result.logintime = System.currentTimeMillis();
                    result.sign = userInfo.getToken();
                    mLoginListener.onLoginSuccess(result);
                }
            }

            @Override
            public void onCancel() {
                MgLog.msg("取消登陆");
                // Cancel and failure both reach the listener as a failure with code -99. Only the
                // message tells them apart.
                mLoginListener.onLoginFailure(-99, "取消登陆");
            }

            @Override
            public void onFailed(String message, String exception) {
                MgLog.msg("登陆失败:" + message);
                mLoginListener.onLoginFailure(-99, "登陆失败:" + message);
            }
        }).setLogoutNotifier(new LogoutNotifier() {
            @Override
            public void onSuccess() {
                MgLog.msg("注销成功");
                // Logout success is reported with code 1 and failure with -99. Both are skipped
                // when no logout listener is set.
                if (mUserLogoutListener != null)
                    mUserLogoutListener.onLogoutSuccess(1, "注销成功");
                // With isExit set, the Activity is finished and System.exit(0) ends the process,
                // so no later line runs.
                if (isExit) {
                    ((Activity) mContext).finish();
                    System.exit(0);
                }
                //变回false
                isExit = false;
            }

            @Override
            public void onFailed(String message, String exception) {
                // An exit confirmed in the dialog ends the process even when the logout fails;
                // clearing the flag stops a later, unrelated logout from ending it.
                if (isExit) {
                    ((Activity) mContext).finish();
                    System.exit(0);
                }
                isExit = false;
                MgLog.msg("注销失败:" + message);
                if (mUserLogoutListener != null)
                    mUserLogoutListener.onLogoutFailure(-99, "注销失败:" + message);
            }
        }).setSwitchAccountNotifier(new SwitchAccountNotifier() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                // As with login, a null userInfo is ignored silently.
                if (userInfo != null) {
                    MgLog.msg("切换账号成功\n\r"
                            + "UserID:  " + userInfo.getUID() + "\n\r"
                            + "UserName:  " + userInfo.getUserName());
                    MgLog.msg("mSwitchAccountListener=" + String.valueOf(mSwitchAccountListener));
                    if (mSwitchAccountListener != null) {
                        // Builds the same LoginResult mapping as login (UID as username, token as
                        // both memkey and sign).
                        LoginResult result = new LoginResult();
                        result.username = String.valueOf(userInfo.getUID());
                        result.memkey = userInfo.getToken();
                        result.logintime = System.currentTimeMillis();
                        result.sign = userInfo.getToken();
                        mSwitchAccountListener.onSuccess(result);
                    }
                }
            }

            @Override
            public void onFailed(String message, String exception) {
                MgLog.msg("切换账号失败:" + message);
                if (mSwitchAccountListener != null)
                    mSwitchAccountListener.onFailure(-99, "切换账号失败:" + message);
            }

            @Override
            public void onCancel() {
                MgLog.msg("取消切换账号");
                // Cancelling an account switch reaches the listener as a failure with code -99.
                if (mSwitchAccountListener != null)
                    mSwitchAccountListener.onFailure(-99, "取消切换账号");
            }

        }).setPayNotifier(new PayNotifier() {
            @Override
            public void onSuccess(String sdkOrderID, String cpOrderID, String extrasParams) {
                MgLog.msg("支付成功，sdkOrderID:" + sdkOrderID + ",cpOrderID:" + cpOrderID);
                // The listener gets only a fixed message. The SDK and game order IDs and the extra
                // parameters appear only in the log.
                PaymentResult result = new PaymentResult();
                result.msg = "充值成功";
                // Uses the listener from the most recent pay call, with no null check.
                mOnPaymentListener.onPaySuccess(result);
            }

            @Override
            public void onCancel(String cpOrderID) {
                MgLog.msg("支付取消，cpOrderID:" + cpOrderID);
                // Cancel and failure both report code -99 with "1" as the third argument. Only the
                // message text tells them apart.
                mOnPaymentListener.onPayFailure(-99, "支付取消，cpOrderID:" + cpOrderID, "1");
            }

            @Override
            public void onFailed(String cpOrderID, String message, String exception) {
                MgLog.msg("支付失败:pay failed,cpOrderID:" + cpOrderID + ",message:" + message);
                mOnPaymentListener.onPayFailure(-99, "支付失败，cpOrderID:" + cpOrderID, "1");
            }
        }).setExitNotifier(new ExitNotifier() {
            @Override
            public void onSuccess() {
                // Reached only on the QuickSDK exit path. Here the Activity is finished but the
                // process is not ended, unlike the dialog path.
                if (mExitListener != null)
                    mExitListener.onSuccess();
                ((Activity) mContext).finish();
            }

            @Override
            public void onFailed(String message, String exception) {
                // On failure the Activity stays open, and only the exit listener, if one is set,
                // is told.
                MgLog.msg("退出失败：" + message);
                if (mExitListener != null)
                    mExitListener.onFailure();
            }
        })
        ;
    }
}
