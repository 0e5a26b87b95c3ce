package com.midenix.pelrorel.one.online;

import com.dalmerel.model.response.BaseResponse;

import java.util.List;

/**
 * Reply of /v2/level/getGrabOrderList.dx: the online men and how many of them may still be
 * contacted today.
 */
public class OneOnlineResponse extends BaseResponse {
    public List<OneOnlineUser> data;
    public int restTotal;
}
