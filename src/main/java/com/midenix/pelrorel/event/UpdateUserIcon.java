/*
 * Holds one path string, which stays null until setPath sets it.
 */
package com.midenix.pelrorel.event;

public class UpdateUserIcon {
    private String path;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
