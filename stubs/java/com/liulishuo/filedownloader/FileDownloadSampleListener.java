// Stand-in for FileDownloader's FileDownloadSampleListener (a task's callbacks, each doing nothing unless overridden).
package com.liulishuo.filedownloader;

/**
 * Every callback comes on the main thread.
 */
public class FileDownloadSampleListener {

    protected void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {
    }

    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
    }

    protected void completed(BaseDownloadTask task) {
    }

    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
    }

    protected void error(BaseDownloadTask task, Throwable e) {
    }
}
