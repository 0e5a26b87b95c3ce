package com.midenix.pelrorel.one.chat.gift;

import com.dalmerel.model.response.BaseResponse;

/**
 * Reply of giveGift: bei is the coin balance left after the gift.
 */
public class OneGiftGiveResponse extends BaseResponse {

    public int bei;
}
