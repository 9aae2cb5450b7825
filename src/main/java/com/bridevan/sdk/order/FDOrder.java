/*
 * Immutable result of ordering on the game server, with order number, extension and pay way all
 * fixed at construction and exposed through getters.
 */
package com.bridevan.sdk.order;

/**
 * 游戏服务器下单结果
 */
public class FDOrder {

	private String order;
	private String extension;
	private int payWay;

	public FDOrder(String order, String extension, int payWay) {
		this.order = order;
		this.extension = extension;
		this.payWay = payWay;
	}

	public String getOrder() {
		return order;
	}

	public String getExtension() {
		return extension;
	}

	public int getPayWay() {
		return payWay;
	}
}
