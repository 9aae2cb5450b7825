/*
 * Payment success data; MogeSDK fills money as text plus the vendor message.
 */
package com.talrator.sdk.listener;

/**
 * 支付结果
 * 
 */
public class PaymentResult {
	public String msg;
	public String money;
}
