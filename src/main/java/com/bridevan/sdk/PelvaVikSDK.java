/*
 * Bridges the host framework (FDSDK) and the third-party MGSDKManager. initSDK forwards activity
 * lifecycle events, registers logout and account-switch listeners, then reports init. Login, pay,
 * logout, exit and role-data upload go to MGSDKManager, and their outcomes return to the host as
 * numeric FDSDK result codes. One singleton holds the shared state: the activity stored by initSDK
 * (used by exit and logout), an SDKState progression, and a cached switched-account login that the
 * next login call replays. initSDK must run before exit and logout, and pay refuses to run until
 * the state reaches StateInited.
 */
package com.bridevan.sdk;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.talrator.sdk.MGSDKManager;
import com.talrator.sdk.bean.RoleInfo;
import com.talrator.sdk.listener.LoginResult;
import com.talrator.sdk.listener.OnExitListener;
import com.talrator.sdk.listener.OnLoginListener;
import com.talrator.sdk.listener.OnPaymentListener;
import com.talrator.sdk.listener.OnSwitchAccountListener;
import com.talrator.sdk.listener.OnUserLogoutListener;
import com.talrator.sdk.listener.PaymentResult;

public class PelvaVikSDK{
	private static final String TAG = "LEYOUSDK";
	/**
	 * Created lazily by getInstance and shared by every caller, including PelvaVikUser.
	 */
	private static PelvaVikSDK instance = null;
	private Activity context;
	/**
	 * Moves Default to Initing to Inited during initSDK, to StateLogin when a third-party login
	 * starts, to StateLogined on success, and back to StateInited on logout success.
	 */
	private SDKState state = SDKState.StateDefault;
	/**
	 * Set together with loginResult by a successful account switch, and cleared together with it
	 * by the next login or by initSDK(Activity, SDKParams).
	 */
	private boolean isSwitch;
	private String loginResult;
	private RoleInfo role;
	/**
	 * isInited compares ordinals, so the declaration order of these constants is part of the
	 * logic.
	 */
	enum SDKState {
		StateDefault, StateIniting, StateInited, StateLogin, StateLogined
	}

	public static PelvaVikSDK getInstance() {
		// The first call creates the object and later calls return the same one.
		if (instance == null) {
			instance = new PelvaVikSDK();
		}
		return instance;
	}

	private void parseSDKParams(SDKParams sdkParams) {
	}

	/**
	 * Uses the context stored by initSDK.
	 */
	public void exit() {
		Log.d(TAG, "初始化：exit");
		// On success the stored activity is finished first, then the process ends with status 0;
		// on failure the app only logs and keeps running.
		MGSDKManager.getInstance(context).exit(context, new OnExitListener() {
			@Override
			public void onSuccess() {
				Log.d(TAG, "退出成功");
				context.finish();
				System.exit(0);
			}

			@Override
			public void onFailure() {
				Log.d(TAG, "退出失败");
			}
		});
	}
	
