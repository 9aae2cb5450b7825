/*
 * One order row's text fields, read by OrderItemAdapter.getView; money is kept as a string.
 */
package com.pelvavik.sdk.domain;

public class OrderItem {
	public String money;
	public String orderNo;
	public String payType;
	public String date;
}
