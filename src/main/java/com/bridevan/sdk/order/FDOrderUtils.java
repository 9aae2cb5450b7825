/*
 * Requests an order ID from a server. getOrder builds form parameters from the FDSDK singleton,
 * the logged-in user's token and the PayParams, adds an MD5 signature from generateSign, posts
 * them, and turns the JSON reply into an FDOrder via parseOrderResult. The signed fields must
 * carry the same values as the posted ones, so the two must be changed together. Null is returned
 * when no user is logged in, when any step throws, or when the server's errorCode is not zero.
 */
package com.bridevan.sdk.order;

import android.util.Log;

import com.bridevan.sdk.FDSDK;
import com.bridevan.sdk.PayParams;
import com.bridevan.sdk.utils.EncryptUtils;
import com.bridevan.sdk.utils.FDHttpUtils;
import com.bridevan.sdk.verify.UToken;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Issuu order by Http client.
 *
 */
public class FDOrderUtils {
	
	/**
	 * Joins key=value pairs in this fixed key order with "&", appends the app key directly after
	 * the userID value with no separator, and takes the lowercase MD5. A null orderExt is appended
	 * as the text "orderExt=null", although getOrder then leaves that parameter out.
	 */
	private static String generateSign(UToken token, PayParams payParams, String orderExt) throws UnsupportedEncodingException {
		StringBuilder builder = new StringBuilder();
		builder.append("appID="	).append(FDSDK.getInstance().getAppID()		)
			   .append("&")
		.append("channelID="	).append(FDSDK.getInstance().getCurrChannel()		)
			   .append("&")
		.append("extension="	).append(payParams.getExtension()	)
				.append("&")
		.append("money="		).append(payParams.getPrice() * payParams.getBuyNum()	)
			   .append("&")
		.append("orderExt="		).append(orderExt					)
			   .append("&")
		.append("productID="	).append(payParams.getProductId()	)
			   .append("&")
		.append("productName="	).append(payParams.getProductName())
			   .append("&")
		.append("productDesc="	).append(payParams.getProductDesc())
			   .append("&")
		.append("roleID="		).append(payParams.getRoleId()		)
			   .append("&")
		.append("roleName="		).append(payParams.getRoleName()	)
			   .append("&")
		.append("serverID="		).append(payParams.getServerId()	)
			   .append("&")
		.append("serverName="	).append(payParams.getServerName()	)
			   .append("&")
		.append("userID="		).append(token.getUserID()			)
        
		.append(FDSDK.getInstance().getAppKey())
		;
		String sign	= EncryptUtils.md5(builder.toString()).toLowerCase();
		Log.d("FDSDK", "The getOrderID sign is " + sign);
		return 	sign;
	}

	public static FDOrder getOrder(String url, PayParams payParams, String orderExt){
		FDOrder result	= null;
		try {
			UToken token	= FDSDK.getInstance().getUToken();
			// Without a token no request is made and the caller gets null.
			if(token == null ){
				Log.e("FDSDK", "The user now not logined. the token is null");
				return result;
			}
			
			Map<String, String> params	= new HashMap<String, String> ();
			params.put("appID"			, "" + FDSDK.getInstance().getAppID()		);
			params.put("channelID"		, "" + FDSDK.getInstance().getCurrChannel()		);
			// logicChannelID, versionCode and subID are posted but are not part of the signed
			// text.
			params.put("logicChannelID"	, "" + FDSDK.getInstance().getLogicChannel()	);
			params.put("userID"			, "" + token.getUserID()			);
			
			params.put("productID"		, payParams.getProductId()		);
			params.put("productName"	, payParams.getProductName()	);
			params.put("productDesc"	, payParams.getProductDesc()	);
			params.put("money"			, "" + payParams.getPrice() * payParams.getBuyNum() );
			params.put("roleID"			, "" + payParams.getRoleId()	);
			params.put("roleName"		, payParams.getRoleName()		);
			params.put("serverID"		, payParams.getServerId()		);
			params.put("serverName"		, payParams.getServerName()		);
			params.put("extension"		, payParams.getExtension()		);
			params.put("versionCode"	, "" + FDSDK.getInstance().getVersionCode());
            params.put("subID"			, "" + FDSDK.getInstance().getSubId()	);
			// orderExt is sent only when present.
			if(orderExt != null){
				params.put("orderExt", orderExt);
			}
			params.put("sign"			, generateSign(token, payParams, orderExt)	);
			
			Log.d("FDSDK", "请求参数：" + params.toString());
			
			String args	= FDHttpUtils.httpPost(url, params);
			Log.d("FDSDK", "The order result is " + args);
			
			// Any exception before or during the request skips parsing and leaves result null.
			result	= parseOrderResult(args);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;

	}
	
	
	/**
	 * Expects {"errorCode":0,"data":{"orderID":...,"extension":...,"payWay":int}}; a nonzero
	 * errorCode, a missing field or unparsable text all give null.
	 */
	private static FDOrder parseOrderResult(String result){
		FDOrder order	= null;
		try {
			JSONObject object	= new JSONObject(result);
			int state	= object.getInt("errorCode");
			if(state != 0){
				Log.d("FDSDK", "get order failed. the state is " + state);
				return order;
			}
			JSONObject dataJson = object.getJSONObject("data");
			order	= new FDOrder(dataJson.getString("orderID"), dataJson.getString("extension"), dataJson.getInt("payWay"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return order;
	}
	
	
}
