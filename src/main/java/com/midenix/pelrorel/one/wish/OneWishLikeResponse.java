package com.midenix.pelrorel.one.wish;

import com.dalmerel.model.response.BaseResponse;

/**
 * Reply of /v2/addLike.dx: the points the like earned.
 */
public class OneWishLikeResponse extends BaseResponse {
    public int point;
}
