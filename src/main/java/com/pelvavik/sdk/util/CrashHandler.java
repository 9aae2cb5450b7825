/*
 * Replaces the thread default uncaught-exception handler in init and keeps the previous one. On a
 * crash it starts a toast thread, logs the throwable, waits three seconds and then kills its own
 * process. The toast thread reads the context stored by init, so init must run before any crash.
 */
package com.pelvavik.sdk.util;

import android.content.Context;
import android.os.Process;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

	Context context;

	private static CrashHandler instance = new CrashHandler();
	private Thread.UncaughtExceptionHandler defaultHandler;

	private static String appName;

	private Map infoMap = new HashMap();
	private Properties deviceInfo = new Properties();

	private CrashHandler() {
	}

	public static CrashHandler getInstance() {
		return instance;
	}

	private boolean handleException(Throwable ex) {
		if (ex == null) {
			return false;
		}

		new CrashToastThread(this).start();

		Log.e("CrashHandler", "error info", ex);

		return true;
	}

	public void init(Context context, String appName) {
		this.context = context;

		CrashHandler.appName = appName;

		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// handleException returns false only for a null throwable, so the earlier handler runs
		// only then and only if one existed. A null throwable with no earlier handler still falls
		// through to the sleep and kill.
		if (!handleException(ex) && defaultHandler != null) {
			defaultHandler.uncaughtException(thread, ex);
		} else {
			// Give the toast time to show before the process is killed.
			try {
				Thread.sleep(3000);
			} catch (InterruptedException e) {
				Log.e("CrashHandler", "error : ", e);
			}
			Process.killProcess(Process.myPid());
			System.exit(1);
		}
	}

}
