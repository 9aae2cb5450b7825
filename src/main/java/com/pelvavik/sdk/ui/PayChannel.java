/*
 * Payment channels, each keyed by a case-sensitive code and holding a mutable rate and label.
 */
package com.pelvavik.sdk.ui;

/**
 * 支付渠道（大小写敏感）
 */
public enum PayChannel {
	MGPTB("ttb", 0, "", false),
	WXPAY("wxpay", 0, "", false),
	ALIPAY("zfb", 0, "", false);

	public String code;
	public double rate;
	public String label;
	public boolean enabled = false;

	PayChannel(String code, double rate, String label, boolean enabled) {
		this.code = code;
		this.rate = rate;
		this.label = label;
	}

	/**
	 * 根据渠道代码设置汇率
	 */
	public static void setRateByCode(String code, double rate) {
		// Every channel whose code exactly equals the given one gets the new rate, and an unknown
		// code changes nothing.
		for (PayChannel channel : PayChannel.values()) {
			if (channel.code.equals(code)) channel.rate = rate;
		}
	}
}
