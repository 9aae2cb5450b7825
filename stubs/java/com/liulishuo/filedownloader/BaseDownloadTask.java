// Stand-in for FileDownloader's BaseDownloadTask (one download: its settings, its run over HTTP, its state).
package com.liulishuo.filedownloader;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The file is written to "<path>.temp" and renamed to its path when the whole body has come. Speed is
 * in KB/s (bytes per millisecond). A paused task is not resumed: starting the file again downloads it
 * from the beginning.
 */
public class BaseDownloadTask {
    static final byte PENDING = 1;
    static final byte CONNECTED = 2;
    static final byte PROGRESS = 3;
    static final byte ERROR = -1;
    static final byte PAUSED = -2;
    static final byte COMPLETED = -3;

    /**
     * Told when the task ends: completed, paused or failed.
     */
    public interface FinishListener {
        void over(BaseDownloadTask task);
    }

    private final FileDownloader downloader;
    private final String url;
    String path;
    private File file;
    private int callbackProgressTimes;
    private int minIntervalUpdateSpeed;
    private FileDownloadSampleListener listener;
    private final List<FinishListener> finishListeners = new ArrayList<FinishListener>();
    private int id;
    volatile byte status;
    private volatile int speed;
    private volatile int soFarBytes;
    private volatile int totalBytes;
    private volatile boolean paused;
    private volatile Call call;

    BaseDownloadTask(FileDownloader downloader, String url) {
        this.downloader = downloader;
        this.url = url;
    }

    /**
     * pathAsDirectory is ignored, so the path is always the file; FileDownloader, given true,
     * treats the path as a folder and names the file itself.
     */
    public BaseDownloadTask setPath(String path, boolean pathAsDirectory) {
        this.path = path;
        this.file = new File(path);
        return this;
    }

    /**
     * At most this many progress callbacks over the whole download.
     */
    public BaseDownloadTask setCallbackProgressTimes(int times) {
        this.callbackProgressTimes = times;
        return this;
    }

    /**
     * The speed is worked out again at most this often (milliseconds).
     */
    public BaseDownloadTask setMinIntervalUpdateSpeed(int minIntervalMs) {
        this.minIntervalUpdateSpeed = minIntervalMs;
        return this;
    }

    /**
     * The tag is dropped in this stub, while FileDownloader keeps it for getTag.
     */
    public BaseDownloadTask setTag(Object tag) {
        return this;
    }

    public BaseDownloadTask setListener(FileDownloadSampleListener listener) {
        this.listener = listener;
        return this;
    }

    public BaseDownloadTask addFinishListener(FinishListener finishListener) {
        finishListeners.add(finishListener);
        return this;
    }

    public String getUrl() {
        return url;
    }

    public int getId() {
        return id;
    }

    public int getSpeed() {
        return speed;
    }

    /**
     * Starts the download on a background thread and answers the task's id.
     */
    public int start() {
        BaseDownloadTask running = downloader.running(url, path);
        if (running != null) {
            return running.getId();
        }
        status = PENDING;
        // The id counts up with each start in this stub; FileDownloader derives a task's id from
        // its url and path, so the same pair gets the same id.
        id = downloader.add(this);
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                download();
            }
        }, "FileDownloader-" + id);
        thread.setDaemon(true);
        thread.start();
        return id;
    }

    void pause() {
        paused = true;
        Call running = call;
        if (running != null) {
            running.cancel();
        }
    }

    private void download() {
        File temp = new File(file.getPath() + ".temp");
        long started = System.currentTimeMillis();
        try {
            if (paused) {
                throw new IOException("paused before it started");
            }
            call = downloader.client().newCall(new Request.Builder().url(url).build());
            Response response = call.execute();
            try {
                if (!response.isSuccessful()) {
                    throw new IOException("HTTP " + response.code() + " for " + url);
                }
                ResponseBody body = response.body();
                totalBytes = (int) body.contentLength();
                status = CONNECTED;
                deliver(CONNECTED, response.header("ETag"), null);

                file.getParentFile().mkdirs();
                int step = totalBytes > 0 ? Math.max(1, totalBytes / callbackProgressTimes) : 1;
                int reported = 0;
                long speedFrom = started;
                int speedBytes = 0;
                InputStream in = body.byteStream();
                OutputStream out = new FileOutputStream(temp);
                try {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        if (paused) {
                            throw new IOException("paused");
                        }
                        out.write(buffer, 0, n);
                        soFarBytes += n;
                        long now = System.currentTimeMillis();
                        if (now - speedFrom >= minIntervalUpdateSpeed) {
                            speed = (int) ((soFarBytes - speedBytes) / Math.max(1, now - speedFrom));
                            speedFrom = now;
                            speedBytes = soFarBytes;
                        }
                        if (soFarBytes - reported >= step) {
                            reported = soFarBytes;
                            status = PROGRESS;
                            deliver(PROGRESS, null, null);
                        }
                    }
                } finally {
                    out.close();
                }
            } finally {
                response.close();
            }
            file.delete();
            if (!temp.renameTo(file)) {
                throw new IOException("cannot move " + temp + " to " + file);
            }
            totalBytes = soFarBytes;
            speed = (int) (soFarBytes / Math.max(1, System.currentTimeMillis() - started));
            status = COMPLETED;
            deliver(COMPLETED, null, null);
        } catch (Exception e) {
            status = paused ? PAUSED : ERROR;
            deliver(status, null, e);
        }
    }

    /**
     * Hands one callback to the listener on the main thread, with the byte counts of this moment.
     */
    private void deliver(final byte what, final String etag, final Throwable e) {
        final int soFar = soFarBytes;
        final int total = totalBytes;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                BaseDownloadTask task = BaseDownloadTask.this;
                switch (what) {
                    case CONNECTED:
                        listener.connected(task, etag, false, soFar, total);
                        return;
                    case PROGRESS:
                        listener.progress(task, soFar, total);
                        return;
                    case COMPLETED:
                        listener.completed(task);
                        break;
                    case PAUSED:
                        listener.paused(task, soFar, total);
                        break;
                    default:
                        listener.error(task, e);
                        break;
                }
                for (FinishListener finishListener : finishListeners) {
                    finishListener.over(task);
                }
            }
        });
    }
}
