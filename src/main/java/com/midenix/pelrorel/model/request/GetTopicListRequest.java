/*
 * Carries paging and image size values for a topic list request, all four as int.
 */
package com.midenix.pelrorel.model.request;

public class GetTopicListRequest {
    /**
     * Each int defaults to 0 when not set, so an unset page reads as 0, not as missing.
     */
    private int page;
    private int size;
    private int height;
    private int width;

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
