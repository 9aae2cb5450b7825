/*
 * Default IPay that reports every method as supported, supplies no order extension, and sends each
 * payment to VerifyUtils.payVerify with a fixed order URL and VERIFY_PAY.
 */
package com.bridevan.sdk.impl;

import com.bridevan.sdk.IPay;
import com.bridevan.sdk.PayParams;
import com.bridevan.sdk.utils.VerifyUtils;

/**
 * The Default Pay implements of the IPay.
 *
 */
public class SimpleDefaultPay implements IPay {
	
	
	@Override
	public boolean isSupportMethod(String methodName) {
		
		return true;
	}

	@Override
	public String getOrderExtension() {
		return null;
	}

	@Override
	public void pay(PayParams payParams) {
		
		VerifyUtils.payVerify("http://api.example:88/getOrderId.php", VerifyUtils.VERIFY_PAY, payParams);
		
	}
	
}
