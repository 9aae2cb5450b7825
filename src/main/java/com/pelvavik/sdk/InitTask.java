/*
 * Runnable that gets the shared ApiClient for the SDK manager's stored context and calls its init
 * request.
 */
package com.pelvavik.sdk;

import com.pelvavik.sdk.util.ApiClient;

class InitTask implements Runnable {
	final YTSDKManager manager;

	InitTask(YTSDKManager manager) {
		this.manager = manager;
	}

	@Override
	public void run() {
		//请求网络
		ApiClient instance = ApiClient.getInstance(YTSDKManager.acontext);
		instance.init();
	}
}
