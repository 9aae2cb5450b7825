/*
 * AsyncTask that fetches an order ID before paying. onPreExecute shows a non-cancelable progress
 * dialog, doInBackground stores the single PayParams and calls FDOrderUtils.getOrder, and
 * onPostExecute dismisses the dialog. It then, on the main thread, either shows a failure toast or
 * copies the order ID, pay way, extension and notify URL into the PayParams and passes them to
 * FDPay. The stored payParams links the background step to the result step.
 */
package com.bridevan.sdk.order;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.bridevan.sdk.FDSDK;
import com.bridevan.sdk.PayParams;
import com.bridevan.sdk.plugin.FDPay;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Issuu order by Http client.
 *
 */
public class OrderTask extends AsyncTask<PayParams, Void, FDOrder> {
	
	/**
	 * Null means no dialog is showing: show creates one only when null, and hide resets it so a
	 * later show builds a new one.
	 */
	private ProgressDialog 		loadingDialog	= null;
	/**
	 * Written in doInBackground and read in onPostExecute; AsyncTask runs these in that order.
	 */
	private PayParams payParams;
	private String url;
	private String orderExt;
	
	public OrderTask(String url, String ext) {
		this.url	= url;
		this.orderExt = ext;
	}

	private void hideProgressDialog(Activity activity){
        if(loadingDialog != null) {
            try {
                // Any dismiss failure is swallowed, and the reference is cleared either way.
                loadingDialog.dismiss();
            }catch (Exception e){}
            loadingDialog = null;
        }
	}
	
	private void onGotOrder(final PayParams payParams, final FDOrder order){
		Log.e("UniSDK", "Get Order Success");
		// A null order means getOrder failed; the user sees a toast and no payment starts.
		FDSDK.getInstance().runOnMainThread(new Runnable() {
			@Override
			public void run() {
				if(order == null){
					Toast.makeText(FDSDK.getInstance().getContext(), "获取订单号失败，麻烦重新购买！", Toast.LENGTH_SHORT).show();
					return;
				}
				if(order != null){
					Log.d("FDSDK", "订单号:" + order.getOrder());
					Log.d("FDSDK", "扩展数据:" + order.getExtension());
                    String extension = order.getExtension();
                    payParams.setOrderID(order.getOrder());
                    payParams.setPayWay(order.getPayWay());
					payParams.setExtension(extension);
					try {
						// The extension must be JSON with a notifyUrl string; otherwise the
						// exception is printed, the notify URL stays unset, and payment still
						// proceeds.
						JSONObject object = new JSONObject(extension);
						payParams.setPayNotifyUrl(object.getString("notifyUrl"));
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				FDPay.getInstance().pay(payParams);
			}
		});
	}
	
	/**
	 * 显示一个ProgressDialog。
	 * @param activity
	 * @param msg
	 */
	private void showProgressDialog(Activity activity, String msg){
		if(loadingDialog == null){
			loadingDialog = new ProgressDialog(activity);
			loadingDialog.setIndeterminate(true);
			loadingDialog.setCancelable(false);
			loadingDialog.setMessage(msg);
			loadingDialog.show();
		}
	}

	@Override
	protected FDOrder doInBackground(PayParams... params) {
		// Only the first PayParams passed to execute is used.
		payParams	= params[0];
		return FDOrderUtils.getOrder(url, payParams, this.orderExt);
	}

	@Override
	protected void onPostExecute(FDOrder order) {
		hideProgressDialog(FDSDK.getInstance().getContext());
		onGotOrder(payParams, order);
	}

	@Override
	protected void onPreExecute() {
		showProgressDialog(FDSDK.getInstance().getContext(), "正在获取订单号...");
	}
	
	
}
