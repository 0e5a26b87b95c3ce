/*
 * Base request holder for an image size, with each dimension capped at 999.
 */
package com.midenix.pelrorel.model.request;

public class ImageWidthAndHeightRequest {
    /**
     * 小图的宽
     */
    private int width;

    /**
     * 小图的高
     */
    private int height;

    public int getWidth() {
        return width;
    }

    /**
     * Setting the width zeroes the height, so set the width first and the height after. A width of
     * 1500 is stored as 999.
     */
    public void setWidth(int width) {
        if (width > 999) width = 999;
        this.width = width;
        setHeight(0);
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        if (height > 999) height = 999;
        this.height = height;
    }
}
