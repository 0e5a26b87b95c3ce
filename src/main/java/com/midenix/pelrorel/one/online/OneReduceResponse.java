package com.midenix.pelrorel.one.online;

import com.dalmerel.model.response.BaseResponse;

/**
 * Reply of /v1/subtractFemaleCount.dx with the count left after the subtraction.
 */
public class OneReduceResponse extends BaseResponse {
    public int restTotal;
}
