/*
 * Listener for the real-name dialog. Submitting a name and ID number starts a VerifyTask, and
 * cancelling does nothing.
 */
package com.pelvavik.sdk;

import com.pelvavik.sdk.util.RealNameDialogListener;
import com.pelvavik.sdk.util.VerifyCallback;

class RealnameCallback implements RealNameDialogListener {
	final RealnameCheckTask task;

	RealnameCallback(RealnameCheckTask task) {
		this.task = task;
	}

	@Override
	public void onRealNameCancel() {
	}

	@Override
	public void verifyIdentity(String name, String idCard,
			VerifyCallback callback) {
		// Passes itself so VerifyTask can reach the original context through task.listener.
		new VerifyTask(this, name, idCard, callback).execute();
	}


}
