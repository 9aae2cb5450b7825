/*
 * Caller hooks for the real-name dialog: a cancel notice and the identity check, which reports
 * success through the given callback.
 */
package com.pelvavik.sdk.util;

public interface RealNameDialogListener {

	void onRealNameCancel();

	void verifyIdentity(String name, String idNumber, VerifyCallback callback);
}
