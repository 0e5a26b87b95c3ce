package com.midenix.pelrorel.one.chat;

/**
 * Posted on the EventBus by a red packet row: whether the chat shows the claim entry and which
 * packet it claims.
 */
public class OneRedPacketStatus {

    public boolean show;
    public int redPacketStatus;
    /** 0 opened, 1 paid out, 2 expired: picks the notice text. */
    public int redStatus;
    public String packetId;
    public int step;
    public String msgId;
    public String fromId;
    public String receiveId;
    public String nickNeme;
}
