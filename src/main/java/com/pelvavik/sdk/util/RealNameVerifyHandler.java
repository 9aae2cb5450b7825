/*
 * After a successful identity check, marks the user verified, makes the dialog cancelable with a
 * visible close button and swaps the input form for the success view. It writes DialogUtil's
 * static views, so showRealNameDialog must have run first.
 */
package com.pelvavik.sdk.util;

import android.util.Log;
import android.view.View;

class RealNameVerifyHandler implements VerifyCallback {

	final RealNameClickListener clickListener;

	RealNameVerifyHandler(RealNameClickListener listener) {
		this.clickListener = listener;
	}

	public void onVerified() {
		Log.d("Dialog", "call");
		DialogUtil.realNameVerified = true;
		DialogUtil.realNameDialog.setCancelable(true);
		DialogUtil.closeButton.setVisibility(View.VISIBLE);
		DialogUtil.nameLayout.setVisibility(View.GONE);
		DialogUtil.successLayout.setVisibility(View.VISIBLE);
	}
}
