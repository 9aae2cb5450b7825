/*
 * Keeps the context and starts a RealnameCheckTask each time success is called, so the real-name
 * check follows whatever event triggers success.
 */
package com.pelvavik.sdk;

import android.content.Context;
import android.util.Log;

import com.pelvavik.sdk.domain.OnRealnameListener;

class RealnameListener implements OnRealnameListener {
	/**
	 * Context the check and verify tasks later use for API calls and toasts.
	 */
	final Context context;
	final YTSDKManager manager;

	RealnameListener(YTSDKManager manager, Context context) {
		this.manager = manager;
		this.context = context;
	}

	@Override
	public void success() {
		Log.d("realname", "begain");
		new RealnameCheckTask(this).execute();

	}

}
