// Stand-in for the PRDownloader library (com.downloader.OnDownloadListener).
package com.downloader;

public interface OnDownloadListener {
    void onDownloadComplete();

    void onError(Error error);
}
