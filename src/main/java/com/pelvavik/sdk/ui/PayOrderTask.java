/*
 * Async task that asks the server to create a payment order and, on success, opens the plugin's H5
 * payment for it. onPreExecute shows a loading dialog. doInBackground sends the order using login,
 * device and session data from YTAppService plus product, role and server fields from the
 * ChargeActivity. onPostExecute hides the dialog and then checks the reply.
 */
package com.pelvavik.sdk.ui;

import android.os.AsyncTask;
import android.widget.Toast;

import com.pelvavik.sdk.YTAppService;
import com.pelvavik.sdk.domain.ResponseData;
import com.pelvavik.sdk.util.ApiClient;
import com.pelvavik.sdk.util.DialogUtil;
import com.switfpass.pay.MainApplication;
import com.switfpass.pay.activity.PayPlugin;
import com.switfpass.pay.bean.RequestMsg;

/**
 * 调用服务端预订单接口
 */
class PayOrderTask extends AsyncTask<Void, Void, ResponseData> {
	final ChargeActivity activity;
	final double amount;

	PayOrderTask(ChargeActivity activity, double amount) {
		this.activity = activity;
		this.amount = amount;
	}

	@Override
	protected ResponseData doInBackground(Void... params) {
		// The channel code is fixed as "zfbwap", and the amount is the one given to the
		// constructor.
		return ApiClient.getInstance(activity).createPayOrder("zfbwap",
				amount,
				YTAppService.loginUser.username,
				activity.productId,
				activity.productName,
				activity.productDesc,
				activity.roleId,
				YTAppService.gameId,
				YTAppService.deviceInfo.appKey,
				YTAppService.sessionToken,
				YTAppService.channelId,
				activity.roleName,
				activity.serverId,
				activity.serverName,
				activity.extraData);
	}

	@Override
	protected void onPostExecute(ResponseData data) {
		// Hiding the dialog is wrapped in a try so that an exception there cannot stop the reply
		// from being handled.
		try {
			DialogUtil.hideLoading();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Only code 1 counts as success. A null reply shows a generic retry message, and any other
		// code shows the server's own message.
		if (data == null || data.code != 1) {
			String errorTip = (data == null) ? "服务端异常请稍候重试！" : data.message;
			Toast.makeText(activity, errorTip, Toast.LENGTH_SHORT).show();
			return;
		}

		// extraInfo is used both as the activity's orderId and as the token for the payment
		// request.
		activity.orderId = data.extraInfo;
		RequestMsg rmsg = new RequestMsg();
		rmsg.setTokenId(data.extraInfo);
		rmsg.setTradeType(MainApplication.PAY_NEW_ZFB_WAP);
		PayPlugin.unifiedH5Pay(activity, rmsg);
	}

	@Override
	protected void onPreExecute() {
		DialogUtil.showLoading(activity, "正在努力的加载...");
	}

}
