/*
 * Single entry point the game calls for the channel SDK. Every method, including init, login, pay,
 * exit, role updates and the activity lifecycle callbacks, passes its arguments unchanged to one
 * MogeSDK held through the MogeSDKImpl type. The game has to call the lifecycle methods from the
 * matching callbacks of its own activity, or the channel code never sees them.
 */
package com.talrator.sdk;

import android.content.Context;
import android.content.Intent;

import com.talrator.sdk.bean.RoleInfo;
import com.talrator.sdk.impl.MogeSDKImpl;
import com.talrator.sdk.listener.OnExitListener;
import com.talrator.sdk.listener.OnLoginListener;
import com.talrator.sdk.listener.OnPaymentListener;
import com.talrator.sdk.listener.OnSwitchAccountListener;
import com.talrator.sdk.listener.OnUserLogoutListener;
import com.talrator.sdk.mg.MogeSDK;

/**
 * 魔格 SDK 管理类：每个调用都交给本包所用的渠道实现（mg.MogeSDK）
 */
public class MGSDKManager {
	private static MGSDKManager instance;

	private MogeSDKImpl sdk = new MogeSDK();

	/**
	 * The context is not used. The instance is created on the first call and reused afterwards,
	 * and the method is not synchronized.
	 */
	public static MGSDKManager getInstance(Context context) {
		if (instance == null) {
			instance = new MGSDKManager();
		}
		return instance;
	}

	public void init(Context context) {
		sdk.init(context);
	}

	public void onCreate() {
		sdk.onCreate();
	}

	public void login(Context context, boolean fullScreen, OnLoginListener listener) {
		sdk.login(context, fullScreen, listener);
	}

	public void logout() {
		sdk.logout();
	}

	/**
	 * Every argument, money and role level included, is passed on as the same String the game
	 * gave.
	 */
	public void pay(Context context, String roleId, String roleName, String roleLevel,
			String money, String serverId, String productName, String productDesc,
			String orderNo, OnPaymentListener listener) {
		sdk.pay(context, roleId, roleName, roleLevel, money, serverId, productName, productDesc, orderNo, listener);
	}

	public void exit(Context context, OnExitListener listener) {
		sdk.exit(context, listener);
	}

	public void setUserLogoutListener(OnUserLogoutListener listener) {
		sdk.setUserLogoutListener(listener);
	}

	public void setSwitchAccountListener(OnSwitchAccountListener listener) {
		sdk.setSwitchAccountListener(listener);
	}

	public void updateGameRoleData(Context context, RoleInfo roleInfo) {
		sdk.updateGameRoleData(context, roleInfo);
	}

	/**
	 * The lifecycle forwards do no work of their own; the channel learns of start, resume and the
	 * rest only when the game calls them.
	 */
	public void onStart() {
		sdk.onStart();
	}

	public void onRestart() {
		sdk.onRestart();
	}

	public void onResume() {
		sdk.onResume();
	}

	public void onPause() {
		sdk.onPause();
	}

	public void onStop() {
		sdk.onStop();
	}

	public void onDestroy() {
		sdk.onDestroy();
	}

	public void onNewIntent(Intent intent) {
		sdk.onNewIntent(intent);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		sdk.onActivityResult(requestCode, resultCode, data);
	}

	public void onBackPressed() {
		sdk.onBackPressed();
	}
}
