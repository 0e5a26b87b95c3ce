package com.midenix.pelrorel.one.detail;

/**
 * EventBus event telling the detail screen which call the user offers: 1 voice, 2 video.
 */
public class OneVideoIdentity {
    public int type;

    public OneVideoIdentity(int type) {
        this.type = type;
    }
}
