/*
 * Fetches the SDK notice for the current session, game and channel on a background thread, then
 * shows it on the UI thread in a TipPopupHelper kept in YTSDKManager.mDialog. UpdateCheckTask
 * starts it only when no update dialog is shown, and it uses that task's context.
 */
package com.pelvavik.sdk;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.util.Log;

import com.pelvavik.sdk.dialog.TipPopupHelper;
import com.pelvavik.sdk.domain.ResponseData;
import com.pelvavik.sdk.util.ApiClient;

class NoticeTask extends AsyncTask<Void, Void, ResponseData> {
	final UpdateCheckTask task;

	NoticeTask(UpdateCheckTask task) {
		this.task = task;
	}

	@Override
	protected ResponseData doInBackground(Void... params) {
		return fetchNotice(params);
	}

	protected ResponseData fetchNotice(Void... params) {
		// 请求网络
		ApiClient instance = ApiClient.getInstance(task.context);
		return instance.getSdkNotice(YTAppService.sessionToken, YTAppService.gameId,
				YTAppService.channelId);
	}

	@Override
	@SuppressLint("NewApi")
	protected void onPostExecute(ResponseData info) {
		showNotice(info);
	}

	@SuppressLint("NewApi")
	protected void showNotice(ResponseData info) {
		Log.d("notice", "getSDKNotice onPostExecute");
		// Only a response with code 1 shows a popup. A null response or any other code does
		// nothing.
		if (info != null && info.code == 1) {
			Log.d("notice", "getSDKNotice onPostExecute show");

			// Stored statically so that YTSDKManager.recycle can dismiss it later.
			YTSDKManager.mDialog = new TipPopupHelper();
			YTSDKManager.mDialog.showNotice(task.context, info.token,
					info.message, info.time);
			YTSDKManager.mDialog.show();
		}
	}
}
