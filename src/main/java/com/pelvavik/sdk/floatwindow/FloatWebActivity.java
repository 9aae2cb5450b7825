/*
 * Shows a web page opened from the floating window, using the "url" intent extra. JavaScript is
 * enabled, and the WebView client, chrome client and two tasks each receive this activity. The
 * package-visible view fields are therefore reachable from them. The back text steps back through
 * the web history while there is one, and otherwise closes the activity; the cancel icon always
 * closes it.
 */
package com.pelvavik.sdk.floatwindow;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.pelvavik.sdk.util.MResource;

/**
 * 悬浮窗打开的网页：背景图片和链接由服务器给出，网页地址由悬浮窗传入
 */
public class FloatWebActivity extends Activity implements View.OnClickListener {

    String url;
    String imageUrl;
    View backgroundView;
    View progressView;
    View contentView;
    WebView webView;
    private View backView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MResource.getIdByName(this, "layout", "mgsdk_sdk_float_web"));
        backgroundView = findViewById(MResource.getIdByName(this, "id", "rl_web"));
        progressView = findViewById(MResource.getIdByName(this, "id", "pb"));
        webView = findViewById(MResource.getIdByName(this, "id", "wv_content"));
        // contentView is the same object as the WebView, not a separate container.
        contentView = webView;
        backView = findViewById(MResource.getIdByName(this, "id", "tv_back"));
        backView.setOnClickListener(this);
        findViewById(MResource.getIdByName(this, "id", "iv_cancel")).setOnClickListener(this);

        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new FloatWebViewClient(this));
        webView.setWebChromeClient(new FloatWebChromeClient(this));
        // A missing extra gives null here, and that value is passed to loadUrl.
        url = getIntent().getStringExtra("url");
        webView.loadUrl(url);
        // 背景图片
        new FloatInfoTask(this).execute();
        // 刷新礼包提示
        new UserInfoTask(this).execute();
    }

    @Override
    public void onClick(View v) {
        if (v == backView && webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }
}
