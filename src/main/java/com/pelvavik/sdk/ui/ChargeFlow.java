/*
 * Runs a WeChat payment for one ChargeActivity. start sets this object as the receiver's callback,
 * then runs run on TaskExecutor. On that worker thread, run creates the order, stores the returned
 * extraInfo as the activity's orderId, and registers the receiver for the
 * "moge.wx.BroadcastRecevier" action. onSuccess unregisters the receiver and starts
 * RechargeStatusTask under a loading dialog. onError and onCancel report through
 * ChargeActivity.paymentListener and finish the activity.
 */
package com.pelvavik.sdk.ui;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;

import com.pelvavik.sdk.PayCallback;
import com.pelvavik.sdk.PayReceiver;
import com.pelvavik.sdk.YTAppService;
import com.pelvavik.sdk.domain.PaymentErrorMsg;
import com.pelvavik.sdk.domain.ResponseData;
import com.pelvavik.sdk.util.ApiClient;
import com.pelvavik.sdk.util.DialogUtil;
import com.pelvavik.sdk.util.TaskExecutor;

/**
 * 微信支付：下单，等待微信的支付结果广播，再向服务端确认
 */
class ChargeFlow implements PayCallback, Runnable {
    final ChargeActivity activity;
    /**
     * Each flow owns its own receiver, so each payment attempt registers and unregisters its own
     * instance.
     */
    private final PayReceiver receiver = new PayReceiver();

    ChargeFlow(ChargeActivity activity) {
        this.activity = activity;
    }

    void start() {
        receiver.setCallback(this);
        TaskExecutor.getInstance().execute(this);
    }

    // 下单
    @Override
    public void run() {
        ResponseData order = ApiClient.getInstance(activity).createPayOrder("wxpay",
                activity.amount,
                YTAppService.loginUser.username,
                activity.productId,
                activity.productName,
                activity.productDesc,
                activity.roleId,
                YTAppService.gameId,
                YTAppService.deviceInfo.appKey,
                YTAppService.sessionToken,
                YTAppService.channelId,
                activity.roleName,
                activity.serverId,
                activity.serverName,
                activity.extraData);
        // A null reply or empty extraInfo stops the flow here with a toast posted to the UI
        // thread, and the receiver is never registered.
        activity.orderId = (order == null) ? null : order.extraInfo;
        if (TextUtils.isEmpty(activity.orderId)) {
            activity.handler.post(new OrderIdEmptyToast(this));
            return;
        }
        IntentFilter filter = new IntentFilter("moge.wx.BroadcastRecevier");
        // From Android 13 on, the export flag can be passed. RECEIVER_NOT_EXPORTED accepts only
        // broadcasts sent from this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {// 广播来自本应用
            activity.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            activity.registerReceiver(receiver, filter);
        }
    }

    @Override
    public void onSuccess(Context context) {
        // Unregistered before the status query starts.
        activity.unregisterReceiver(receiver);
        activity.loadingDialog = DialogUtil.showLoadingDialog(activity, false, "正在查询支付结果...");
        new RechargeStatusTask(this).execute();
    }

    @Override
    public void onError(String msg) {
        // Errors report code 0 and cancellation reports code 2, the same codes ChargeActivity
        // uses.
        payFailed(0, msg);
    }

    @Override
    public void onCancel() {
        payFailed(2, "取消支付");
    }

    /**
     * Each failure unregisters the receiver, reports the code, message and amount, and closes the
     * charge page.
     */
    private void payFailed(int code, String message) {
        activity.unregisterReceiver(receiver);
        PaymentErrorMsg errorMsg = new PaymentErrorMsg();
        errorMsg.money = activity.amount;
        errorMsg.msg = message;
        errorMsg.code = code;
        ChargeActivity.paymentListener.paymentError(errorMsg);
        activity.finish();
    }
}
