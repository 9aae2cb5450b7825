/*
 * Reads manifest meta-data and the package version. initDevice copies game id, channel id and
 * version code into YTAppService's static fields, which ApiClient.init later sends to the server.
 */
package com.pelvavik.sdk.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.pelvavik.sdk.YTAppService;

/**
 * 设备与应用信息：游戏id、渠道id来自清单meta-data.
 */
public class DeviceUtil {

    // 读取清单meta-data（数字值也以字符串返回）
    private static String getMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            // get is used instead of getString because a numeric meta-data value is stored as a
            // number, and String.valueOf turns 1001 into "1001". A missing key gives null.
            if (metaData.get(key) != null) {
                return String.valueOf(metaData.get(key));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String getVersionCode(Context context) {
        try {
            // If the package is not found, the result is the empty string rather than null.
            return String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    // 账号前缀，未配置时为"aa"
    public static String getPrefix(Context context) {
        String prefix = getMetaData(context, "prefix");
        return prefix == null ? "aa" : prefix;
    }

    public static void initDevice(Context context) {
        // Game id and channel id become null when their meta-data keys are absent.
        YTAppService.gameId = getMetaData(context, "game_id");
        YTAppService.channelId = getMetaData(context, "channel_id");
        YTAppService.versionCode = getVersionCode(context);
    }
}
