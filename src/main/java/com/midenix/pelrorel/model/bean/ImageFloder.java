/*
 * Describes one image folder by its path, first image path, image count and a checked flag. Its
 * name is derived from the path and has no setter of its own.
 */
package com.midenix.pelrorel.model.bean;

public class ImageFloder {
    private String dir;
    private String firstImagePath;
    private String name;
    private int count;
    private boolean checked;

    public String getDir() {
        return dir;
    }

    public void setDir(String dir) {
        // Derives name from the text after the last '/'. For "/sdcard/DCIM/Camera" the name is
        // "Camera". With no '/' the whole string is used, a trailing '/' gives an empty name, and
        // a null dir throws NullPointerException.
        this.dir = dir;
        this.name = dir.substring(dir.lastIndexOf('/') + 1);
    }

    public String getFirstImagePath() {
        return firstImagePath;
    }

    public void setFirstImagePath(String firstImagePath) {
        this.firstImagePath = firstImagePath;
    }

    public String getName() {
        return name;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
