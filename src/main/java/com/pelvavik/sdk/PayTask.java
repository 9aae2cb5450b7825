/*
 * Maps its pay arguments onto ShowPayTask. subject and body become product name and description,
 * amount becomes its decimal string (600 gives "600") and gameArea becomes the server ID, while
 * the role fields are null.
 */
package com.pelvavik.sdk;

import android.content.Context;

import com.pelvavik.sdk.domain.OnPaymentListener;

/**
 * YTSDKManager.pay的支付：以订单号、商品名、描述和金额打开充值中心
 */
class PayTask extends ShowPayTask {

    PayTask(YTSDKManager manager, Context context, OnPaymentListener lis, String orderNo, String subject, String body,
            int amount, String gameArea, String callbackUrl, String productId, String deliveryUrl) {
        super(manager, context, null, null, null, String.valueOf(amount), gameArea, subject, body, orderNo, lis);
    }
}
