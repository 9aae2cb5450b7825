package com.talrator.sdk.listener;

/**
 * 支付监听器
 * 
 */
public interface OnPaymentListener {
	/**
	 * 支付成功
	 * @param paymentResult 支付结果
	 */
	public void onPaySuccess(PaymentResult paymentResult);
	
	/**
	 * 支付失败
	 * @param code 错误代码
	 * @param errorMsg 错误信息
	 */
	public void onPayFailure(int code, String errorMsg, String money);
}
