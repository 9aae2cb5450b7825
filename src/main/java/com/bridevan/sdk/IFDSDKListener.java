/*
 * Game-side receiver for channel events. onLoginResult is always followed by onAuthResult once the
 * server check finishes, whether or not it succeeded.
 */
package com.bridevan.sdk;

import com.bridevan.sdk.verify.UToken;

/**
 * FDSDK 事件回调，由游戏层实现（SDKListener）。FDSDK 在主线程上调用。
 */
public interface IFDSDKListener {

	void onResult(int code, String msg);

	void onInitResult(InitResult result);

	void onLoginResult(String params);

	void onSwitchAccount();

	void onSwitchAccount(String sdkUserId);

	void onLogout();

	void onPayResult(PayResult result);

	// 登录信息经游戏服务器验证后的结果
	void onAuthResult(UToken token);
}
