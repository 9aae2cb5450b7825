/*
 * Receives account-switch outcomes: success with login data, failure with a code, or cancel.
 */
package com.talrator.sdk.listener;

public interface OnSwitchAccountListener {
	void onSuccess(LoginResult loginResult);

	void onFailure(int errorCode, String errorMsg);

	void onCancel();
}
