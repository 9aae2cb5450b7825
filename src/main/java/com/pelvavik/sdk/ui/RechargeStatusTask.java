/*
 * Async task that asks the server for the result of the WeChat payment order held by the flow's
 * activity. onPostExecute dismisses the loading dialog if there is one and posts a toast to the
 * activity's handler. It then calls ChargeActivity's paymentListener and finishes the activity
 * whatever the result.
 */
package com.pelvavik.sdk.ui;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.pelvavik.sdk.YTAppService;
import com.pelvavik.sdk.domain.PaymentCallbackInfo;
import com.pelvavik.sdk.domain.PaymentErrorMsg;
import com.pelvavik.sdk.util.ApiClient;

/**
 * 查询充值状态的异步任务
 */
class RechargeStatusTask extends AsyncTask<Void, Void, String> {
	final ChargeFlow flow;

	RechargeStatusTask(ChargeFlow flow) {
		this.flow = flow;
	}

	@Override
	protected String doInBackground(Void... params) {
		return ApiClient.getInstance(flow.activity.getApplicationContext()).queryWxPayResult(YTAppService.sessionToken,
				flow.activity.orderId);
	}

	@Override
	protected void onPostExecute(String paymentStatus) {
		if (flow.activity.loadingDialog != null)
			flow.activity.loadingDialog.dismiss();
		// A null or empty reply means success. Any non-empty text is treated as an error and
		// becomes the toast message.
		if (!TextUtils.isEmpty(paymentStatus)) {
			flow.activity.handler.post(new ErrorToastRunnable(this, paymentStatus));
			PaymentErrorMsg errorMsg = new PaymentErrorMsg();
			errorMsg.money = flow.activity.amount;
			errorMsg.msg = "微信充值异常！";
			errorMsg.code = 0;
			ChargeActivity.paymentListener.paymentError(errorMsg);
		} else {
			flow.activity.handler.post(new SuccessToastRunnable(this));
			PaymentCallbackInfo cbInfo = new PaymentCallbackInfo();
			cbInfo.money = flow.activity.amount;
			cbInfo.msg = "微信充值成功！";
			ChargeActivity.paymentListener.paymentSuccess(cbInfo);
		}
		
		flow.activity.finish();
	}

}
