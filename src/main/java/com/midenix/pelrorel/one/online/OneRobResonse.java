package com.midenix.pelrorel.one.online;

import com.dalmerel.model.response.BaseResponse;

/**
 * Reply of /v2/redPacket/grabRedPacketMember.dx with the grabs left after this one.
 */
public class OneRobResonse extends BaseResponse {
    public int remainingGrabCount;
}
