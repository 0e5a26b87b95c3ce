/*
 * Holds the display text for one tab in the beauty title row.
 */
package com.midenix.pelrorel.one.media.beauty;

public class BeautyTitle {
    public String name;

    public BeautyTitle(String name) {
        this.name = name;
    }
}
