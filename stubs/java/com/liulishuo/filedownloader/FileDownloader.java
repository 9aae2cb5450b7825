// Stand-in for FileDownloader's FileDownloader (the download manager: makes tasks, tells their status, pauses them).
package com.liulishuo.filedownloader;

import android.content.Context;

import com.liulishuo.filedownloader.util.FileDownloadHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;

/**
 * Downloads run over HTTP on background threads with the OkHttp client that the maker given to init
 * makes (made once, at the first download); their callbacks come on the main thread.
 */
public class FileDownloader {
    private static final FileDownloader INSTANCE = new FileDownloader();
    private static FileDownloadHelper.OkHttpClientCustomMaker clientMaker;

    private OkHttpClient client;
    private int lastId;
    private final List<BaseDownloadTask> tasks = new ArrayList<BaseDownloadTask>();

    /**
     * The context is ignored in this stub, unlike FileDownloader, which holds it for its download
     * service.
     */
    public static void init(Context context, FileDownloadHelper.OkHttpClientCustomMaker maker) {
        clientMaker = maker;
    }

    public static FileDownloader getImpl() {
        return INSTANCE;
    }

    public BaseDownloadTask create(String url) {
        return new BaseDownloadTask(this, url);
    }

    /**
     * The status of the newest task for this url and path; with no such task, completed when the file is
     * there (a download writes it only when done), 0 otherwise.
     */
    public synchronized byte getStatus(String url, String path) {
        for (int i = tasks.size() - 1; i >= 0; i--) {
            BaseDownloadTask task = tasks.get(i);
            if (task.getUrl().equals(url) && task.path.equals(path)) {
                return task.status;
            }
        }
        return new File(path).exists() ? BaseDownloadTask.COMPLETED : 0;
    }

    public synchronized void pause(int id) {
        for (BaseDownloadTask task : tasks) {
            if (task.getId() == id) {
                task.pause();
            }
        }
    }

    /**
     * The task of this url and path that is still pending or running, if any: no second one starts beside it.
     */
    synchronized BaseDownloadTask running(String url, String path) {
        for (BaseDownloadTask task : tasks) {
            if (task.getUrl().equals(url) && task.path.equals(path) && task.status > 0) {
                return task;
            }
        }
        return null;
    }

    /**
     * Gives the task its id and keeps it.
     */
    synchronized int add(BaseDownloadTask task) {
        tasks.add(task);
        return ++lastId;
    }

    synchronized OkHttpClient client() {
        if (client == null) {
            client = clientMaker.customMake();
        }
        return client;
    }
}
