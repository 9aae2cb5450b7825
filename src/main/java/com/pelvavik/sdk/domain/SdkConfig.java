/*
 * Holds an app key and secret; version defaults to 2 and prefix to "aa" when not set.
 */
package com.pelvavik.sdk.domain;

public class SdkConfig {
    public String appKey;
    public String appSecret;
    public int version = 2;
    public String prefix = "aa";
}
