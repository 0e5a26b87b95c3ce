package com.midenix.pelrorel.one.ranklist;

/**
 * The gift a gift ranking counts.
 */
public class OneRankGiftView {
    public String giftImg;
    public String giftName;
}
