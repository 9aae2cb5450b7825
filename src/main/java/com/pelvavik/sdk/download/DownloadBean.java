/*
 * Mutable record of one download, shared by the caller and DownloadControl. DownloadControl's
 * callbacks find it by url and overwrite its progress, speed and status fields in place.
 */
package com.pelvavik.sdk.download;

import com.liulishuo.filedownloader.BaseDownloadTask;

/**
 * Fuction:下载对象
 */

public class DownloadBean {



    public int totalBytes;
    public int speed;
    /**
     * 下载任务id
     **/
    public int taskId;
    /**
     * 下载进度
     */
    public int soFarBytes;
    /**
     * 任务应用图标
     */
    public String icon;
    /**
     * 应用包名
     */
    public String tag;
    /**
     * 下载中的应用名
     */
    public String name;
    public String createTime;
    /**
     * 下载状态
     */
    public int status;
    /**
     * 下载地址
     */
    public String url;
    /**
     * 下载文件存储地址
     */
    public String localpath;

    /**
     * A gameId of -1 is never matched by DownloadControl.isDownloading(int).
     */
    public int gameId;
    /**
     * 回调
     */
    public DownloaderListener listener;
    public String downloadTime;
    public BaseDownloadTask downloadTask;

}
