package com.midenix.pelrorel.one.chat.gift;

/**
 * A gift picked in the gift pages: index is its position in the whole gift list.
 */
public class OneGiftEvent {

    public int index;

    public OneGiftEvent(int index) {
        this.index = index;
    }
}