	public void initSDK(final Activity context) {
		Log.d(TAG, "初始化：initSDK");
		// Stored before the guard, so even an early-returning call replaces the activity that exit
		// and logout use.
		this.context = context;
		// This only blocks calls while an init is in progress; once the state is StateInited, a
		// later call runs the whole setup again and registers every listener again.
		if (state == SDKState.StateIniting) {
			return;
		}
		state = SDKState.StateIniting;

		// Each host lifecycle event is logged and forwarded to MGSDKManager; these callbacks
		// capture the activity passed to this call, not the field.
		FDSDK.getInstance().setActivityCallback(new ActivityCallbackAdapter() {
			@Override
			public void onActivityResult(int requestCode, int resultCode, Intent data) {
				Log.d(TAG, "生命周期：onActivityResult");
				MGSDKManager.getInstance(context).onActivityResult(requestCode, resultCode, data);
			}

			@Override
			public void onBackPressed() {
				Log.d(TAG, "生命周期：onBackPressed");
				MGSDKManager.getInstance(context).onBackPressed();
			}

			@Override
			public void onDestroy() {
				Log.d(TAG, "生命周期：onDestroy");
				MGSDKManager.getInstance(context).onDestroy();	
			}

			@Override
			public void onNewIntent(Intent intent) {
				Log.d(TAG, "生命周期：onNewIntent");
				MGSDKManager.getInstance(context).onNewIntent(intent);
			}

			@Override
			public void onPause() {
				Log.d(TAG, "生命周期：onPause");
				MGSDKManager.getInstance(context).onPause();
			}

			@Override
			public void onRestart() {
				Log.d(TAG, "生命周期：onRestart");
				MGSDKManager.getInstance(context).onRestart();
			}


			@Override
			public void onResume() {
				Log.d(TAG, "生命周期：onResume");
				MGSDKManager.getInstance(context).onResume();
			}


			@Override
			public void onStart() {
				Log.d(TAG, "生命周期：onStart");
				MGSDKManager.getInstance(context).onStart();
			}

			@Override
			public void onStop() {
				Log.d(TAG, "生命周期：onStop");
				MGSDKManager.getInstance(context).onStop();
			}

		});

		MGSDKManager.getInstance(context).init(context);
		MGSDKManager.getInstance(context).onCreate();

		// Logout outcomes arrive here rather than from logout(): failure shows a toast and reports
		// code 9, while success drops the state to StateInited, reports code 8 and notifies the
		// host through onLogout.
		MGSDKManager.getInstance(context).setUserLogoutListener(new OnUserLogoutListener() {
			@Override
			public void onLogoutFailure(int code, String msg) {
				Toast.makeText(context, "注销失败:" + msg, Toast.LENGTH_LONG).show();
				FDSDK.getInstance().onResult(9, msg);
			}

			//账户注销成功
			@Override
			public void onLogoutSuccess(int code, String msg) {
				Toast.makeText(context, "注销成功:" + msg, Toast.LENGTH_LONG).show();
				state = SDKState.StateInited;
				FDSDK.getInstance().onResult(8, msg);
				FDSDK.getInstance().onLogout();
			}
		});

		MGSDKManager.getInstance(context).setSwitchAccountListener(new OnSwitchAccountListener() {
			@Override
			public void onCancel() {
				Log.d("SwitchAccount", "onCancel");
			}

			@Override
			public void onFailure(int code, String msg) {
				Log.d("SwitchAccount", "onFailure");
			}

			@Override
			public void onSuccess(LoginResult result) {
				Log.d("SwitchAccount", "onSuccess");
				Log.d("Username", result.username);
				Log.d("logintime", String.valueOf(result.logintime));

				// The switched account is formatted like a normal login result, e.g.
				// sign=S&logintime=T&username=U&memkey=M, and cached; the host sees the switch as
				// a logout (code 8), and the next login call replays this string.
				String loginInfo = "sign=" + result.sign + "&logintime=" + result.logintime + "&username=" + result.username + "&memkey="
						+ result.memkey;
				// 保存切换后的登录信息，下次调用 login 时直接回传
				isSwitch = true;
				loginResult = loginInfo;
				FDSDK.getInstance().onResult(8, "switch out success");
				FDSDK.getInstance().onLogout();
			}
		});

		// Init is reported with code 1 and an InitResult built with false, right after the
		// listeners are registered.
		state = SDKState.StateInited;
		FDSDK.getInstance().onResult(1, "Pelvavik sdk init success");
		Log.d(TAG, "初始化成功");
		InitResult result = new InitResult(false);
		FDSDK.getInstance().onInitResult(result);

	}

	public void initSDK(Activity context , SDKParams params) {
		// Cached switch data and the switch flag are reset before init, so a stale
		// switched-account login is never replayed after re-initialization.
		loginResult = null;
		isSwitch = false;
		parseSDKParams(params);
		initSDK(context);
	}

	public boolean isInited() {
		// For example, StateLogin (ordinal 3) is at least StateInited (2), so this returns true,
		// while StateIniting (1) gives false.
		return state.ordinal() >= SDKState.StateInited.ordinal();
	}

	private boolean loginAfterInit = false;

