package com.midenix.pelrorel.one.online;

import com.dalmerel.model.response.BaseResponse;

/**
 * Reply of /v2/redPacket/replyRedPacketMember.dx. code 0 means the answer was accepted; point is
 * the reward it earned.
 */
public class OneRobReplyResponse extends BaseResponse {
    public int point;
}
