/*
 * WebView client that keeps every link in the same WebView by loading the url itself and returning
 * true.
 */
package com.pelvavik.sdk.ui;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 网页加载
 */
class RedirectWebViewClient extends WebViewClient {

	final OnkeypayChargeNextActivity activity;

	RedirectWebViewClient(OnkeypayChargeNextActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {// 重定向
		view.loadUrl(url);
		return true;
	}

}
