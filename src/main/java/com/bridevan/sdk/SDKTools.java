/*
 * Static helpers with no shared state; FDSDK.init uses getAssetPropConfig to load its
 * configuration.
 */
package com.bridevan.sdk;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * 工具类：网络、设备信息、assets 配置读取
 */
public class SDKTools {

	/**
	 * True only when there is an active network and it reports connected; no active network gives
	 * false.
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static String getIMEI(Context context) {
		// A null device ID becomes an empty string; getDeviceId needs the phone-state permission.
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String imei = tm.getDeviceId();
		return imei == null ? "" : imei;
	}

	public static String getMacAddress(Context context) {
		// Uses the application context for the Wi-Fi service, and a null MAC becomes an empty
		// string.
		WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		String mac = wm.getConnectionInfo().getMacAddress();
		return mac == null ? "" : mac;
	}

	// 读取 assets 下的 properties 文件
	public static Map<String, String> getAssetPropConfig(Context context, String assetName) {
		// Only string keys are copied. A missing or unreadable asset is logged and yields an empty
		// map, never null, so lookups then return null.
		Map<String, String> configs = new HashMap<String, String>();
		InputStream in = null;
		try {
			in = context.getAssets().open(assetName);
			Properties prop = new Properties();
			prop.load(in);
			for (String key : prop.stringPropertyNames()) {
				configs.put(key, prop.getProperty(key));
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return configs;
	}
}
