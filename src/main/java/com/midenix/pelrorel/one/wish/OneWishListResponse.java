package com.midenix.pelrorel.one.wish;

import com.dalmerel.model.response.BaseResponse;

import java.util.List;

/**
 * Reply of /v2/getWishList.dx: one page (up to 20) of wishes to grab.
 */
public class OneWishListResponse extends BaseResponse {
    public List<OneWishList> wishList;
}
