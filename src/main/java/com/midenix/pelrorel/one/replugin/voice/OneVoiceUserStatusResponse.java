package com.midenix.pelrorel.one.replugin.voice;

import com.dalmerel.model.response.BaseResponse;

/**
 * online 3 = offline; callStatus 2 = busy in a call.
 */
public class OneVoiceUserStatusResponse extends BaseResponse {
    public int online;
    public int callStatus;
}
