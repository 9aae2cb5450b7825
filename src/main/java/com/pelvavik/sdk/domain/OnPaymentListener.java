/*
 * Callbacks for a payment outcome; each receives a plain result object with message and money.
 */
package com.pelvavik.sdk.domain;

public interface OnPaymentListener {

	/**
	 * 支付成功
	 */
	void paymentSuccess(PaymentCallbackInfo paymentCallbackInfo);

	/**
	 * 支付失败
	 */
	void paymentError(PaymentErrorMsg paymentErrorMsg);
	

}
