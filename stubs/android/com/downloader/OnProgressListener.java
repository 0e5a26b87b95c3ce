// Stand-in for the PRDownloader library (com.downloader.OnProgressListener).
package com.downloader;

public interface OnProgressListener {
    void onProgress(Progress progress);
}
