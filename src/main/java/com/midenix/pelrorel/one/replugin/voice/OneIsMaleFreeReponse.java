package com.midenix.pelrorel.one.replugin.voice;

import com.dalmerel.model.response.BaseResponse;

/**
 * isFree > 0 means the call starts with min free minutes.
 */
public class OneIsMaleFreeReponse extends BaseResponse {
    public int isFree;
    public int min;
}
