package com.talrator.sdk.listener;

/**
 * 登录监听器
 * 
 */
public interface OnLoginListener {
	/**
	 * 登录成功
	 * @param loginResult 登录信息
	 */
	public void onLoginSuccess(LoginResult loginResult);
	
	/**
	 * 登录失败
	 * @param code 错误代码
	 * @param errorMsg 错误信息
	 */
	public void onLoginFailure(int code, String errorMsg);
}
