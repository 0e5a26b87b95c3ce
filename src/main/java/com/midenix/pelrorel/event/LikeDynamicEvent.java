/*
 * Wraps an int position fixed at construction; no setter can change it.
 */
package com.midenix.pelrorel.event;

public class LikeDynamicEvent {
    private int position;

    public int getPosition() {
        return position;
    }

    public LikeDynamicEvent(int position) {
        this.position = position;
    }
}
