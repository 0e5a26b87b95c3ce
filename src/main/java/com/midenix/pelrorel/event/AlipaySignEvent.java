/*
 * Carries one Gift, which stays null until setGift assigns it.
 */
package com.midenix.pelrorel.event;

import com.midenix.pelrorel.model.bean.Gift;

public class AlipaySignEvent {
    private Gift gift;

    public Gift getGift() {
        return gift;
    }

    public void setGift(Gift gift) {
        this.gift = gift;
    }
}
