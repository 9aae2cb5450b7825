/*
 * Sends the app, channel, device and version identifiers plus a signed extension string to the
 * auth URL, and turns the JSON reply into a UToken. auth builds and signs the request, then hands
 * the raw reply to parseAuthResult. Every failure path yields an empty UToken, so auth never
 * returns null.
 */
package com.bridevan.sdk.verify;

import android.text.TextUtils;
import android.util.Log;

import com.bridevan.sdk.FDSDK;
import com.bridevan.sdk.SDKTools;
import com.bridevan.sdk.utils.EncryptUtils;
import com.bridevan.sdk.utils.FDHttpUtils;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FDVerify {


	public static UToken auth(String extensionJson) {
		UToken uToken = null;
		
		try {
			// The encoded form is used both in the request and in the signed string, so both sides
			// sign the same bytes.
			extensionJson = URLEncoder.encode(extensionJson,"UTF-8");
			if (Log.isLoggable("FDSDK", Log.DEBUG)) {
				Log.i("FDSDK", "走入请求处转换----" + extensionJson);
			}
			Map<String, String> map = new HashMap<String, String>();
			map.put("appID", FDSDK.getInstance().getAppID() + "");
			String channelID = FDSDK.getInstance().getCurrChannel()+"";
			String logicChannelID=FDSDK.getInstance().getLogicChannel() + "";
			map.put("channelID", channelID);
			map.put("logicChannelID", logicChannelID);
			map.put("extension", extensionJson);
			
			String imei = SDKTools.getIMEI(FDSDK.getInstance().getContext());
			map.put("imei", imei);
			String mac = SDKTools.getMacAddress(FDSDK.getInstance().getContext());
			map.put("mac", mac);
			String sdkVersionCode = FDSDK.getInstance().getSDKVersionCode();
			map.put("sdkVersionCode", sdkVersionCode);
			map.put("versionCode", FDSDK.getInstance().getVersionCode() + "");
			map.put("subID",FDSDK.getInstance().getSubId()+"");

			StringBuilder sb=new StringBuilder();
			// The app key is appended with no separator; for example, appID 1, channelID 2 and
			// extension {} give appID=1&channelID=2&extension=%7B%7Dk when the key is k.
			sb.append("appID=").append(FDSDK.getInstance().getAppID()+"").append("&channelID=").append(channelID)
					.append("&extension=").append(extensionJson).append(FDSDK.getInstance().getAppKey());
			// Only appID, channelID and extension are signed; the other parameters can change
			// without affecting the MD5 value.
			String sign = EncryptUtils.md5(sb.toString()).toLowerCase();
			map.put("sign", sign);
			String authResult = FDHttpUtils.httpPost(FDSDK.getInstance().getAuthURL(),
					map);

			if (Log.isLoggable("FDSDK", Log.DEBUG)) {
				Log.d("FDSDK", "request params is " + map.toString());
				Log.d("FDSDK", "The sign is " + sign + " The auth result is " + authResult);
			}

			uToken = parseAuthResult(authResult);
		} catch (Exception e) {
			e.printStackTrace();
			// Any exception, including a failed POST or a failed encode, ends in an empty token
			// rather than null.
			uToken = new UToken();
		}

		return uToken;
	}

	private static UToken parseAuthResult(String authResult) {
		UToken uToken = null;
		// A null reply, an empty reply, a non-zero errorCode and malformed JSON all give an empty
		// UToken.
		if (authResult!=null&&!TextUtils.isEmpty(authResult)) {
            try {
                JSONObject authResultJson = new JSONObject(authResult);
                int errorCode = authResultJson.getInt("errorCode");
                if (errorCode != 0) {
                    Log.d("FDSDK", "auth failed. the state is " + errorCode);
                    uToken = new UToken();

                } else {
                    JSONObject data = authResultJson.getJSONObject("data");
                    // Used when the data object has no sdkUserName key.
                    String sdkUsername = "test";
                    if (data.has("sdkUserName"))
                        sdkUsername = data.getString("sdkUserName");
                    Log.d("FDSDK", "sdkUsername:" + sdkUsername);
                    // userID is read twice, once as an int and once as a string; if any of these
                    // keys is missing, the JSONException branch gives an empty token.
                    uToken = new UToken(data.getInt("userID"), data.getString("sdkUserID"), data.getString("userID")
                            , sdkUsername, data.getString("token"), data.getString("extension"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
                uToken = new UToken();
            }
        } else {
            uToken = new UToken();
        }

		return uToken;
	}
}
