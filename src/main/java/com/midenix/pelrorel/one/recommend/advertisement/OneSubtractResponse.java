package com.midenix.pelrorel.one.recommend.advertisement;

import com.dalmerel.model.response.BaseResponse;

/**
 * Reply of /v1/subtractCoinForGroundGlass.dx. Only the envelope is read.
 */
public class OneSubtractResponse extends BaseResponse {
}
