/*
 * Holds login fields and builds three JSON bodies under single-letter keys, mixing its own fields
 * with the game id and session token read from YTAppService at call time.
 */
package com.pelvavik.sdk.domain;

import com.pelvavik.sdk.YTAppService;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginRequest {
	public String deviceId;
	public String channel;
	public String version ="";
	public String sessionId;
	public String username;
	public String password;
	public int loginType = 0;
	public int appId = 2;
	public String extra = "";
	/**
	 * Needs a non-null username, because its lowercase copy goes under "a" and a
	 * NullPointerException is not caught here; Locale.ROOT keeps the lowercasing the same on every
	 * device locale.
	 */
	public JSONObject toJson(){
		JSONObject object = new JSONObject();
		try {
			object.put("a",username.toLowerCase(Locale.ROOT));
			object.put("b",password);
			object.put("c",appId);
			object.put("d", YTAppService.gameId);
			object.put("e",deviceId);
			object.put("f",sessionId);
			object.put("g",YTAppService.sessionToken);
			object.put("h",channel);
			object.put("t",extra);
			object.put("v",version);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return object;
	}

	/**
	 * Carries only the shared session token, under "a".
	 */
	public JSONObject toMinimalJson(){
		JSONObject object = new JSONObject();
		try {
			object.put("a", YTAppService.sessionToken);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return object;
	}

	/**
	 * Unlike toJson, this puts the username in as typed and shifts the keys, so "c" holds the game
	 * id here rather than the app id.
	 */
	public JSONObject toLoginJson(){
		JSONObject object = new JSONObject();
		try {
			object.put("a", username);
			object.put("b", appId);
			object.put("c", YTAppService.gameId);
			object.put("d", deviceId);
			object.put("e", sessionId);
			object.put("f", YTAppService.sessionToken);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return object;
	}
}
