/*
 * No-op base for per-download callbacks: subclasses override only the events they need, and
 * DownloadControl forwards connected, progress, completed and error to the instance held in
 * DownloadBean.listener.
 */
package com.pelvavik.sdk.download;

import com.liulishuo.filedownloader.BaseDownloadTask;

public class DownloaderListener {


    public void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {

    }
    public void progress(BaseDownloadTask task, int soFarBytes, int totalBytes){

    }
    public void completed(BaseDownloadTask task) {

    }
    public void paused(BaseDownloadTask task, int soFarBytes, int totalBytes){

    }
    public void error(BaseDownloadTask task, Throwable e){

    }
    public void warn(BaseDownloadTask task){

    }
}
