/*
 * Background job started by the service after login. It sends the session token and the logged-in
 * username as a JSON body to queryBalance, then stores the parsed balance in the service's shared
 * static state.
 */
package com.pelvavik.sdk;

import com.pelvavik.sdk.domain.ResponseData;
import com.pelvavik.sdk.util.ApiClient;
import com.pelvavik.sdk.util.LogUtil;

import org.json.JSONObject;

class LoginSuccessTask implements Runnable {
	final YTAppService service;

	LoginSuccessTask(YTAppService service) {
		this.service = service;
	}

	@Override
	public void run() {
		JSONObject param;
		try {
			param = new JSONObject();
			param.put("a", YTAppService.sessionToken);
			param.put("b", YTAppService.loginUser.username);
			ResponseData returnVal = ApiClient.getInstance(service).queryBalance(param.toString());
			if (returnVal != null) {
				// returnVal.name holds the balance as text. A non-numeric value throws
				// NumberFormatException, which the catch below handles, so the previous balance
				// stays.
				YTAppService.balance = Double.parseDouble(returnVal.name);
			}
			LogUtil.log("用户登录成功");
			
		} catch (NullPointerException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
