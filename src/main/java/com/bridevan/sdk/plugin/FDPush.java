/*
 * Singleton whose public methods each only log one debug line naming themselves. Arguments such as
 * aliases or tags are ignored, and nothing is started, stopped or stored.
 */
package com.bridevan.sdk.plugin;

import android.util.Log;

/**
 * 推送插件。本渠道包没有推送插件：不支持任何方法，调用只记一条日志。
 */
public class FDPush {
	private static FDPush instance;

	public static FDPush getInstance() {
		if (instance == null) {
			instance = new FDPush();
		}
		return instance;
	}

	/**
	 * Shared logger, so each call produces exactly one line under the FDSDK tag.
	 */
	private void unsupported(String method) {
		Log.d("FDSDK", "push not supported: " + method);
	}

	public void startPush() {
		unsupported("startPush");
	}

	public void stopPush() {
		unsupported("stopPush");
	}

	public void addAlias(String alias) {
		unsupported("addAlias");
	}

	public void removeAlias(String alias) {
		unsupported("removeAlias");
	}

	public void addTags(String... tags) {
		unsupported("addTags");
	}

	public void removeTags(String... tags) {
		unsupported("removeTags");
	}
}
