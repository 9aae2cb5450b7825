/*
 * Singleton; share logs one debug line under the FDSDK tag and does not read the params, so null
 * is accepted.
 */
package com.bridevan.sdk.plugin;

import android.util.Log;

import com.bridevan.sdk.ShareParams;

/**
 * 分享插件。本渠道包没有分享插件：不支持分享，调用只记一条日志。
 */
public class FDShare {
	private static FDShare instance;

	public static FDShare getInstance() {
		if (instance == null) {
			instance = new FDShare();
		}
		return instance;
	}

	public void share(ShareParams params) {
		Log.d("FDSDK", "share not supported");
	}
}
