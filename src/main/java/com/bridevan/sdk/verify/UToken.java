/*
 * Result of the game server's login check. Only the six-argument constructor sets suc, so a failed
 * token has userID 0 and null strings, and FDSDK keeps only successful tokens.
 */
package com.bridevan.sdk.verify;

/**
 * 游戏服务器验证登录后返回的用户信息；无参构造表示验证失败
 */
public class UToken {

	private boolean suc;
	private int userID;
	private String sdkUserID;
	private String username;
	private String sdkUsername;
	private String token;
	private String extension;

	public UToken() {
		this.suc = false;
	}

	/**
	 * No argument is checked, so a success token can still hold null strings.
	 */
	public UToken(int userID, String sdkUserID, String username, String sdkUsername, String token, String extension) {
		this.suc = true;
		this.userID = userID;
		this.sdkUserID = sdkUserID;
		this.username = username;
		this.sdkUsername = sdkUsername;
		this.token = token;
		this.extension = extension;
	}

	public boolean isSuc() {
		return suc;
	}

	// 验证结果不带切换账号标记
	public boolean isSwitch() {
		return false;
	}

	public int getUserID() {
		return userID;
	}

	public String getSdkUserID() {
		return sdkUserID;
	}

	public String getUsername() {
		return username;
	}

	public String getSdkUsername() {
		return sdkUsername;
	}

	public String getToken() {
		return token;
	}

	public String getExtension() {
		return extension;
	}
}
