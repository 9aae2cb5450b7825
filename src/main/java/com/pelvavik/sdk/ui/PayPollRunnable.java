/*
 * Background loop that queries the payment status of the activity's order every two seconds while
 * the activity's polling flag is true. Each pass parses the reply into a ResponseData and sends it
 * to the activity's handler as message 10. PayStatusHandler then decides whether polling
 * continues.
 */
package com.pelvavik.sdk.ui;

import android.os.Message;

import com.pelvavik.sdk.YTAppService;
import com.pelvavik.sdk.domain.ResponseData;
import com.pelvavik.sdk.util.ApiClient;
import com.pelvavik.sdk.util.LogUtil;

import org.json.JSONObject;

/**
 * 轮询充值状态
 */
class PayPollRunnable implements Runnable {
    final MoblieCardNextDealActivity activity;

    PayPollRunnable(MoblieCardNextDealActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        String data = null;
        ResponseData payStatus = null;
        // The flag is checked only at the top of each pass, so one more message may still be sent
        // after it is cleared.
        while (activity.polling) {
            try {
                data = ApiClient.getInstance(activity.getApplication()).queryPayStatus(activity.orderId, YTAppService.sessionToken);
                LogUtil.debug("服务端返回的data：" + data);
                payStatus = new ResponseData();
                JSONObject json = new JSONObject(data);
                payStatus.parseIdentity(json);
            } catch (Exception e) {
                e.printStackTrace();
                payStatus = null;
            }
            // 每次订单返回的结果，放到message中
            Message message = Message.obtain();
            message.what = 10;
            message.obj = payStatus;
            activity.handler.sendMessage(message);
            try {
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

}
