/*
 * Holds a login result: status code, signature, user name and memkey; the constructor's userId
 * goes into username.
 */
package com.pelvavik.sdk.domain;

public class AuthParams {
	
	public int code;//登录结果状态码
	public String sign;//签名
	public String username;//用户id
	public String memkey;//用于游戏服的唯一标识
	
	public AuthParams(int code,String userId,String memkey,String sign){
		this.code = code;
		this.sign = sign;
		this.username = userId;
		this.memkey = memkey;
	}

}
