/*
 * Runnable that shows a long toast saying the payment failed because the order id is empty.
 */
package com.pelvavik.sdk.ui;

import android.widget.Toast;

/**
 * 订单Id为空提示
 */
class OrderIdEmptyToast implements Runnable {
	final ChargeFlow flow;

	OrderIdEmptyToast(ChargeFlow flow) {
		this.flow = flow;
	}

	@Override
	public void run() {
		Toast.makeText(flow.activity.getApplicationContext(),
				"支付异常，订单Id为空",
				Toast.LENGTH_LONG).show();
	}
}