	public void login(Activity context) {
		// The network is checked before the switch replay, so even a cached login is not delivered
		// offline (code 0); init state is not checked.
		if (!SDKTools.isNetworkAvailable(context)) {
			FDSDK.getInstance().onResult(0, "The network now is unavailable");
			return;
		}
		
		// The cached switched login is replayed once: code 4 with a fixed message, the cached
		// string to onLoginResult, then both fields are cleared so the next call goes to the
		// third-party login; the state is not changed here.
		if(isSwitch) {
			FDSDK.getInstance().onResult(4, "login success !");
			FDSDK.getInstance().onLoginResult(loginResult);
			isSwitch = false;
			loginResult = null;
			return;
		}
		
		state = SDKState.StateLogin;

		// Failure reports code 5 and shows a toast but leaves the state at StateLogin; success
		// sets StateLogined and sends the credential string both as the code-4 message and to
		// onLoginResult.
		MGSDKManager.getInstance(context).login(context, false, new OnLoginListener() {
			@Override
			public void onLoginFailure(int code, String msg) {
				FDSDK.getInstance().onResult(5, "pelvavik sdk login cancel");
				Log.d(TAG, "errorcode=" + code + ",信息----" + msg);// 错误码，便于调试
				Toast.makeText(context, "登录失败", Toast.LENGTH_LONG).show();
			}

			@Override
			public void onLoginSuccess(LoginResult result) {
				Log.d(TAG, "登录成功");
				state = SDKState.StateLogined;
				String loginInfo = "sign=" + result.sign + "&logintime=" + result.logintime + "&username=" + result.username + "&memkey="
						+ result.memkey;
				FDSDK.getInstance().onResult(4, loginInfo);
				FDSDK.getInstance().onLoginResult(loginInfo);
			}
		});
	}

	public void login(Activity mActivity, SDKParams params) {
		parseSDKParams(params);
		login(mActivity);
		// Logged once login(Activity) returns, which may be before the third-party listener fires.
		Log.d(TAG, "调用登录");
	}

	public void logout() {
		Log.d(TAG, "初始化：logout");
		// No result is returned here; it arrives through the logout listener registered in
		// initSDK.
		MGSDKManager.getInstance(context).logout();
	}

	public void pay(Activity context, final PayParams data) {
		// Init is checked before the network, so an uninitialized SDK reports code 2 even when
		// offline.
		if (!isInited()) {
			FDSDK.getInstance().onResult(2, "The sdk is not inited.");
			return;
		}
		if (!SDKTools.isNetworkAvailable(context)) {
			FDSDK.getInstance().onResult(0, "The network now is unavailable");
			return;
		}
		String roleId = data.getRoleId();
		String roleName = data.getRoleName();
		String roleLevel = String.valueOf(data.getRoleLevel());
		
		// The PayParams price is divided by 100 before conversion, so a price of 600 becomes 6.
		String price = String.valueOf(data.getPrice()/100);
		
		Log.d(TAG, "价格：" + price);

		String serverID = data.getServerId();
		String productName = data.getProductName();
		String productDesc = data.getProductDesc();
		String orderId = data.getOrderID();
		MGSDKManager.getInstance(context).pay(context, roleId, roleName, roleLevel, price, serverID, productName, productDesc,
				orderId, new OnPaymentListener() {
					// Success reports code 10, then builds the PayResult from the original
					// PayParams (product id, name, extension), not from the PaymentResult, whose
					// money and message are only logged.
					@Override
					public void onPaySuccess(PaymentResult result) {
						Log.d(TAG, "充值 " + "额数:" + result.money + " 消息提示:" + result.msg);
						FDSDK.getInstance().onResult(10, "pay success");

						PayResult payResult = new PayResult();
						payResult.setProductID(data.getProductId());
						payResult.setProductName(data.getProductName());
						payResult.setExtension(data.getExtension());
						FDSDK.getInstance().onPayResult(payResult);
					}

					@Override
					public void onPayFailure(int errorcode, String msg, String orderNo) {
						FDSDK.getInstance().onResult(11, "pay fail");
					}
				});
		
	}

	public void submitExtraData(Activity context, UserExtraData data) {
		// 数据上传 RoleInfo (角色信息)
		role = new RoleInfo();
		role.setCreateRole(false);
		role.setPartyName(data.getUnionName());// 工会名称
		role.setRoleBalance(String.valueOf(data.getMoneyNum()));// 帐号余额
		role.setRoleCreateTime(String.valueOf(data.getCreateTime()));// 角色创建时间
		role.setRoleID(data.getRoleID());// 角色ID
		// The level is passed as UserExtraData returns it, while the other numeric fields go
		// through String.valueOf.
		role.setRoleLevel(data.getRoleLevel());// 角色等级
		role.setRoleName(data.getRoleName());// 游戏角色名称
		role.setServerID(String.valueOf(data.getServerID()));// 区服ID
		role.setServerName(data.getServerName());// 所在服务器名称
		role.setVipLevel(String.valueOf(data.getVipLv()));// VIP等级
		Log.d(TAG, "数据上传-----" + role.toString()+ "," + role.getRoleName());
		MGSDKManager.getInstance(context).updateGameRoleData(context, role);
	}

}
