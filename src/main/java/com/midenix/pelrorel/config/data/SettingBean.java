/*
 * Plain holder for one stored config file: its id, the local path of the downloaded copy, its
 * source url and its version number.
 */
package com.midenix.pelrorel.config.data;

/**
 * One stored config file: its id (e.g. "ConfigMessage"), the downloaded file, its url and version.
 */
public class SettingBean {

    private String id;
    private String localPath;
    private String url;
    /**
     * An int that is 0 until setVersion is called.
     */
    private int version;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    @Override
    public String toString() {
        // Prints all four fields on one line.
        return "SettingBean{id=" + id + ", localPath=" + localPath + ", url=" + url + ", version=" + version + "}";
    }
}
