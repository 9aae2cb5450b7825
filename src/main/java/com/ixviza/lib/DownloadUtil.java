/*
 * Hands a file path to the system package installer.
 */
package com.ixviza.lib;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * 打开下载好的安装包
 */
public class DownloadUtil {
    private Context context;

    public DownloadUtil(Context context) {
        this.context = context;
    }

    // 打开系统安装界面安装 apk
    public void openFileByPath(String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Needed because the stored context may not be an Activity, and such a context cannot
        // start an activity without a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
        context.startActivity(intent);
    }
}
