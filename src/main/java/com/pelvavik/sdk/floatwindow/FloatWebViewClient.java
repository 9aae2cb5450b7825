/*
 * Ties a loading dialog to WebView page loads in the float web activity. onPageStarted shows
 * DialogUtil's loading dialog and onPageFinished hides it. shouldOverrideUrlLoading lets every
 * link load in the same WebView.
 */
package com.pelvavik.sdk.floatwindow;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pelvavik.sdk.util.DialogUtil;

class FloatWebViewClient extends WebViewClient {
    final FloatWebActivity activity;

    FloatWebViewClient(FloatWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        System.out.println("onPageFinished");
        try {
            // Any exception from hiding is printed and swallowed, so the page-finished callback
            // never throws.
            DialogUtil.hideLoading();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        System.out.println("onPageStarted");
        // Skipped while the activity is finishing or a loading dialog is already up, so redirects
        // do not stack dialogs.
        if (!activity.isFinishing() && !DialogUtil.isLoadingShowing()) {
            DialogUtil.showLoading(activity, "");
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        System.out.println("showDialog url =" + url);
        // Returning false means the WebView loads the URL itself.
        return false;
    }

}
