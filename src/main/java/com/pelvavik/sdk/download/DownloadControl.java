/*
 * Process-wide download queue built on FileDownloader. init sets the OkHttp client and the root
 * directory, and start or updateVersion builds a task that saves url to root/name.apk and queues
 * its DownloadBean. A fresh listener per task copies each library event into the bean found by url
 * and relays it to that bean's DownloaderListener. The root path is set only by init or
 * setLocalPath, so one of them must run before any start. A completed task leaves the queue, and
 * remove drops a bean and deletes its file, after which later events for that url are ignored.
 */
package com.pelvavik.sdk.download;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadSampleListener;
import com.liulishuo.filedownloader.FileDownloader;

import java.io.File;
import java.net.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Fuction：下载管理器
 */
public class DownloadControl {

    /**
     * 下载根目录
     */
    private String mRootPath;
    /**
     * 下载子目录
     **/
    private final String DIRECTORY_NAME = "atmp";
    /**
     * 下载队列
     **/
    List<DownloadBean> mDownloadList = new ArrayList<DownloadBean>();

    /**
     * Holder idiom: INSTANCE is built on the first getImpl call, and JVM class initialization
     * makes that creation happen once.
     */
    public static DownloadControl getImpl() {
        return HolderClass.INSTANCE;
    }

