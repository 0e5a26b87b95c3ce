/*
 * A mutable record of one download: its url, target file, state and byte counts.
 * PluginDownloadManager creates one for each download it starts, updates it from the download
 * callbacks, and passes that same object to every observer.
 */
package com.midenix.pelrorel.one.replugin.download;

/**
 * State of one plug-in download; the states are PluginDownloadManager.STATE_*.
 */
public class PluginDownloadInfo {
    private String url;
    private String path;
    /**
     * Starts as STATE_NONE until the manager sets its own state.
     */
    private int downloadState = PluginDownloadManager.STATE_NONE;
    /**
     * Both sizes stay 0 until the first progress callback fills them in.
     */
    private long totalSize;
    private long currentSize;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getDownloadState() {
        return downloadState;
    }

    public void setDownloadState(int downloadState) {
        this.downloadState = downloadState;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public long getCurrentSize() {
        return currentSize;
    }

    public void setCurrentSize(long currentSize) {
        this.currentSize = currentSize;
    }
}
