/*
 * Pairs a numeric login error code with its message; both fields stay public and writable.
 */
package com.pelvavik.sdk.domain;

public class LoginErrorMsg {

	public LoginErrorMsg(int code,String msg){
		this.code=code;
		this.msg=msg;
	}
	public int code;
	public String msg;//信息

}
