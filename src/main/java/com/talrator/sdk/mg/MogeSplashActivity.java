/*
 * Abstract vendor splash screen; subclasses implement onFinish, which runs once the splash stops.
 */
package com.talrator.sdk.mg;

import com.pelvavik.sdk.ui.SDKSplashActivity;

/**
 * 闪屏：接入自己闪屏
 * 
 * 继承此类
 *   
 */

public abstract class MogeSplashActivity extends SDKSplashActivity {

	public abstract void onFinish();
	
	@Override
	public void onSplashStop() {
		//闪屏结束后回调
		onFinish();
	}

	
	
}
