/*
 * Defines the calls a game makes into the platform SDK. init with a context comes first. Login,
 * pay and exit then report back through listeners, and logout has no callback of its own. Setters
 * register listeners for logout and account switching, and updateGameRoleData submits role data.
 * Lifecycle and activity-event hooks exist for the host to forward; MogeSDK implements them all on
 * top of the vendor manager.
 */
package com.talrator.sdk.impl;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import com.talrator.sdk.bean.RoleInfo;
import com.talrator.sdk.listener.OnExitListener;
import com.talrator.sdk.listener.OnLoginListener;
import com.talrator.sdk.listener.OnPaymentListener;
import com.talrator.sdk.listener.OnSwitchAccountListener;
import com.talrator.sdk.listener.OnUserLogoutListener;

public interface MogeSDKImpl {
	/**
	 * 初始化SDK
	 * 
	 * @param context
	 */
	void init(Context context);

	/**
	 * These hooks are named after Android Activity callbacks, and each one is meant to be called
	 * at the matching point in the host's lifecycle.
	 */
	void onCreate();

	/**
	 * 显示登录界面
	 * 
	 * @param context
	 * @param fullScreen
	 * @param listener
	 */
	void login(Context context, boolean fullScreen, OnLoginListener listener);

	void onStart();

	void onResume();

	void onRestart();

	void onPause();

	void onStop();

	void onDestroy();

	/**
	 * 显示支付界面
	 * 
	 * @param context
	 * @param productName
	 *            商品名称
	 * @param money
	 *            商品价格
	 * @param productDesc
	 *            商品描述
	 * @param orderNo
	 *            订单号
	 * @param listener
	 */
	void pay(Context context, String roleId, String roleName, String roleLevel,
			String money, String serverId, String productName, String productDesc,
			String orderNo, OnPaymentListener listener);

	/**
	 * 注销用户
	 */
	void logout();

	/**
	 * 玩家退出
	 */
	void exit(Context context, OnExitListener listener);

	/**
	 * 注销用户监听
	 */
	void setUserLogoutListener(OnUserLogoutListener listener);

	/**
	 * 切换账号监听
	 */
	void setSwitchAccountListener(OnSwitchAccountListener listener);

	/**
	 * 在此方法提交角色相关信息数据。
	 */
	void updateGameRoleData(Context ctx, RoleInfo roleinfo);

	/**
	 * Takes a user id string; the MogeSDK implementation ignores it.
	 */
	public abstract void setUID(String uid);

	void onBackPressed();

	void onNewIntent(Intent intent);

	void onActivityResult(int requestCode, int resultCode, Intent data);

	void onConfigurationChanged(Configuration newConfig);
}
