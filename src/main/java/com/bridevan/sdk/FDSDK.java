/*
 * Holds the SDK's process-wide state: the game Activity, the config read from assets, the game's
 * listener and the channel's lifecycle callback. init must run first, because every config getter
 * reads developInfo and init also builds the user and pay plugins. Channel results enter through
 * the on*Result methods, which hop to the main thread before reaching the listener. A login result
 * also starts AuthTask, whose server verdict comes back through onAuthResult and is kept as the
 * UToken when successful. Lifecycle calls flow the other way, from the game Activity to the
 * channel callback.
 */
package com.bridevan.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.bridevan.sdk.plugin.FDPay;
import com.bridevan.sdk.plugin.FDUser;
import com.bridevan.sdk.verify.FDVerify;
import com.bridevan.sdk.verify.UToken;

/**
 * FDSDK 入口：读取 assets/developer_config.properties，加载配置的插件，
 * 把 Activity 生命周期交给渠道设置的回调，把渠道结果在主线程上交给游戏的监听器。
 */
public class FDSDK {
	private static final String TAG = "FDSDK";
	private static final String DEVELOPER_CONFIG = "developer_config.properties";

	private static FDSDK instance;

	private Activity context;
	private SDKParams developInfo;
	private IFDSDKListener listener;
	private ActivityCallbackAdapter activityCallback;
	/**
	 * Bound to the main looper at construction, so runnables posted from any thread run on the UI
	 * thread.
	 */
	private Handler mainThreadHandler = new Handler(Looper.getMainLooper());
	// 游戏服务器验证通过的登录信息
	private UToken tokenData;
	private int userId;

	public static FDSDK getInstance() {
		if (instance == null) {
			instance = new FDSDK();
		}
		return instance;
	}

	public void init(Activity context) {
		this.context = context;
		// A missing config asset yields an empty map, so string keys then read as null and the
		// getInt-based getters throw NumberFormatException.
		this.developInfo = new SDKParams(SDKTools.getAssetPropConfig(context, DEVELOPER_CONFIG));
		// 插件按配置的类名创建，构造参数为游戏 Activity
		FDUser.getInstance().init((FDUserAdapter) newPlugin(developInfo.getString("USER_PLUGIN")));
		// A null pay plugin makes FDPay fall back to its default pay, whereas a null user plugin
		// leaves every FDUser call doing nothing.
		FDPay.getInstance().init((IPay) newPlugin(developInfo.getString("PAY_PLUGIN")));
	}

	/**
	 * Returns null for an empty class name or for any failure to load or construct; the class
	 * needs a public constructor taking exactly one Activity. Callers cast the result, so a class
	 * of the wrong type throws ClassCastException in init, outside this try.
	 */
	private Object newPlugin(String className) {
		if (TextUtils.isEmpty(className)) {
			return null;
		}
		try {
			return Class.forName(className).getConstructor(Activity.class).newInstance(context);
		} catch (Exception e) {
			Log.e(TAG, "create plugin failed: " + className, e);
			return null;
		}
	}

	public Activity getContext() {
		return context;
	}

	public SDKParams getSDKParams() {
		return developInfo;
	}

	/**
	 * Throws NumberFormatException if APP_ID is missing or not a decimal integer; the other int
	 * getters behave the same way.
	 */
	public int getAppID() {
		return developInfo.getInt("APP_ID");
	}

	public String getAppKey() {
		return developInfo.getString("APP_KEY");
	}

	public int getCurrChannel() {
		return developInfo.getInt("CHANNEL");
	}

	public int getLogicChannel() {
		return developInfo.getInt("LOGIC_CHANNEL");
	}

	public int getSubId() {
		return developInfo.getInt("SUB_ID");
	}

	public String getSDKVersionCode() {
		return developInfo.getString("SDK_VERSION_CODE");
	}

	public String getAuthURL() {
		return developInfo.getString("AUTH_URL");
	}

	public String getOrderURL() {
		return developInfo.getString("ORDER_URL");
	}

	// 游戏包的 versionCode
	public int getVersionCode() {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return 0;
		}
	}

	public UToken getUToken() {
		return tokenData;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public void setSDKListener(IFDSDKListener listener) {
		this.listener = listener;
	}

	public void setActivityCallback(ActivityCallbackAdapter callback) {
		this.activityCallback = callback;
	}

	/**
	 * On the main thread the runnable runs before this method returns; from any other thread it is
	 * queued and runs later.
	 */
	public void runOnMainThread(Runnable runnable) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			runnable.run();
		} else {
			mainThreadHandler.post(runnable);
		}
	}

	// ============================== 渠道结果 → 游戏
	public void onResult(final int code, final String msg) {
		runOnMainThread(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onResult(code, msg);
				}
			}
		});
	}

	public void onInitResult(final InitResult result) {
		runOnMainThread(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onInitResult(result);
				}
			}
		});
	}

	// 登录成功后把登录信息交给游戏服务器验证
	public void onLoginResult(final String result) {
		runOnMainThread(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onLoginResult(result);
				}
				// This is started inside the main-thread runnable, so AsyncTask.execute is called
				// on the UI thread, and the listener has already seen the raw login result.
				new AuthTask().execute(result);
			}
		});
	}

	public void onLogout() {
		runOnMainThread(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onLogout();
				}
			}
		});
	}

	public void onPayResult(final PayResult result) {
		runOnMainThread(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onPayResult(result);
				}
			}
		});
	}

	/**
	 * A failed token is still reported to the listener but leaves any earlier successful token in
	 * place.
	 */
	private void onAuthResult(UToken token) {
		if (token.isSuc()) {
			tokenData = token;
		}
		if (listener != null) {
			listener.onAuthResult(token);
		}
	}

	private class AuthTask extends AsyncTask<String, Void, UToken> {

		@Override
		protected UToken doInBackground(String... params) {
			// Runs off the main thread so the server check does not block the UI; onPostExecute
			// then delivers on the main thread.
			return FDVerify.auth(params[0]);
		}

		@Override
		protected void onPostExecute(UToken token) {
			onAuthResult(token);
		}
	}

	// ============================== 游戏 Activity 生命周期 → 渠道
	public void onCreate() {
		// Null-checked because no channel callback may be set; every lifecycle forwarder below
		// follows the same pattern.
		if (activityCallback != null) {
			activityCallback.onCreate();
		}
	}

	public void onStart() {
		if (activityCallback != null) {
			activityCallback.onStart();
		}
	}

	public void onRestart() {
		if (activityCallback != null) {
			activityCallback.onRestart();
		}
	}

	public void onResume() {
		if (activityCallback != null) {
			activityCallback.onResume();
		}
	}

	public void onPause() {
		if (activityCallback != null) {
			activityCallback.onPause();
		}
	}

	public void onStop() {
		if (activityCallback != null) {
			activityCallback.onStop();
		}
	}

	public void onDestroy() {
		if (activityCallback != null) {
			activityCallback.onDestroy();
		}
	}

	public void onNewIntent(Intent intent) {
		if (activityCallback != null) {
			activityCallback.onNewIntent(intent);
		}
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (activityCallback != null) {
			activityCallback.onActivityResult(requestCode, resultCode, data);
		}
	}
}
