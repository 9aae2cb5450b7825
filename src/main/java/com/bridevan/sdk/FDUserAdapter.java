/*
 * Default no-op user plugin. FDSDK builds the configured subclass by reflection and FDUser
 * forwards each call to it; isSupportMethod answers false unless overridden.
 */
package com.bridevan.sdk;

/**
 * 用户插件基类，渠道未实现的方法什么也不做
 */
public abstract class FDUserAdapter {

	public boolean isSupportMethod(String methodName) {
		return false;
	}

	public void login() {
	}

	// 币登录
	public void login(String coin) {
	}

	public void switchLogin() {
	}

	public void logout() {
	}

	public void exit() {
	}

	public void submitExtraData(UserExtraData data) {
	}

	public void postGiftCode(String giftCode) {
	}

	public void showAccountCenter() {
	}
}
