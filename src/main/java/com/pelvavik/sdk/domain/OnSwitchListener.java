/*
 * Three outcomes of an account switch: success with login data, failure with code and message, or
 * cancel.
 */
package com.pelvavik.sdk.domain;

public interface OnSwitchListener {

	public void switchSuccess(LogincallBack loginCallBack);

	public void switchFailed(int code, String msg);

	public void switchCancel();

}
