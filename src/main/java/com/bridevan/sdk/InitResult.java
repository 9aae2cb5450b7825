/*
 * Fixed once constructed and passed through FDSDK.onInitResult to the game's listener.
 */
package com.bridevan.sdk;

/**
 * 渠道初始化结果
 */
public class InitResult {

	// 渠道是否支持切换账号
	private boolean supportSwitchAccount;

	public InitResult(boolean supportSwitchAccount) {
		this.supportSwitchAccount = supportSwitchAccount;
	}
}
