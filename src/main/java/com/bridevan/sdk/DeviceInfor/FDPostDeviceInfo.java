/*
 * Gathers device identifiers and display facts (telephony IDs, Wi‑Fi MAC, brand, model, screen
 * size) and posts them as form parameters, with an MD5 signature over the IMEI, to a fixed HTTPS
 * endpoint. A caller builds the object with a Context and calls postToService, which runs the
 * gathering and the request on an AsyncTask background thread. The stored Context is the only
 * state the methods share. A separate MAC lookup reads sysfs, trying wlan0 first and then eth0.
 * Failures during the post are caught and printed, never reported to the caller.
 */
package com.bridevan.sdk.DeviceInfor;

import android.content.Context;
import android.graphics.Point;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.bridevan.sdk.utils.EncryptUtils;
import com.bridevan.sdk.utils.FDHttpUtils;

import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.Reader;
import java.util.HashMap;
import java.util.Map;

public class FDPostDeviceInfo {
	/**
	 * Set once by the constructor and used by postDeviceInfo for every system-service lookup.
	 */
	private Context		context		= null;
	public FDPostDeviceInfo(Context context){
		this.context	= context;
	}
	
	
	
	
	
	/**
	 * Exists only to move postDeviceInfo off the calling thread; the input strings and the
	 * returned string are ignored, and onPostExecute does nothing.
	 */
	private class PostAsyncTask extends AsyncTask<String, Integer, String>{

		public PostAsyncTask() {}

		@Override
		protected String doInBackground(String... params) {
			postDeviceInfo();
			return "dsfwfdsafd";
		}

		@Override
		protected void onPostExecute(String result) {
		}
	}

	
	
	public String getPhoneBlutoothDeviceAddress() {
		return "";
	}

	/**
	 * Reads the ID through TelephonyManager; any exception it throws here is caught by
	 * postDeviceInfo.
	 */
	public String getPhoneIMEI(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getDeviceId();
	}

	public String getPhoneIMSI(Context context) {
		TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getSubscriberId();
	}

	public String getPhoneMAC(Context context) {
		// Takes the Wi‑Fi service from the application context rather than the given one.
		WifiManager  wifiManager  = (WifiManager)context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		return wifiManager.getConnectionInfo().getMacAddress();
	}
	
	/**
	 * Runs a shell cat of the wlan0 sysfs address and keeps the first line, trimmed; an empty
	 * result leads to the eth0 fallback below.
	 */
	public String getPhoneMac(){
		String mac = "";
		try {
			Process process = Runtime.getRuntime().exec("cat /sys/class/net/wlan0/address ");
			InputStreamReader ir = new InputStreamReader(process.getInputStream());
			LineNumberReader input = new LineNumberReader(ir);
			String line = "";  
	        // Stops at the first line read, or at end of output, in which case mac stays empty.
	        while (line != null) { 
	            line = input.readLine();
	            if (line != null) {  
	                mac = line.trim();  
	                break;
	            }
	        }
			input.close();
			process.destroy();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		// fall back to the ethernet interface address
		if (TextUtils.isEmpty(mac)) {
			try {
				// A MAC written as six colon-separated hex pairs is 17 characters, so substring(0,
				// 17) drops the trailing newline; a shorter file throws, the exception is printed,
				// and mac stays empty.
				mac = loadFileAsString("/sys/class/net/eth0/address").toLowerCase().substring(0, 17);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		return mac;
	}

	public String getPhoneManufacturer() {
		return Build.BRAND;
	}

	public String getPhoneModelType() {
		return Build.MODEL;
	}

	public String getPhoneResolution(Context context) {
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		Point point = new Point();
		display.getSize(point);
		// Height comes first, so a 1080-wide, 1920-high display gives "1920 * 1080".
		StringBuilder resolution = new StringBuilder(String.valueOf(point.y)).append(" * ").append(point.x);
		return resolution.toString();
	}
	
	private void postDeviceInfo(){
		try {
			String imei = getPhoneIMEI(context);
			Map<String, String> params	= new HashMap<String, String> ();
			params.put("imei", imei);							// imei
			// String concatenation turns a null value into the text "null"; only imei is put into
			// the map as returned, possibly null.
			params.put("imsi", "" + getPhoneIMSI(context));		// imsi
			params.put("px", "" + getPhoneResolution(context));	// px
			params.put("model", "" + getPhoneModelType());		// model
			params.put("mac", "" + getPhoneMAC(context));		// mac
			params.put("factory", "" + getPhoneManufacturer());		// 设备factory
			
			// The signature is the lowercase MD5 of "imei=" + imei followed directly by the key
			// text, with no separator.
			String signStr = "imei=" + imei + "YOUR_SIGN_KEY";
			String sign = EncryptUtils.md5(signStr).toLowerCase();
			params.put("sign", sign);
			// Only these two lines depend on the FDSDK tag being loggable at DEBUG; the result log
			// below is always written.
			if (Log.isLoggable("FDSDK", Log.DEBUG)) {
				Log.d("FDSDK", "imei : " + getPhoneIMEI(context));
				Log.d("FDSDK", "设备信息请求参数：" + params.toString());
			}
			String result = FDHttpUtils.httpPost("https://api.example/deviceRecord.php", params);
			Log.d("FDSDK", "The order result is " + result);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The argument is ignored by the task; AsyncTask expects execute to be called on the UI
	 * thread.
	 */
	public void postToService(){
		new PostAsyncTask().execute("fdsafdsaf");
	}
	
	
	
	
	
    private String loadFileAsString(String filePath) throws Exception {
        // The reader is closed in the finally block even when reading fails.
        FileReader reader    = new FileReader(filePath);
        try {
            return loadReaderAsString(reader);
        } finally {
            reader.close();
        }
    }

    private String loadReaderAsString(Reader reader) throws Exception {
        StringBuilder builder    = new StringBuilder();
        char[]        buffer    = new char[4096];
        // Appends 4096-character chunks until read returns -1; an empty file yields "".
        int           readLength= reader.read(buffer);
        while (readLength >= 0) {
            builder.append(buffer, 0, readLength);
            readLength = reader.read(buffer);
        }
        return builder.toString();
    }
	
	
}
