/*
 * Runnable that shows a long "支付成功" toast, using the application context of the activity reached
 * through the task's flow.
 */
package com.pelvavik.sdk.ui;

import android.widget.Toast;

/**
 * 显示支付成功
 */
class SuccessToastRunnable implements Runnable {
	final RechargeStatusTask task;

	SuccessToastRunnable(RechargeStatusTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		Toast.makeText(task.flow.activity.getApplicationContext(), "支付成功",
				Toast.LENGTH_LONG).show();
	}
}
