/*
 * Wraps an int tag passed to the constructor, which nothing in the class changes afterwards.
 */
package com.midenix.pelrorel.event;

public class RefreshUserDataEvent {
    private int tag;

    public int getTag() {
        return tag;
    }

    public RefreshUserDataEvent(int tag) {
        this.tag = tag;
    }
}
