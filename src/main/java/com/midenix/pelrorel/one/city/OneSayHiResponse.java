package com.midenix.pelrorel.one.city;

import com.dalmerel.model.response.BaseResponse;

/**
 * Reply of /msg/sayHi.dx. Only the envelope is read.
 */
public class OneSayHiResponse extends BaseResponse {
}
