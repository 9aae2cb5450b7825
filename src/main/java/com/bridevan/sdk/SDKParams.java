/*
 * Read-only view over the config map: getString returns null for a missing key, and getInt throws
 * NumberFormatException for a missing or non-integer value such as "12a".
 */
package com.bridevan.sdk;

import java.util.Map;

/**
 * assets/developer_config.properties 中的配置
 */
public class SDKParams {

	private Map<String, String> configs;

	public SDKParams(Map<String, String> configs) {
		this.configs = configs;
	}

	public String getString(String key) {
		return configs.get(key);
	}

	public int getInt(String key) {
		return Integer.parseInt(configs.get(key));
	}
}
