/*
 * Plain holder that MogeSDK fills from vendor login and account-switch callbacks.
 */
package com.talrator.sdk.listener;

/**
 * 登录结果
 * 
 */
public class LoginResult {
	public long logintime;
	public String memkey;
	public String sign;
	public String username;
}
