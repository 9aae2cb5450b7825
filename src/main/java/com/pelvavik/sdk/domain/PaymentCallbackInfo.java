/*
 * Payment success data: a message and the amount as a double.
 */
package com.pelvavik.sdk.domain;

public class PaymentCallbackInfo {

	public String msg;
	public double money;

}
