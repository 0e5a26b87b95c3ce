/*
 * Wraps an int content id, set only by the constructor and read through getContentId.
 */
package com.midenix.pelrorel.event;

public class LikeEvent {
    private int contentId;

    public int getContentId() {
        return contentId;
    }

    public LikeEvent(int contentId) {
        this.contentId = contentId;
    }
}
