/*
 * Shows an order-being-processed screen while a background thread checks the order's status.
 * onCreate reads the order id and amount from the intent, fills the views, spins the loading image
 * and makes the confirm button unclickable. The handler and the polling flag are set before the
 * thread starts, because the runnable is given this activity. onDestroy clears polling; the field
 * is volatile, so the polling thread sees the change without locking. showResultDialog reports a
 * failed order together with its id.
 */
package com.pelvavik.sdk.ui;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvavik.sdk.util.DialogUtil;
import com.pelvavik.sdk.util.MResource;

/**
 * 订单处理中：轮询订单状态直到成功或失败
 */
public class MoblieCardNextDealActivity extends Activity implements View.OnClickListener {

    static Activity parentActivity;// 发起支付的充值中心

    volatile boolean polling;
    String orderId;
    double money;
    int retryCount;
    Handler handler;
    TextView statusText;
    View submitButton;
    ImageView loadingImage;
    Dialog resultDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MResource.getIdByName(this, "layout", "mgsdk_ttw_order_dealing"));
        orderId = getIntent().getStringExtra("orderId");
        // An intent without a money extra leaves the amount at 0.
        money = getIntent().getDoubleExtra("money", 0);
        statusText = findViewById(MResource.getIdByName(this, "id", "tv_order_tip"));
        ((TextView) findViewById(MResource.getIdByName(this, "id", "tv_orderid"))).setText(orderId);
        loadingImage = findViewById(MResource.getIdByName(this, "id", "iv_circle"));
        loadingImage.startAnimation(DialogUtil.createRotateAnimation());
        submitButton = findViewById(MResource.getIdByName(this, "id", "btn_sure"));
        submitButton.setOnClickListener(this);
        // While unclickable, the button ignores taps; once it is made clickable, onClick just
        // finishes the activity.
        submitButton.setClickable(false);
        handler = new PayStatusHandler(this);
        polling = true;
        new Thread(new PayPollRunnable(this)).start();
    }

    @Override
    public void onClick(View v) {
        finish();
    }

    @Override
    protected void onDestroy() {
        polling = false;
        super.onDestroy();
    }

    /**
     * 订单失败：提示联系客服
     */
    void showResultDialog() {
        resultDialog = new Dialog(this, MResource.getIdByName(this, "style", "mgsdk_customDialog"));
        View view = getLayoutInflater().inflate(MResource.getIdByName(this, "layout", "mgsdk_sdk_tell_service"), null);
        ((TextView) view.findViewById(MResource.getIdByName(this, "id", "tv_orderid_title"))).setText("订单处理失败，请联系客服。订单号：" + orderId);
        view.findViewById(MResource.getIdByName(this, "id", "btn_sure")).setOnClickListener(new CancelPayClickListener(this));
        resultDialog.setContentView(view);
        // Back and outside taps don't dismiss the dialog, so its button, wired to
        // CancelPayClickListener, is the way out.
        resultDialog.setCancelable(false);
        resultDialog.show();
    }
}
