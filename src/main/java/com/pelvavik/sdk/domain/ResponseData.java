/*
 * Holds the decoded fields of a server reply. Each parse method reads one reply shape from a
 * JSONObject into a subset of these public fields and leaves the rest as they were. Most shapes
 * put the result code under "a" and read the rest by single-letter keys, while parseResponseStatus
 * and parseResultCode use the plain keys "code", "message" and "status". Parsing stops at the
 * first JSONException, which is printed and swallowed, so fields assigned before the failing key
 * keep their new values and later fields keep their old ones.
 */
package com.pelvavik.sdk.domain;

import org.json.JSONException;
import org.json.JSONObject;

public class ResponseData {
	public int code;
    public String remark;
    public String message;
    public long timestamp;
    public String title;
    public String reference;
    public String detail;
    public int status;
    public String name;
	public int version;
	public String extra;
	public String type;
	public String token;
	public String time;
	public String url;
	public String imageUrl;
	public boolean enabled;
    public String extraInfo;
    public String subtitle;

	/**
	 * isNull is true for a missing key as well as for a JSON null, so either case gives code 0 and
	 * an empty message; a value of the wrong type, such as "abc" under "a", throws and leaves
	 * message unchanged.
	 */
	public void parseBasic(JSONObject jsonData) {
        try {
            code = (jsonData.isNull("a")) ? 0 : jsonData.getInt("a");
            message = (jsonData.isNull("b")) ? "" : jsonData.getString("b");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Keys are read in the order a, b, c, g, d, f, e, so a failure on "e" comes after every string
     * field has been set.
     */
    public void parseDetail(JSONObject jsonData) {
        try {
            code = (jsonData.isNull("a")) ? 0 : jsonData.getInt("a");
            name = (jsonData.isNull("b")) ? "" : jsonData.getString("b");
            remark = (jsonData.isNull("c")) ? "" : jsonData.getString("c");
            message = (jsonData.isNull("g")) ? "" : jsonData.getString("g");
            title = (jsonData.isNull("d")) ? "" : jsonData.getString("d");
            detail = (jsonData.isNull("f")) ? "" : jsonData.getString("f");
            // getString runs before isNull, so a missing "e" throws and timestamp keeps its
            // previous value; an empty string or a JSON null gives 0, and 42 or "42" gives 42.
            timestamp = "".equals(jsonData.getString("e")) ? 0 : (jsonData.isNull("e")) ? 0 : jsonData.getLong("e");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void parseSummary(JSONObject jsonData) {
        try {
            code = (jsonData.isNull("a")) ? 0 : jsonData.getInt("a");
            name = (jsonData.isNull("b")) ? "" : jsonData.getString("b");
            message = (jsonData.isNull("c")) ? "" : jsonData.getString("c");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
	public void parseCategory(JSONObject jsonData) {
		try {
			code = (jsonData.isNull("a")) ? 0 : jsonData.getInt("a");
			type = (jsonData.isNull("b")) ? "" : jsonData.getString("b");
			message = (jsonData.isNull("c")) ? "" : jsonData.getString("c");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	public void parseReference(JSONObject jsonData) {
		try {
			code = (jsonData.isNull("a")) ? 0 : jsonData.getInt("a");
			message = (jsonData.isNull("b")) ? "" : jsonData.getString("b");
			reference = (jsonData.isNull("c")) ? "" : jsonData.getString("c");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
    public void parseNameInfo(JSONObject jsonData) {
        try {
            code = (jsonData.isNull("a")) ? 0 : jsonData.getInt("a");
            subtitle = (jsonData.isNull("b")) ? "" : jsonData.getString("b");
            message = (jsonData.isNull("c")) ? "" : jsonData.getString("c");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

	public void parseMessage(JSONObject jsonData) {
		try {
			code = (jsonData.isNull("a")) ? 0 : jsonData.getInt("a");
			message = (jsonData.isNull("b")) ? "" : jsonData.getString("b");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	public void parseIdentity(JSONObject jsonData) {
		try {
			code = (jsonData.isNull("a")) ? 0 : jsonData.getInt("a");
			// Only "a" and "g" are read; unlike parseMessage, "b" is ignored.
			message = (jsonData.isNull("g")) ? "" : jsonData.getString("g");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	public void parseTitle(JSONObject jsonData) {
		try {
			code = (jsonData.isNull("a")) ? 0 : jsonData.getInt("a");
			message = (jsonData.isNull("g")) ? "" : jsonData.getString("g");
			// optInt and optString never throw, so a missing "v" gives version -1 and a missing
			// "u" gives an empty extra.
			version = jsonData.optInt("v",-1);
			extra = jsonData.optString("u","");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
    public void parseVersion(JSONObject jsonData) {
        try {
            code = (jsonData.isNull("a")) ? 0 : jsonData.getInt("a");
            message = (jsonData.isNull("g")) ? "" : jsonData.getString("g");
            // A missing "t" or "time" gives an empty string instead of an exception.
            token = jsonData.optString("t","");
            time = jsonData.optString("time","");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
	public void parseUrls(JSONObject jsonData) {
		try {
			code = (jsonData.isNull("a")) ? 0 : jsonData.getInt("a");
			// url and imageUrl default to empty strings, so only the "a" lookup can throw here.
			url = jsonData.optString("url","");
			imageUrl = jsonData.optString("img_url","");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	public void parseFlag(JSONObject jsonData) {
		try {
			code = (jsonData.isNull("a")) ? 0 : jsonData.getInt("a");
			// enabled defaults to true when "b" is missing or cannot be read as a boolean.
			enabled = jsonData.optBoolean("b",true);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	public void parseHeader(JSONObject jsonData) {
		try {
			code = (jsonData.isNull("a")) ? 0 : jsonData.getInt("a");
			message = (jsonData.isNull("b")) ? "" : jsonData.getString("b");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	public void parseContent(JSONObject jsonData) {
		try {
			code = (jsonData.isNull("a")) ? 0 : jsonData.getInt("a");
			message = (jsonData.isNull("b")) ? "" : jsonData.getString("b");
			// extraInfo comes from "c"; all three fields fall back to 0 or an empty string when
			// their key is missing or null.
			extraInfo = (jsonData.isNull("c")) ? "" : jsonData.getString("c");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

    /**
     * Unlike the letter-keyed shapes, a missing "status" gives 1, not 0, while a missing "code" or
     * "message" gives 0 or an empty string.
     */
    public void parseResponseStatus(JSONObject jsonData) {
        try {
            code = jsonData.isNull("code") ? 0 : jsonData.getInt("code");
            message = jsonData.isNull("message") ? "": jsonData.getString("message");
            status = jsonData.isNull("status") ? 1 : jsonData.getInt("status");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

	public void parseResultCode(JSONObject json) {
		try {
			code = json.isNull("code") ? 0 : json.getInt("code");
			message = json.isNull("message") ? "" : json.getString("message");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
