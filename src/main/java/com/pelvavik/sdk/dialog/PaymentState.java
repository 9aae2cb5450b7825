/*
 * One process-wide static flag with no logic of its own.
 */
package com.pelvavik.sdk.dialog;

/**
 * 最近一次平台币订单的支付结果
 */
public class PaymentState {
    public static boolean paySuccess;
}
