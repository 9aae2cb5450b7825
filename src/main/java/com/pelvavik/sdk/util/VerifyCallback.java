/*
 * Single success hook for an identity check; it has no failure method.
 */
package com.pelvavik.sdk.util;

public interface VerifyCallback {

	void onVerified();
}
