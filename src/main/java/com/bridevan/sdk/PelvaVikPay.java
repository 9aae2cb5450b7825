/*
 * FDSDK creates this reflectively through its single-Activity constructor when PAY_PLUGIN names
 * it, and it passes each pay request on together with that Activity.
 */
package com.bridevan.sdk;

import android.app.Activity;

import com.bridevan.sdk.utils.Arrays;

/**
 * Pay plugin that forwards to the PelvaVikSDK singleton.
 */
public class PelvaVikPay implements IPay {
	private Activity context;

	/**
	 * Only "pay" is reported as supported, and the check is exact and case-sensitive.
	 */
	private String[] supportedMethods = {
			"pay"
	};

	public PelvaVikPay(Activity context) {
		this.context = context;
	}

	@Override
	public boolean isSupportMethod(String methodName) {
		return Arrays.contain(supportedMethods, methodName);
	}

	@Override
	public String getOrderExtension() {
		return null;
	}

	@Override
	public void pay(PayParams data) {
		PelvaVikSDK.getInstance().pay(context, data);
	}
}
