/*
 * Callbacks for a logout attempt; success and failure both receive a status code and message.
 */
package com.pelvavik.sdk.domain;

/**
 * 注销用户回调接口
 *
 */
public interface OnUserOutListener {
	public void useroutSuccess(int status, String message);

	public void useroutFail(int status, String message);
}
