package com.midenix.pelrorel.one.myspace.integration;

import com.dalmerel.model.response.BaseResponse;

import java.util.List;

/**
 * Reply of /v1/selectMyIntegralHistory.dx: the user's point history.
 */
public class OneMyInteralHistroyResponse extends BaseResponse {
    public List<OneIntegralHistrory> viewList;
}
