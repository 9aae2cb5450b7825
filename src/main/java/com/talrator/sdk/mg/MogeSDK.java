/*
 * Adapts the vendor YTSDKManager to MogeSDKImpl. init stores the manager, and the other calls
 * forward to it, wrapping the caller's listener in a vendor callback that copies fields into
 * LoginResult or PaymentResult. The floating view is shown after a successful login or account
 * switch and on resume or restart, and it is removed on pause or stop. login, logout, pay and
 * setUserLogoutListener use the manager without a null check, so init must run first.
 */
package com.talrator.sdk.mg;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import com.pelvavik.sdk.YTSDKManager;
import com.pelvavik.sdk.domain.LoginErrorMsg;
import com.pelvavik.sdk.domain.LogincallBack;
import com.pelvavik.sdk.domain.OnUserOutListener;
import com.pelvavik.sdk.domain.PaymentCallbackInfo;
import com.pelvavik.sdk.domain.PaymentErrorMsg;
import com.pelvavik.sdk.domain.OnSwitchListener;
import com.pelvavik.sdk.util.ExitCallback;
import com.talrator.sdk.bean.RoleInfo;
import com.talrator.sdk.impl.MogeSDKImpl;
import com.talrator.sdk.listener.LoginResult;
import com.talrator.sdk.listener.OnExitListener;
import com.talrator.sdk.listener.OnLoginListener;
import com.talrator.sdk.listener.OnPaymentListener;
import com.talrator.sdk.listener.OnSwitchAccountListener;
import com.talrator.sdk.listener.OnUserLogoutListener;
import com.talrator.sdk.listener.PaymentResult;

/**
 * 
 * SDK 工具类
 * 
 */
public class MogeSDK implements MogeSDKImpl {

	private String roleid;// 角色id
	/**
	 * This field is null until init runs, and the methods that check it do nothing before then.
	 */
	YTSDKManager sdkmanager;
	
	/**
	 * If init has not run, neither callback fires, so a caller waiting on exit never hears back.
	 */
	public void exit(Context context, final OnExitListener listener){
		if (sdkmanager != null) {
			sdkmanager.exit(context,new ExitCallback(){

				@Override
				public void fail() {
					listener.onFailure();
				}

				@Override
				public void success() {
					listener.onSuccess();
				}});
		}
	}

	public void init(Context context) {
		// Every other method depends on this field being set from the vendor for this context.
		sdkmanager = YTSDKManager.getInstance(context);
		
	}

	public void login(Context context, boolean fullScreen,
			final OnLoginListener listener) {

		// fullScreen is passed through unchanged, and the vendor's login callback is adapted to
		// the caller's listener.
		sdkmanager.showLogin(context, fullScreen, new com.pelvavik.sdk.domain.OnLoginListener() {
			@Override
			public void loginError(LoginErrorMsg msg) {
				// The error code and message come straight from the vendor's LoginErrorMsg.
				listener.onLoginFailure(msg.code, msg.msg);
			}

			@Override
			public void loginSuccess(LogincallBack back) {
				// The four vendor fields are copied one by one, and the caller's listener is told
				// before the floating view is shown.
				LoginResult loginResult = new LoginResult();
				loginResult.username =back.username;
				loginResult.logintime =back.logintime;
				loginResult.memkey =back.memkey;
				loginResult.sign =back.sign;
				listener.onLoginSuccess(loginResult);
				
				// The floating view is shown only on success; a login error does not show it.
				sdkmanager.showFloatView();
				
			}
		});
	}

