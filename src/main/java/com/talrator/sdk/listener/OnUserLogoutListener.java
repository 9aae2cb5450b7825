/*
 * Logout outcomes; MogeSDK passes the vendor's code and message to each unchanged.
 */
package com.talrator.sdk.listener;

/**
 * 登出监听
 *
 */
public interface OnUserLogoutListener {
	void onLogoutFailure(int errorCode, String errorMsg);

	void onLogoutSuccess(int code, String msg);
}
