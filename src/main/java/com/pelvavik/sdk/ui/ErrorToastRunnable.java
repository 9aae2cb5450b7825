/*
 * Runnable that shows the given message as a long toast, using the application context of the
 * activity reached through the task's ChargeFlow.
 */
package com.pelvavik.sdk.ui;

import android.widget.Toast;

/**
 * 显示错误信息
 */
class ErrorToastRunnable implements Runnable {
	final RechargeStatusTask task;
	final String message;

	ErrorToastRunnable(RechargeStatusTask task, String message) {
		this.task = task;
		this.message = message;
	}

	@Override
	public void run() {
		Toast.makeText(task.flow.activity.getApplicationContext(), message,
				Toast.LENGTH_LONG).show();
	}
}
