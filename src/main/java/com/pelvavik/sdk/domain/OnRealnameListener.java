/*
 * Single-callback interface invoked with no arguments when the check succeeds.
 */
package com.pelvavik.sdk.domain;

/**
 * 实名认证接口
 *
 */
public interface OnRealnameListener {
	public void success();
}
