package com.midenix.pelrorel.one.myspace.identity;

import com.dalmerel.model.response.BaseResponse;

/**
 * Reply of /v1/getAdventureStatus.dx: isModified is 1 once the turntable options have been set.
 */
public class OneGameStatusResponse extends BaseResponse {
    public int isModified;
}
