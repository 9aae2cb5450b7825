/*
 * Runs whenever the exit dialog is cancelled and clears all SDK dialogs. Only when the user is
 * logged in does it show the float window again and report fail.
 */
package com.pelvavik.sdk.util;

import android.content.DialogInterface;

import com.pelvavik.sdk.YTAppService;
import com.pelvavik.sdk.floatwindow.FloatWindow;

final class ExitDialogCancelListener implements DialogInterface.OnCancelListener {

	final ExitCallback exitListener;

	ExitDialogCancelListener(ExitCallback callback) {
		this.exitListener = callback;
	}

	public void onCancel(DialogInterface dialog) {
		DialogUtil.dismissAllDialogs();
		if (YTAppService.loggedIn) {
			FloatWindow.show();
			exitListener.fail();
		}
	}
}
