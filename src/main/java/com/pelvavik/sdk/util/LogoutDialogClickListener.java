/*
 * Routes logout-dialog clicks by view id against DialogUtil's static buttons. Close calls
 * onLogoutCancel, bbs calls onBbsClick, gift calls onGiftClick and exit calls onLogoutConfirm.
 * Each of these first dismisses all dialogs, which also triggers the cancel listener's own
 * onLogoutCancel.
 */
package com.pelvavik.sdk.util;

import android.view.View;

final class LogoutDialogClickListener implements View.OnClickListener {

	final LogoutDialogListener logoutListener;

	LogoutDialogClickListener(LogoutDialogListener listener) {
		this.logoutListener = listener;
	}

	public void onClick(View view) {
		if (DialogUtil.closeButton != null && view.getId() == DialogUtil.closeButton.getId()) {
			DialogUtil.dismissAllDialogs();
			logoutListener.onLogoutCancel();
		}

		if (DialogUtil.bbsButton != null && view.getId() == DialogUtil.bbsButton.getId()) {
			DialogUtil.dismissAllDialogs();
			logoutListener.onBbsClick();
		}

		if (DialogUtil.giftButton != null && view.getId() == DialogUtil.giftButton.getId()) {
			DialogUtil.dismissAllDialogs();
			logoutListener.onGiftClick();
		}

		if (DialogUtil.logoutExitButton != null && view.getId() == DialogUtil.logoutExitButton.getId()) {
			DialogUtil.dismissAllDialogs();
			logoutListener.onLogoutConfirm();
		}
	}
}
