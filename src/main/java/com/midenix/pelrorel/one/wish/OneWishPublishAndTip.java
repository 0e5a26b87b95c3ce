package com.midenix.pelrorel.one.wish;

/**
 * EventBus event for the wish tab: type 1 shows or hides the publish button, type 2 shows the tip.
 */
public class OneWishPublishAndTip {
    public boolean show;
    public int type;

    public OneWishPublishAndTip(boolean show, int type) {
        this.show = show;
        this.type = type;
    }
}
