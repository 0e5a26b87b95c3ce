package com.midenix.pelrorel.one.myspace.integration;

import com.dalmerel.model.response.BaseResponse;

import java.util.List;

/**
 * Reply of /pay/pointsOrderList.dx: the user's cash-out requests.
 */
public class OneIntegralListResponse extends BaseResponse {
    public List<OneIntegralRecord> viewList;
}
