/*
 * Lists the download manager's queue and redraws the list as downloads advance. onCreate gives the
 * adapter the queue list itself. It then sets one shared listener on each queued DownloadBean, and
 * each of that listener's callbacks (connected, progress, completed, error) just calls
 * notifyDataSetChanged so the rows show the new state.
 */
package com.pelvavik.sdk.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.pelvavik.sdk.download.DownloadBean;
import com.pelvavik.sdk.download.DownloadControl;
import com.pelvavik.sdk.download.DownloaderListener;
import com.pelvavik.sdk.util.MResource;

import java.util.List;

/**
 * 版本更新：显示下载队列及进度，下载完成后由列表项打开安装界面.
 */
public class UpdateDialogActivity extends Activity {

    DownloadListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MResource.getIdByName(this, "layout", "mgsdk_sdk_activity_update_dialog"));
        ListView listView = findViewById(MResource.getIdByName(this, "id", "rv_download_manager"));
        adapter = new DownloadListAdapter();
        adapter.setHideExtras(true);
        // 列表持有下载对象本身，完成后队列清空也仍能显示其状态
        List queue = DownloadControl.getImpl().getDownloadQueue();
        adapter.setItems(queue);
        DownloaderListener listener = new DownloaderListener() {
            @Override
            public void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {
                adapter.notifyDataSetChanged();
            }

            @Override
            public void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                adapter.notifyDataSetChanged();
            }

            @Override
            public void completed(BaseDownloadTask task) {
                adapter.notifyDataSetChanged();
            }

            @Override
            public void error(BaseDownloadTask task, Throwable e) {
                adapter.notifyDataSetChanged();
            }
        };
        // Only beans already in the queue when the screen opens get this listener. Each item is
        // cast to DownloadBean, so an item of any other type would throw ClassCastException here.
        for (Object bean : queue) {
            ((DownloadBean) bean).listener = listener;
        }
        listView.setAdapter(adapter);
    }
}
