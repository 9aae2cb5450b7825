/*
 * Passes login results on to the listener the game supplied, so showLogin can be given a null
 * listener without failing.
 */
package com.pelvavik.sdk;

import com.pelvavik.sdk.domain.LoginErrorMsg;
import com.pelvavik.sdk.domain.LogincallBack;
import com.pelvavik.sdk.domain.OnLoginListener;

class LoginListenerWrapper implements OnLoginListener {
	final OnLoginListener listener;
	final YTSDKManager manager;

	LoginListenerWrapper(YTSDKManager manager, OnLoginListener listener) {
		this.manager = manager;
		this.listener = listener;
	}

	@Override
	public void loginError(LoginErrorMsg msg) {
		// When the listener is null, the result is dropped without error.
		if (listener != null)
			listener.loginError(msg);
	}

	@Override
	public void loginSuccess(LogincallBack callback) {
		// Same null rule as loginError.
		if (listener != null)
			listener.loginSuccess(callback);
	}
}
