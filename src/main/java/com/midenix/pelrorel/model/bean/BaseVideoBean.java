/*
 * Plain holder for one video: an id, a display name, a file path, a size, a thumbnail path and a
 * duration. Each field has a plain getter and setter with no checks. Duration is kept as a String
 * and size as a long, so callers format or parse them themselves.
 */
package com.midenix.pelrorel.model.bean;

public class BaseVideoBean {
    private String videoId;
    private String displayName;
    private String filePath;
    private long size;
    private String thumbPath;
    private String duration;

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getThumbPath() {
        return thumbPath;
    }

    public void setThumbPath(String thumbPath) {
        this.thumbPath = thumbPath;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }
}
