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

	// 未配置时为 0
	public int getInt(String key) {
		String value = configs.get(key);
		return value == null ? 0 : Integer.parseInt(value.trim());
	}
}
