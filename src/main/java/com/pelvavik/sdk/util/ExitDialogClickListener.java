/*
 * Dispatches exit-dialog clicks by comparing the clicked id with DialogUtil's static buttons.
 * Close clears the dialogs and restores the float window when logged in. Confirm clears them,
 * reports success and then ends the process.
 */
package com.pelvavik.sdk.util;

import android.view.View;

import com.pelvavik.sdk.YTAppService;
import com.pelvavik.sdk.floatwindow.FloatWindow;

final class ExitDialogClickListener implements View.OnClickListener {

	final ExitCallback exitListener;

	ExitDialogClickListener(ExitCallback callback) {
		this.exitListener = callback;
	}

	public void onClick(View view) {
		if (DialogUtil.closeButton != null && view.getId() == DialogUtil.closeButton.getId()) {
			DialogUtil.dismissAllDialogs();
			if (YTAppService.loggedIn) {
				FloatWindow.show();
			}
		}

		if (DialogUtil.exitConfirmButton != null && view.getId() == DialogUtil.exitConfirmButton.getId()) {
			DialogUtil.dismissAllDialogs();
			exitListener.success();
			// The process ends right after success returns, so any work the callback starts must
			// already be finished.
			System.exit(0);
		}
	}
}
