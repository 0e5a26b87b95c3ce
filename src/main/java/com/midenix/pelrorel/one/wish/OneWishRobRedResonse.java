package com.midenix.pelrorel.one.wish;

import com.dalmerel.model.response.BaseResponse;

/**
 * Reply of /v2/grabRedPacket.dx. time is the wait in milliseconds before the wish can be grabbed;
 * zero or less means it was grabbed.
 */
public class OneWishRobRedResonse extends BaseResponse {
    public long time;
}
