/*
 * Singleton holding the pay plugin chosen by FDSDK.init; init must run before any pay call, since
 * payPlugin is null until then.
 */
package com.bridevan.sdk.plugin;

import android.text.TextUtils;

import com.bridevan.sdk.FDSDK;
import com.bridevan.sdk.IPay;
import com.bridevan.sdk.PayParams;
import com.bridevan.sdk.impl.SimpleDefaultPay;
import com.bridevan.sdk.order.OrderTask;

/**
 * 支付插件：配置了下单地址时先向游戏服务器下单，再由渠道支付插件支付
 */
public class FDPay {
	private static FDPay instance;

	private IPay payPlugin;

	public static FDPay getInstance() {
		if (instance == null) {
			instance = new FDPay();
		}
		return instance;
	}

	// 未配置支付插件时使用默认支付
	public void init(IPay plugin) {
		this.payPlugin = plugin == null ? new SimpleDefaultPay() : plugin;
	}

	public void orderAndPay(PayParams data) {
		// An empty or missing ORDER_URL skips server ordering and pays at once; otherwise
		// OrderTask runs with the plugin's order extension, which may be null.
		String url = FDSDK.getInstance().getOrderURL();
		if (TextUtils.isEmpty(url)) {
			pay(data);
			return;
		}
		new OrderTask(url, payPlugin.getOrderExtension()).execute(data);
	}

	public void pay(PayParams data) {
		payPlugin.pay(data);
	}
}
