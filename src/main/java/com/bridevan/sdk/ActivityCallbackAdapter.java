/*
 * Empty hooks that FDSDK forwards the game Activity's lifecycle calls to; a channel subclasses
 * this and installs it with setActivityCallback.
 */
package com.bridevan.sdk;

import android.content.Intent;

/**
 * 游戏 Activity 生命周期回调，渠道只需覆盖用到的方法
 */
public class ActivityCallbackAdapter {

	public void onCreate() {
	}

	public void onStart() {
	}

	public void onRestart() {
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onStop() {
	}

	public void onDestroy() {
	}

	public void onNewIntent(Intent intent) {
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	public void onBackPressed() {
	}
}
