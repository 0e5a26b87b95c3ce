package com.midenix.pelrorel.one.wish;

import com.dalmerel.model.response.BaseResponse;

/**
 * Reply of /v2/wishReply.dx: the points the reply earned.
 */
public class OneWishReplyResponse extends BaseResponse {
    public int point;
}
