/*
 * On cancel, clears all dialogs and calls onRealNameCancel every time for type 2. For any other
 * type it calls it only when the user is verified, so cancelling an unverified type 3 dialog sends
 * no notice.
 */
package com.pelvavik.sdk.util;

import android.content.DialogInterface;
import android.util.Log;

final class RealNameCancelListener implements DialogInterface.OnCancelListener {

	final int dialogType;
	final RealNameDialogListener realNameListener;

	RealNameCancelListener(int dialogType, RealNameDialogListener listener) {
		this.dialogType = dialogType;
		this.realNameListener = listener;
	}

	public void onCancel(DialogInterface dialog) {
		Log.d("Dialog", "Cancle");
		DialogUtil.dismissAllDialogs();
		if (dialogType == 2) {
			realNameListener.onRealNameCancel();
		} else if (DialogUtil.realNameVerified) {
			realNameListener.onRealNameCancel();
		}
	}
}
