package com.midenix.pelrorel.one.play;

import com.dalmerel.model.response.BaseResponse;

import java.util.List;

/**
 * One page of the play list.
 */
public class OnePlayResponse extends BaseResponse {
    public List<OneOther> data;
}
