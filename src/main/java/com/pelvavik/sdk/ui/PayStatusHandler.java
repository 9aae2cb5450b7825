/*
 * Handler that reacts to the status replies PayPollRunnable posts as message 10. A null reply
 * counts as a failed attempt. Code -2 reports failure, code 1 reports success, and code -1 keeps
 * polling. Both the success and failure branches notify ChargeActivity's paymentListener, set
 * PaymentState.paySuccess and finish the parent activity.
 */
package com.pelvavik.sdk.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.pelvavik.sdk.dialog.PaymentState;
import com.pelvavik.sdk.domain.PaymentCallbackInfo;
import com.pelvavik.sdk.domain.PaymentErrorMsg;
import com.pelvavik.sdk.domain.ResponseData;

/**
 * 更新支付状态
 */
class PayStatusHandler extends Handler {

    final MoblieCardNextDealActivity activity;

    PayStatusHandler(MoblieCardNextDealActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == 10) {
            ResponseData data = (ResponseData) message.obj;
            if (data == null) {
                activity.polling = true;
                // retryCount is checked before it is increased and is never reset here, so null
                // replies add up over the whole poll. Counting from 0, the fourth null reply
                // closes the screen.
                if (activity.retryCount == 3) { // 重试3次后认为失败
                    Toast.makeText(activity.getApplication(), "服务端异常！请联系客服", Toast.LENGTH_SHORT).show();
                    activity.polling = false;
                    activity.finish();
                    return;
                } else {
                    activity.retryCount++;
                }
                return;
            }

            switch (data.code) {
                case -2: // 提交失败
                    activity.statusText.setText("订单处理失败！");
                    activity.submitButton.setClickable(true);
                    activity.loadingImage.clearAnimation();
                    activity.polling = false;
                    // The result dialog is shown only while the parent activity is not already
                    // finishing.
                    if (!activity.parentActivity.isFinishing()) {
                        activity.showResultDialog();
                    }
                    PaymentState.paySuccess = false;
                    PaymentErrorMsg msg = new PaymentErrorMsg();
                    msg.money = activity.money;
                    msg.msg = (data == null) ? "未知错误！" : data.message;
                    msg.code = (data == null) ? 0 : data.code;
                    ChargeActivity.paymentListener.paymentError(msg);
                    activity.parentActivity.finish();
                    break;
                case -1: // 充值未成功
                    // Polling stays on, so the next reply arrives about two seconds later.
                    activity.polling = true;
                    PaymentState.paySuccess = false;
                    break;
                case 1: // 充值成功
                    PaymentCallbackInfo cbInfo = new PaymentCallbackInfo();
                    cbInfo.money = activity.money;
                    cbInfo.msg = "充值成功，正在处理发放金币（1~10分钟）";
                    ChargeActivity.paymentListener.paymentSuccess(cbInfo);
                    PaymentState.paySuccess = true;
                    activity.loadingImage.clearAnimation();
                    activity.polling = false;
                    activity.parentActivity.finish();
                    break;
                // Any other code changes nothing, and polling continues.
                default:
                    break;
            }

        }
    }

}
