package com.midenix.pelrorel.one.myspace.audio;

import com.dalmerel.model.response.BaseResponse;

import java.util.ArrayList;

/**
 * Reply of /v1/getDemoAmr.dx: the sample voice signatures.
 */
public class OneGetVoiceDemoResponse extends BaseResponse {
    public ArrayList<OneVoiceDemo> demoamr = new ArrayList<>();
}
