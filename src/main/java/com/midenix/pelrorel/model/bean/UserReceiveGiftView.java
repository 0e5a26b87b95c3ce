/*
 * Holds one int gift count, which reads 0 until setGiftNum runs.
 */
package com.midenix.pelrorel.model.bean;

public class UserReceiveGiftView {
    private int giftNum;

    public int getGiftNum() {
        return giftNum;
    }

    public void setGiftNum(int giftNum) {
        this.giftNum = giftNum;
    }
}
