/*
 * Shows a fixed long toast on its own thread using the crash handler's context; the thread
 * prepares a Looper first because a Toast needs one.
 */
package com.pelvavik.sdk.util;

import android.os.Looper;
import android.widget.Toast;

class CrashToastThread extends Thread {

	final CrashHandler crashHandler;

	CrashToastThread(CrashHandler handler) {
		this.crashHandler = handler;
	}

	public void run() {
		Looper.prepare();
		Toast.makeText(crashHandler.context, "很抱歉，程序异常", Toast.LENGTH_LONG)
				.show();
		Looper.loop();
	}
}
