package com.midenix.pelrorel.one.wish;

import com.dalmerel.model.response.BaseResponse;

import java.util.List;

/**
 * Reply of /v2/selectMyWishTask.dx: one page (up to 20) of wish tasks and the peeps left.
 */
public class OneWishMineResponse extends BaseResponse {
    public List<OneWishTaskList> wishTaskList;
    public int peepCount;
}