    public void complete(Context context, String localpath) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.parse("file://" + localpath),
                "application/vnd.android.package-archive");
        context.startActivity(intent);
    }


    /**
     * 文件下载监听
     */
    public FileDownloadSampleListener createFileDownloadListener() {
        // Each callback acts only while the task's url is still queued, looking the bean up by
        // url, so events for removed beans are dropped.
        return new FileDownloadSampleListener() {

            @Override
            protected void completed(BaseDownloadTask task) {
                super.completed(task);
                // Progress is forced to the full size and status to -3 before the listener runs,
                // and the bean leaves the queue only afterwards, so the listener can still reach
                // it through getDownloadBean.
                if (isDownloading(task.getUrl())) {
                    DownloadBean dbean = getDownloadBean(task.getUrl());
                    dbean.soFarBytes = dbean.totalBytes;
                    dbean.status = -3;
                    dbean.speed = task.getSpeed();
                    DownloaderListener listener = dbean.listener;
                    if (listener != null) {
                        listener.completed(task);
                    }

                    mDownloadList.remove(dbean);
                }
            }

            @Override
            protected void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {
                super.connected(task, etag, isContinue, soFarBytes, totalBytes);
                if (isDownloading(task.getUrl())) {
                    DownloadBean dbean = getDownloadBean(task.getUrl());
                    // Copies the library task id onto the bean, which paused(int) takes; status 2
                    // marks the connected state.
                    dbean.taskId = task.getId();
                    dbean.status = 2;
                    dbean.speed = task.getSpeed();
                    DownloaderListener listener = getDownloadBean(task.getUrl()).listener;
                    if (listener != null) {
                        listener.connected(task, etag, isContinue, soFarBytes, totalBytes);
                    }

                }
            }

            @Override
            protected void error(BaseDownloadTask task, Throwable e) {
                super.error(task, e);
                if (isDownloading(task.getUrl())) {
                    DownloadBean dbean = getDownloadBean(task.getUrl());
                    DownloaderListener listener = dbean.listener;
                    dbean.status = -1;
                    if (listener != null) {
                        listener.error(task, e);
                    }
                }
            }

            @Override
            protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                // Only the bean is updated; no DownloaderListener method is called for pauses.
                super.paused(task, soFarBytes, totalBytes);
                if (isDownloading(task.getUrl())) {
                    DownloadBean dbean = getDownloadBean(task.getUrl());
                    dbean.status = -2;
                    dbean.speed = task.getSpeed();
                }
            }

            @Override
            protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                super.progress(task, soFarBytes, totalBytes);
                if (isDownloading(task.getUrl())) {
                    DownloadBean dbean = getDownloadBean(task.getUrl());
                    // Callers can derive a fraction from these; e.g. 512 of 2048 bytes is 25%.
                    dbean.soFarBytes = soFarBytes;
                    dbean.totalBytes = totalBytes;
                    dbean.status = 3;
                    dbean.speed = task.getSpeed();
                    DownloaderListener listener = dbean.listener;
                    if (listener != null) {
                        listener.progress(task, soFarBytes, totalBytes);
                    }
                }

            }
        };
    }

    /**
     * 根据url获取下载状态对象
     */
    public DownloadBean getDownloadBean(String url) {
        // Linear scan returning the first bean whose url equals the given one, or null if none;
        // beans with a null url never match.
        DownloadBean bean = null;
        for (DownloadBean dbean : mDownloadList) {
            if (dbean.url != null && dbean.url.equals(url)) {
                bean = dbean;
                break;
            }
        }

        return bean;
    }

    /**
     * 获取正在下载队列
     */
    public List getDownloadQueue() {
        // Returns the live list rather than a copy, so changes through it alter the queue the
        // callbacks read.
        return mDownloadList;
    }

    public String getLocalPath() {
        return mRootPath;
    }

    /**
     * 获取下载状态
     */
    public byte getStatus(String url, String localPath) {
        // Queries FileDownloader directly by url and path, so it also answers for urls not in this
        // queue.
        return FileDownloader.getImpl().getStatus(url, localPath);
    }

    /***
     * 获取下载队列大小
     */
    public int getTaskSize() {
        return mDownloadList.size();
    }

    /**
     * 全局初始化下载器配置
     */
    public void init(Context context) {
        // 下载器初始化
        com.liulishuo.filedownloader.util.FileDownloadHelper.OkHttpClientCustomMaker httpCustomMaker =
                new com.liulishuo.filedownloader.util.FileDownloadHelper.OkHttpClientCustomMaker() {
                    @Override
                    public okhttp3.OkHttpClient customMake() {
                        // Connections wait up to 80 seconds and bypass any system proxy.
                        okhttp3.OkHttpClient.Builder builder = new okhttp3.OkHttpClient.Builder();
                        builder.connectTimeout(80000, TimeUnit.MILLISECONDS);
                        builder.proxy(Proxy.NO_PROXY);
                        return builder.build();
                    }
                };

        FileDownloader.init(context, httpCustomMaker);
        // Uses external storage when it is mounted and the app's internal files dir otherwise,
        // with the atmp subfolder appended either way.
        String sdcardPath = Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED) ? Environment
                .getExternalStorageDirectory() + ""
                : context.getFilesDir().getAbsolutePath();

        mRootPath = sdcardPath + File.separator + DIRECTORY_NAME;
    }

    /**
     * 是否有游戏处于下载状态
     */
    public boolean isDownloading(int gameId) {
        for (DownloadBean dbean : mDownloadList) {
            // -1 is never matched, even when -1 is asked for; e.g. asking for 7 matches a bean
            // whose gameId is 7.
            if (dbean.gameId != -1 && dbean.gameId == gameId) {
                return true;
            }
        }
        return false;
    }

    /**
     * 在下载队列中是否有该游戏
     */
    public boolean isDownloading(String url) {
        for (DownloadBean dbean : mDownloadList) {
            if (dbean.url != null && dbean.url.equals(url)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 下载逻辑类
     *
     * @param url
     * @return 0:任务尚未存在的未开始的逻辑处理 <br>
     * -100：任务不存在，未初始化 <br>
     * -3: 下载完成<br>
     * -2;下载暂停 <br>
     * 6：下载失败 <br>
     */

    public byte logic(String url) {
        byte status = 6;
        DownloadBean dbean = getDownloadBean(url);
        // Urls not queued here yield -100 without asking the library.
        if (null == dbean) {
            status = -100;
            return status;
        }
        // Maps the library status: -3 stays -3, 3 (in progress) becomes -2, -2 and -1 fall through
        // to a bare break and keep 6, and any other value gives 0.
        switch (FileDownloader.getImpl().getStatus(dbean.url, dbean.localpath)) {
            case -3:
                status = -3;
                break;
            case -2:

            case -1:
                break;

            case 3:

                status = -2;
                break;
            default:
                status = 0;
                break;
        }

        return status;
    }

    public void paused(int taskId) {
        // Takes the library task id, as returned by start or stored in DownloadBean.taskId by the
        // connected callback.
        FileDownloader.getImpl().pause(taskId);
    }

    /**
     * 从下载队列移除
     *
     * @param bean
     */
    public void remove(DownloadBean bean) {
        int loca = -1;
        for (int i = 0; i < mDownloadList.size(); i++) {
            DownloadBean task = mDownloadList.get(i);
            // && binds before ||, so a row matches when its url is non-empty and either both share
            // a positive gameId or the urls are equal; only the first match is removed.
            if (!TextUtils.isEmpty(task.url) && (bean.gameId > 0 && task.gameId == bean.gameId||task.url.equals(bean.url))) {
                loca = i;
                break;
            }
        }
        if(loca!=-1)
        	mDownloadList.remove(loca);
        // The file at bean.localpath is deleted whether or not the bean was found in the queue;
        // the running task itself is not paused here.
        File f = new File(bean.localpath);
        if (f != null) {
            f.delete();
        }
    }

    /**
     * 设置下载根目录
     *
     * @param path
     */
    public void setLocalPath(String path) {
        // Affects only tasks started afterwards, since each start reads mRootPath anew.
        mRootPath = path;
    }

    /**
     * 下载
     *
     * @param bean
     * @return 任务id
     */
    public int start(DownloadBean bean) {
        // E.g. root /sdcard/atmp and name Demo give /sdcard/atmp/Demo.apk.
        String filepath = mRootPath + File.separator + bean.name + ".apk";
        // false treats the path as the file itself; progress is reported at most 300 times, speed
        // is refreshed at most every 400 ms, and the url doubles as the tag.
        BaseDownloadTask task = FileDownloader.getImpl().create(bean.url)
                .setPath(filepath, false)
                .setCallbackProgressTimes(300)
                .setMinIntervalUpdateSpeed(400)
                .setTag(bean.url)
                .setListener(createFileDownloadListener());
        bean.localpath = filepath;

        // A url that is already queued keeps its earlier bean, so this task's callbacks update and
        // notify that bean, not the one passed in.
        if (!isDownloading(bean.url)) {
            mDownloadList.add(bean);
        }

        return task.start();
    }

    /**
     * 下载
     *
     * @param bean
     * @return 任务id
     */
    public int start(DownloadBean bean, BaseDownloadTask.FinishListener finish) {
        String filepath = mRootPath + File.separator + bean.name + ".apk";
        // Same as start(bean), plus a FinishListener that the library calls when the task ends.
        BaseDownloadTask task = FileDownloader.getImpl().create(bean.url)
                .setPath(filepath, false)
                .setCallbackProgressTimes(300)
                .setMinIntervalUpdateSpeed(400)
                .setTag(bean.url)
                .setListener(createFileDownloadListener()).addFinishListener(finish);
        bean.localpath = filepath;

        if (!isDownloading(bean.url)) {
            mDownloadList.add(bean);
        }

        return task.start();
    }

    /**
     * Behaves exactly like start(DownloadBean).
     */
    public int updateVersion(DownloadBean bean) {
        String filepath = mRootPath + File.separator + bean.name + ".apk";
        BaseDownloadTask task = FileDownloader.getImpl().create(bean.url)
                .setPath(filepath, false)
                .setCallbackProgressTimes(300)
                .setMinIntervalUpdateSpeed(400)
                .setTag(bean.url)
                .setListener(createFileDownloadListener());
        bean.localpath = filepath;

        if (!isDownloading(bean.url)) {
            mDownloadList.add(bean);
        }

        return task.start();
    }

    static final class HolderClass {
        static final DownloadControl INSTANCE = new DownloadControl();

        private HolderClass() {

        }
    }

}
