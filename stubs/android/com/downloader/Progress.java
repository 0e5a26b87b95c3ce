// Stand-in for the PRDownloader library (com.downloader.Progress).
package com.downloader;

public class Progress {
    public long currentBytes;
    /** -1 when the server names no length. */
    public long totalBytes;

    public Progress(long currentBytes, long totalBytes) {
        this.currentBytes = currentBytes;
        this.totalBytes = totalBytes;
    }
}
