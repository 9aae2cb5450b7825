/*
 * Receives FDSDK events and forwards them to the static SDKApi handlers, which pass them on to
 * Lua; unsuccessful auth tokens, login results and switch-account events are not passed on.
 */
package com.ixviza.lib;

import com.bridevan.sdk.FDSDK;
import com.bridevan.sdk.IFDSDKListener;
import com.bridevan.sdk.InitResult;
import com.bridevan.sdk.PayResult;
import com.bridevan.sdk.verify.UToken;
import com.ixviza.sanguo.MainActivity;

public class SDKListener implements IFDSDKListener {
	private MainActivity context;

	public SDKListener(MainActivity context) {
		this.context = context;
	}

	@Override
	public void onAuthResult(UToken token) {
		if (token.isSuc()) {
			SDKApi.onAuthResult(token);
		}

	}

	@Override
	public void onInitResult(InitResult result) {
		SDKApi.onInitResult(result);
	}

	@Override
	public void onLoginResult(String params) {
	}

	@Override
	public void onLogout() {
		SDKApi.onLogout();
	}

	@Override
	public void onPayResult(PayResult result) {
		SDKApi.onPayResult(result);
	}

	@Override
	public void onResult(final int code, final String msg) {
		// Handling moves to the main thread; code 23 first triggers the share handler, and then
		// every code, 23 included, goes to the generic result handler.
		FDSDK.getInstance().runOnMainThread(new Runnable() {

			@Override
			public void run() {
				switch (code) {
				// 23: 分享成功
				case 23:
					SDKApi.onShareResult();
					break;
				default:
					break;
				}
				SDKApi.onResult(code, msg);

			}
		});
	}

	@Override
	public void onSwitchAccount() {
	}

	@Override
	public void onSwitchAccount(String sdkUserId) {

	}
}
