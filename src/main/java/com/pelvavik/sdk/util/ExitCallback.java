/*
 * Reports exit-dialog outcomes: success on confirm just before the process exits, and fail when
 * the dialog is cancelled while logged in.
 */
package com.pelvavik.sdk.util;

public interface ExitCallback {

	void success();

	void fail();
}
