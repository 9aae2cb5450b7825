// Stand-in for FileDownloader's FileDownloadHelper (here only the maker of the OkHttp client downloads use).
package com.liulishuo.filedownloader.util;

import okhttp3.OkHttpClient;

public class FileDownloadHelper {

    /**
     * Makes the OkHttp client every download goes through.
     */
    public interface OkHttpClientCustomMaker {
        OkHttpClient customMake();
    }
}
