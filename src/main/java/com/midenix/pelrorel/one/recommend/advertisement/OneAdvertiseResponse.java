package com.midenix.pelrorel.one.recommend.advertisement;

import com.dalmerel.model.response.BaseResponse;

import java.util.List;

/**
 * Reply of /v1/getAdvList.dx: the adverts of one place, how many may still be watched and the
 * seconds each banner page stays.
 */
public class OneAdvertiseResponse extends BaseResponse {
    public List<OneAdvertiseBean> advList;
    public int advCount;
    public int second;
}
