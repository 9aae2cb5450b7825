/*
 * Adapts the host's user-plugin interface to PelvaVikSDK, reading SDK parameters from FDSDK and
 * reusing the constructor's activity for login and role-data calls.
 */
package com.bridevan.sdk;

import android.app.Activity;

import com.bridevan.sdk.utils.Arrays;

/**
 * User plugin that forwards calls to the PelvaVikSDK singleton; construction triggers SDK
 * initialization.
 */
public class PelvaVikUser extends FDUserAdapter {
	private Activity context;
	
	/**
	 * Only these three names are reported as supported by isSupportMethod; logout is overridden
	 * but not listed.
	 */
	private String[] supportedMethods = {
			"login",
			"submitExtraData",
			"exit"
	};

	public PelvaVikUser(Activity context) {
		this.context = context;
		PelvaVikSDK.getInstance().initSDK(context,FDSDK.getInstance().getSDKParams());
	}
	
	@Override
	public boolean isSupportMethod(String methodName) {
		return Arrays.contain(supportedMethods, methodName);
	}
	
	@Override
	public void exit() {
		PelvaVikSDK.getInstance().exit();
	}

	@Override
	public void login() {
		PelvaVikSDK.getInstance().login(context, FDSDK.getInstance().getSDKParams());
	}

	@Override
	public void logout() {
		PelvaVikSDK.getInstance().logout();
	}

	@Override
	public void submitExtraData(UserExtraData data) {
		PelvaVikSDK.getInstance().submitExtraData(context,data);
	}
	
}
