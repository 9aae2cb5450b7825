package com.pelvavik.sdk.domain;

/**
 * 用户登录回调接口
 */
public interface OnLoginListener {

	/**
	 * 登录成功
	 */
	void loginSuccess(LogincallBack logincallBack);

	/**
	 * 登录失败
	 */
	void loginError(LoginErrorMsg loginErrorMsg);

}
