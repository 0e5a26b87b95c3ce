package com.midenix.pelrorel.one.wish;

/**
 * EventBus event for the wish badges. Type 1 is the wish list (content an OneWishList), type 2 my
 * wishes (content an OneWishTaskList); content is null when only the counters changed.
 */
public class OneWishBean {
    public int type;
    public Object content;

    public OneWishBean(int type) {
        this.type = type;
    }
}
