/*
 * Carries a payment from the SDK manager to ChargeActivity. The constructor packs the order into
 * an Intent, and doInBackground asks the server for pay info with the session token and username.
 * onPostExecute either shows a toast or stores the balance and per-channel rates before launching
 * the charge screen with the listener attached.
 */
package com.pelvavik.sdk;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.pelvavik.sdk.domain.OnPaymentListener;
import com.pelvavik.sdk.domain.ResponseData;
import com.pelvavik.sdk.ui.ChargeActivity;
import com.pelvavik.sdk.ui.PayChannel;
import com.pelvavik.sdk.util.ApiClient;
import com.pelvavik.sdk.util.DialogUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * 查询充值中心所需信息（余额、各支付渠道汇率），然后打开充值中心
 */
class ShowPayTask extends AsyncTask<Void, Void, ResponseData> {
    final Context context;
    final Intent intent;
    final OnPaymentListener lis;

    /**
     * 参数按PelvaVikSDK.pay经MGSDKManager、mg.MogeSDK依次传入showPay的值命名
     */
    ShowPayTask(YTSDKManager manager, Context context, String roleId, String roleName, String roleLevel,
                String money, String serverId, String productName, String productDesc, String orderNo,
                OnPaymentListener lis) {
        this.context = context;
        this.lis = lis;
        intent = new Intent(context, ChargeActivity.class);
        intent.putExtra("roleId", roleId);
        intent.putExtra("roleName", roleName);
        intent.putExtra("money", money);
        intent.putExtra("serverId", serverId);
        intent.putExtra("productName", productName);
        intent.putExtra("productDesc", productDesc);
        // The order number travels under the extraData key.
        intent.putExtra("extraData", orderNo);
        // Required when context is not an Activity, since starting from such a context without it
        // throws.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    @Override
    protected ResponseData doInBackground(Void... params) {
        JSONObject param = new JSONObject();
        try {
            param.put("a", YTAppService.sessionToken);
            param.put("b", YTAppService.loginUser.username);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ApiClient.getInstance(context).getPayInfo(param.toString());
    }

    @Override
    protected void onPostExecute(ResponseData data) {
        // hideLoading is called first so it runs on both the error and the success path.
        DialogUtil.hideLoading();
        if (data == null || data.code != 1) {
            Toast.makeText(context, data == null ? "服务端异常请稍候重试！" : data.message, Toast.LENGTH_SHORT).show();
            return;
        }
        // On success data.name carries the balance as text, so "12.5" becomes 12.5.
        YTAppService.balance = Double.parseDouble(data.name);
        try {
            // data.message is a JSON object of channel code to rate. A malformed one is logged,
            // and the screen still opens with whatever rates were set before the error.
            JSONObject rates = new JSONObject(data.message);
            for (Iterator<String> codes = rates.keys(); codes.hasNext(); ) {
                String code = codes.next();
                PayChannel.setRateByCode(code, rates.getDouble(code));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Set before starting the activity so ChargeActivity can find the listener when it starts.
        ChargeActivity.paymentListener = lis;
        context.startActivity(intent);
    }
}
