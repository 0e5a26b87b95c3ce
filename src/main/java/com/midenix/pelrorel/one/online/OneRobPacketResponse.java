package com.midenix.pelrorel.one.online;

import com.dalmerel.model.response.BaseResponse;

import java.util.List;

/**
 * Reply of /v2/redPacket/getRedPacketList.dx: the men offering red packets and the grabs left.
 */
public class OneRobPacketResponse extends BaseResponse {
    public List<OneRobPacketUser> userList;
    public int remainingGrabCount;
}
