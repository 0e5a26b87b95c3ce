package com.midenix.pelrorel.one.wish;

import com.dalmerel.model.response.BaseResponse;

import java.util.List;

/**
 * Reply of /v2/getWishWallList.dx: one page (up to 20) of wall rows and the peeps left.
 */
public class OneWishWallResponse extends BaseResponse {
    public List<OneWishCommentList> wishView;
    public int peepCount;
}
