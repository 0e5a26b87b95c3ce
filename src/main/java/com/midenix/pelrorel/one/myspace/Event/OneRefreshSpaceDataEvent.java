package com.midenix.pelrorel.one.myspace.Event;

/**
 * Asks the my-space screens to reload: event 1 reloads the whole profile, 2 only the album.
 */
public class OneRefreshSpaceDataEvent {
    public int event;

    public OneRefreshSpaceDataEvent(int event) {
        this.event = event;
    }
}
