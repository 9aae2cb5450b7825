package com.talrator.sdk.utils;

import android.util.Log;

/**
 * @Description:日志打印
 */
public class MgLog {
	/**
	 * Levels run from 0 to 4, and msg treats any other value as no level, so msg(5, "x") logs
	 * nothing.
	 */
	public static final int V = 0;
	public static final int D = 1;
	public static final int I = 2;
	public static final int W = 3;
	public static final int E = 4;   
	/**
	 * The default level used by msg(String), so those messages go out through Log.i.
	 */
	private static final int LEVEL = I;
    private static final String TAG = "MOGE_SDK";

	public static void msg(String log){
		msg(LEVEL, log);
	}
	
	public static void msg(int level, String log){
		// Each case calls one android.util.Log method; the default branch drops messages whose
		// level is outside 0 to 4.
		switch (level) {
		case V:
			 Log.v(TAG, log);
			break;
		case D:
			Log.d(TAG, log);
			break;
		case I:
			Log.i(TAG, log);
			break;
		case W:
			Log.w(TAG, log);
			break;
		case E:
			Log.e(TAG, log);
			break;
		default:
			break;
		}
	}

}
