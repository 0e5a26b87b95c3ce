package com.midenix.pelrorel.one.replugin.video;

import com.dalmerel.model.response.BaseResponse;

/**
 * strategyVideo is the address of the strategy call video.
 */
public class OneVideoStrategyResponse extends BaseResponse {
    public String strategyVideo;
}
