// Stand-in for the PRDownloader library (com.downloader.PRDownloader): a small downloader that
// fetches a URL into a file on a background thread and reports on the main thread.
package com.downloader;

import android.content.Context;

import com.downloader.request.DownloadRequest;
import com.downloader.request.DownloadRequestBuilder;

public class PRDownloader {
    private static volatile PRDownloaderConfig sConfig = PRDownloaderConfig.newBuilder().build();

    private PRDownloader() {
    }

    public static void initialize(Context context, PRDownloaderConfig config) {
        sConfig = config;
    }

    public static PRDownloaderConfig getConfig() {
        return sConfig;
    }

    public static DownloadRequestBuilder download(String url, String dirPath, String fileName) {
        return new DownloadRequestBuilder(url, dirPath, fileName);
    }

    /** Stops the running download with this id, if any; its listener is not called. */
    public static void cancel(int downloadId) {
        DownloadRequest.cancel(downloadId);
    }
}
