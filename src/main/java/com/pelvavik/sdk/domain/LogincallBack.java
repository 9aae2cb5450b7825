/*
 * Plain holder handed to loginSuccess and switchSuccess: memkey, login time, user name and
 * signature.
 */
package com.pelvavik.sdk.domain;

public class LogincallBack {

	public String memkey;
	public long logintime;
	public String username;
	public String sign;

}
