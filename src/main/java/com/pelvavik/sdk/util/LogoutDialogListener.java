/*
 * Caller hooks for the logout dialog, one for each of its four buttons.
 */
package com.pelvavik.sdk.util;

public interface LogoutDialogListener {

	void onLogoutCancel();

	void onBbsClick();

	void onGiftClick();

	void onLogoutConfirm();
}
