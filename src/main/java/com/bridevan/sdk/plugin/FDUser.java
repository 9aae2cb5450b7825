/*
 * Singleton set by FDSDK.init with the configured plugin, possibly null. Every call is
 * null-guarded, so before init or without a plugin the actions do nothing and isSupport answers
 * false.
 */
package com.bridevan.sdk.plugin;

import com.bridevan.sdk.FDUserAdapter;
import com.bridevan.sdk.UserExtraData;

/**
 * 用户插件：调用转给配置的渠道用户插件（PelvaVikUser）
 */
public class FDUser {
	private static FDUser instance;

	private FDUserAdapter userPlugin;

	public static FDUser getInstance() {
		if (instance == null) {
			instance = new FDUser();
		}
		return instance;
	}

	/**
	 * A later init replaces the plugin, and nothing is torn down.
	 */
	public void init(FDUserAdapter plugin) {
		this.userPlugin = plugin;
	}

	/**
	 * Both conditions must hold; a plugin that does not override isSupportMethod, for example,
	 * answers false for every name.
	 */
	public boolean isSupport(String method) {
		return userPlugin != null && userPlugin.isSupportMethod(method);
	}

	public void login() {
		if (userPlugin != null) {
			userPlugin.login();
		}
	}

	public void login(String coin) {
		if (userPlugin != null) {
			userPlugin.login(coin);
		}
	}

	public void switchLogin() {
		if (userPlugin != null) {
			userPlugin.switchLogin();
		}
	}

	public void logout() {
		if (userPlugin != null) {
			userPlugin.logout();
		}
	}

	public void exit() {
		if (userPlugin != null) {
			userPlugin.exit();
		}
	}

	public void submitExtraData(UserExtraData data) {
		if (userPlugin != null) {
			userPlugin.submitExtraData(data);
		}
	}

	public void postGiftCode(String giftCode) {
		if (userPlugin != null) {
			userPlugin.postGiftCode(giftCode);
		}
	}

	public void showAccountCenter() {
		if (userPlugin != null) {
			userPlugin.showAccountCenter();
		}
	}
}