	public void logout() {

		// There is no null check here, so calling this before init throws a NullPointerException.
		sdkmanager.logout();
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {

	}

	public void onBackPressed() {

	}

	public void onConfigurationChanged(Configuration newConfig) {

	}

	public void onCreate() {

	}

	public void onDestroy() {
		if (sdkmanager!=null) {
			// Teardown is handed to the vendor's recycle. The field is not cleared, so later calls
			// still reach the same manager.
			sdkmanager.recycle();
		}

	}

	public void onNewIntent(Intent intent) {

	}

	public void onPause() {
		if (sdkmanager!=null) {
			// Pause and stop both remove the floating view, and resume and restart show it again,
			// so its visibility follows the host's lifecycle calls.
			sdkmanager.removeFloatView();
		}
		
	}

	public void onRestart() {
		if (sdkmanager!=null) {
			sdkmanager.showFloatView();
		}

	}

	public void onResume() {
		if (sdkmanager!=null) {
			
			sdkmanager.showFloatView();
		}

	}

	public void onStart() {

	}

	public void onStop() {
		if (sdkmanager!=null) {
			sdkmanager.removeFloatView();
		}

	}

	/**
	 * This overload is not declared in MogeSDKImpl and delegates to the full pay below.
	 */
	public void pay(Context context, String roleid, String money,
			String serverId, String productName, String productDesc, String orderNo,
			OnPaymentListener listener) {

		// Passes empty strings for role name and role level.
		pay(context, roleid, "", "", money, serverId, productName, productDesc,
				orderNo, listener);
	}

	public void pay(Context context, String roleid, String roleName,
			String roleLevel, String money, String serverId, String productName,
			String productDesc, String orderNo, final OnPaymentListener listener) {
		this.roleid=roleid;
		// The nine strings go to showPay in the order they arrive; money is neither checked nor
		// reformatted here.
		sdkmanager.showPay(context, roleid, roleName, roleLevel, money, serverId, productName,
				productDesc, orderNo, new com.pelvavik.sdk.domain.OnPaymentListener() {
					@Override
					public void paymentError(PaymentErrorMsg msg) {
						// String.valueOf turns the vendor amount into text, so a numeric 6 becomes
						// "6", and that text is returned with the code and message.
						listener.onPayFailure(msg.code, msg.msg,String.valueOf(msg.money));
					}

					@Override
					public void paymentSuccess(PaymentCallbackInfo info) {
						// Only money and msg reach the caller's PaymentResult.
						PaymentResult result=new PaymentResult();
						result.money =String.valueOf(info.money);
						result.msg=info.msg;
						listener.onPaySuccess(result);
					}
				});
	}

	
	public void setSwitchAccountListener(final OnSwitchAccountListener listener) {
		// Before init the listener is dropped without notice, so it has to be set again after
		// init.
		if (sdkmanager != null) {
			sdkmanager.setSwitchAccountListener(new OnSwitchListener() {

				@Override
				public void switchCancel() {
					listener.onCancel();
				}

				@Override
				public void switchFailed(int code, String errorMsg) {
					listener.onFailure(code, errorMsg);
				}

				@Override
				public void switchSuccess(LogincallBack back) {
					// The same four-field copy as a login success is done here, and then the
					// floating view is shown for the switched account.
					LoginResult loginResult = new LoginResult();
					loginResult.username =back.username;
					loginResult.logintime =back.logintime;
					loginResult.memkey =back.memkey;
					loginResult.sign =back.sign;
					listener.onSuccess(loginResult);
					sdkmanager.showFloatView();
				}
			});
		}
	}

	public void setUID(String uid) {
		
	}

	
	public void setUserLogoutListener(final OnUserLogoutListener listener) {
		// Unlike setSwitchAccountListener, this does not check the manager, so it must follow
		// init.
		sdkmanager.setUserOutListener(new OnUserOutListener(){

			@Override
			public void useroutFail(int code, String info) {
				listener.onLogoutFailure(code, info);
				
			}

			@Override
			public void useroutSuccess(int code, String info) {
				listener.onLogoutSuccess(code, info);
				
			}
			
		});
		
	}

	
	public void updateGameRoleData(Context ctx, RoleInfo roleinfo) {
		// Once the manager exists, roleinfo must be non-null. Its ten values go to setGameRoleInfo
		// in this fixed order, ending with the create-role flag.
		if (sdkmanager != null) {
			sdkmanager.setGameRoleInfo(ctx, 
					roleinfo.getServerID(), 
					roleinfo.getServerName(), 
					roleinfo.getRoleName(), 
					roleinfo.getRoleID(), 
					roleinfo.getRoleBalance(), 
					roleinfo.getVipLevel(), 
					roleinfo.getRoleLevel(), 
					roleinfo.getPartyName(), 
					roleinfo.getRoleCreateTime(), 
					roleinfo.isCreateRole());
		}
	}


}
