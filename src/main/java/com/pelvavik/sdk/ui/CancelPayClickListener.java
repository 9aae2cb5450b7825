/*
 * Click handler for cancelling a payment. It closes and clears the MoblieCardNextDealActivity's
 * result dialog, reports a failed payment with code 2 and zero money to ChargeActivity's shared
 * payment listener, then finishes the activity.
 */
package com.pelvavik.sdk.ui;

import android.view.View;

import com.pelvavik.sdk.domain.PaymentErrorMsg;

/**
 * 取消支付点击事件
 *
 */
class CancelPayClickListener implements View.OnClickListener {
	final MoblieCardNextDealActivity activity;

	CancelPayClickListener(MoblieCardNextDealActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.resultDialog.dismiss();
		activity.resultDialog = null;
		PaymentErrorMsg msg = new PaymentErrorMsg();
		msg.code = 2;
		msg.msg = "支付未成功";
		msg.money = 0;
		ChargeActivity.paymentListener.paymentError(msg);
		activity.finish();

	}

}
