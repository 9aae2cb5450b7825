/*
 * Shows the charge page for one purchase and starts payment by the chosen method. onCreate reads
 * role, product, server and extra data from the intent, parses the "money" extra, builds the menu
 * names from YTAppService.payTypes and selects the first type. The pay button branches on the
 * selected type's sign: "ptb" runs PtbPayTask, "wxpay" hands off to ChargeFlow, and any other sign
 * runs PayOrderTask. Failure paths report through the static paymentListener and finish the
 * activity. onActivityResult asks the server for the status of orderId when the payment page
 * returns.
 */
package com.pelvavik.sdk.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvavik.sdk.YTAppService;
import com.pelvavik.sdk.domain.AuthParams;
import com.pelvavik.sdk.domain.OnPaymentListener;
import com.pelvavik.sdk.domain.PaymentCallbackInfo;
import com.pelvavik.sdk.domain.PaymentErrorMsg;
import com.pelvavik.sdk.domain.ResponseData;
import com.pelvavik.sdk.util.ApiClient;
import com.pelvavik.sdk.util.DialogUtil;
import com.pelvavik.sdk.util.MResource;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 充值中心：商品、金额、余额、支付方式菜单和支付按钮
 */
public class ChargeActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Static and shared. Every success and failure path here calls it with no null check, so it
     * has to be set before this activity runs.
     */
    public static OnPaymentListener paymentListener;

    String productId;
    String productName;
    String productDesc;
    String roleId;
    String roleName;
    String serverId;
    String serverName;
    String extraData;
    double amount;
    /**
     * ChargeFlow writes it from its worker thread; onActivityResult reads it for the status query.
     */
    String orderId;// 支付宝、微信订单号
    Dialog loadingDialog;
    /**
     * Created on the main thread with the activity, so Runnables posted from ChargeFlow's worker
     * run on the UI thread.
     */
    Handler handler = new Handler();
    /**
     * Filled in the same order as payTypes, so a menu position is also a payTypes index.
     */
    List menuItems = new ArrayList();// 支付方式名称

    private AuthParams payType;// 选中的支付方式，sign为alipay/ptb/wxpay
    private TextView payTypeView;
    private TextView priceView;
    private PopupWindow menuWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MResource.getIdByName(this, "layout", "mgsdk_sdk_charge_one"));
        Intent intent = getIntent();
        roleId = intent.getStringExtra("roleId");
        roleName = intent.getStringExtra("roleName");
        productName = intent.getStringExtra("productName");
        productDesc = intent.getStringExtra("productDesc");
        serverId = intent.getStringExtra("serverId");
        extraData = intent.getStringExtra("extraData");
        // A missing or non-numeric "money" extra throws here.
        amount = Double.parseDouble(intent.getStringExtra("money"));
        for (Object type : YTAppService.payTypes) {
            menuItems.add(((AuthParams) type).username);
        }
        // payTypes needs at least one entry, because get(0) on an empty list throws.
        payType = (AuthParams) YTAppService.payTypes.get(0);

        ((TextView) findView("tv_charge_title")).setText(productName);
        ((TextView) findView("tv_username")).setText(YTAppService.loginUser.username);
        ((TextView) findView("tv_money")).setText(amount + "元");
        ((TextView) findView("tv_balance")).setText("平台币余额：" + YTAppService.balance);
        payTypeView = (TextView) findView("tv_checkpay");
        priceView = (TextView) findView("tv_discounted_price_chargeview");
        payTypeView.setOnClickListener(this);
        findView("iv_close").setOnClickListener(this);
        findView("btn_goto_pay").setOnClickListener(this);
        showPayType();
    }

    private View findView(String name) {
        return findViewById(MResource.getIdByName(this, "id", name));
    }

    // 显示选中的支付方式和按其渠道汇率折算的金额
    private void showPayType() {
        // Example: sign "ptb" maps to MGPTB and "wxpay" to WXPAY. Any other sign, including null,
        // falls back to ALIPAY.
        PayChannel channel = "ptb".equals(payType.sign) ? PayChannel.MGPTB
                : "wxpay".equals(payType.sign) ? PayChannel.WXPAY : PayChannel.ALIPAY;
        payTypeView.setText(payType.username);
        // Example: an amount of 10 with a rate of 0.9 shows "实付：9.0". The raw double product is
        // printed with no rounding.
        priceView.setText("实付：" + amount * channel.rate);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == MResource.getIdByName(this, "id", "iv_close")) {
            // Code 2 marks cancellation, the same code ChargeFlow.onCancel uses.
            payFailed(2, "取消支付");
        } else if (v == payTypeView) {
            View menu = getLayoutInflater().inflate(MResource.getIdByName(this, "layout", "mgsdk_ttw_menu_list"), null);
            ListView listView = menu.findViewById(MResource.getIdByName(this, "id", "lv_menu"));
            listView.setAdapter(new PayMenuAdapter(this));
            listView.setOnItemClickListener(this);
            // Matches the pay type label's width. Passing true makes the popup focusable, so it
            // can be dismissed from outside or with back.
            menuWindow = new PopupWindow(menu, payTypeView.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, true);
            menuWindow.showAsDropDown(payTypeView);
        } else if ("ptb".equals(payType.sign)) {
            new PtbPayTask().execute();
        } else if ("wxpay".equals(payType.sign)) {
            new ChargeFlow(this).start();
        } else {
            new PayOrderTask(this, amount).execute();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes payTypes directly, because menuItems was built from it in the same
        // order.
        payType = (AuthParams) YTAppService.payTypes.get(position);
        showPayType();
        // menuWindow was set when this menu opened, and item clicks only come from that menu.
        menuWindow.dismiss();
    }

    /**
     * 支付宝支付页关闭后向服务端确认订单是否已支付
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Runs for every request and result code. Whether the order was paid comes from the
        // server, not from resultCode.
        new AsyncTask<Void, Void, ResponseData>() {
            @Override
            protected ResponseData doInBackground(Void... params) {
                ResponseData status = new ResponseData();
                try {
                    // Any exception, such as a reply that is not valid JSON, is caught, and the
                    // message becomes a retry notice.
                    status.parseIdentity(new JSONObject(ApiClient.getInstance(ChargeActivity.this)
                            .queryPayStatus(orderId, YTAppService.sessionToken)));
                } catch (Exception e) {
                    e.printStackTrace();
                    status.message = "服务端异常请稍候重试！";
                }
                return status;
            }

            @Override
            protected void onPostExecute(ResponseData status) {
                // Only code 1 counts as paid; every other code goes to payFailed with the server's
                // message.
                if (status.code != 1) {
                    payFailed(status.code, status.message);
                    return;
                }
                PaymentCallbackInfo cbInfo = new PaymentCallbackInfo();
                cbInfo.money = amount;
                cbInfo.msg = "支付宝充值成功！";
                paymentListener.paymentSuccess(cbInfo);
                finish();
            }
        }.execute();
    }

    /**
     * Builds the error with the amount, reports it and closes the page.
     */
    private void payFailed(int code, String message) {
        PaymentErrorMsg msg = new PaymentErrorMsg();
        msg.code = code;
        msg.msg = message;
        msg.money = amount;
        paymentListener.paymentError(msg);
        finish();
    }

    /**
     * 平台币支付：服务端从余额扣款并给出订单，由订单处理页确认
     */
    private class PtbPayTask extends AsyncTask<Void, Void, ResponseData> {

        @Override
        protected void onPreExecute() {
            DialogUtil.showLoading(ChargeActivity.this, "正在努力的加载...");
        }

        @Override
        protected ResponseData doInBackground(Void... params) {
            JSONObject param = new JSONObject();
            try {
                // Keys: "a" session token, "b" username, "c" amount.
                param.put("a", YTAppService.sessionToken);
                param.put("b", YTAppService.loginUser.username);
                param.put("c", amount);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return ApiClient.getInstance(ChargeActivity.this).ptbPay(param.toString());
        }

        @Override
        protected void onPostExecute(ResponseData data) {
            DialogUtil.hideLoading();
            if (data == null || data.code != 1) {
                String errorTip = (data == null) ? "服务端异常请稍候重试！" : data.message;
                Toast.makeText(ChargeActivity.this, errorTip, Toast.LENGTH_SHORT).show();
                // Code 0 stands for no reply at all.
                payFailed(data == null ? 0 : data.code, errorTip);
                return;
            }
            // A static field receives this activity before the order page starts.
            MoblieCardNextDealActivity.parentActivity = ChargeActivity.this;
            Intent intent = new Intent(ChargeActivity.this, MoblieCardNextDealActivity.class);
            // The order page gets the order id from the reply's reference field.
            intent.putExtra("orderId", data.reference);
            intent.putExtra("money", amount);
            // Unlike the failure path, this activity is not finished here.
            startActivity(intent);
        }
    }
}
