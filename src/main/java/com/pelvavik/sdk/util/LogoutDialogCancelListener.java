/*
 * On cancel of the logout dialog, clears every SDK dialog and calls onLogoutCancel, whether or not
 * the user is logged in.
 */
package com.pelvavik.sdk.util;

import android.content.DialogInterface;

final class LogoutDialogCancelListener implements DialogInterface.OnCancelListener {

	final LogoutDialogListener logoutListener;

	LogoutDialogCancelListener(LogoutDialogListener listener) {
		this.logoutListener = listener;
	}

	public void onCancel(DialogInterface dialog) {
		DialogUtil.dismissAllDialogs();
		logoutListener.onLogoutCancel();
	}
}
