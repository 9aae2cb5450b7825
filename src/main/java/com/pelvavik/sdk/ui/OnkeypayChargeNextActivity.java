package com.pelvavik.sdk.ui;

import android.app.Activity;

/**
 * 一键支付下一步（网页支付）页面
 */
public class OnkeypayChargeNextActivity extends Activity {
}
