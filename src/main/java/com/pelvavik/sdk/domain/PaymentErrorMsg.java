/*
 * Payment failure data: a message, the amount and a numeric error code.
 */
package com.pelvavik.sdk.domain;

public class PaymentErrorMsg {

	public String msg;
	public double money;
	public int code;

}
