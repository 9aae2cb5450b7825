/*
 * Implemented by channel pay plugins; FDSDK instantiates the configured one reflectively and FDPay
 * calls it.
 */
package com.bridevan.sdk;

/**
 * 支付插件
 */
public interface IPay {

	boolean isSupportMethod(String methodName);

	// 渠道下单时附加的数据，没有时为 null
	String getOrderExtension();

	void pay(PayParams payParams);
}
