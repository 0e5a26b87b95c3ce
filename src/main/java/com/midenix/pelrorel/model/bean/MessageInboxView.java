/*
 * Holds one inbox row as plain fields with getters and setters. It overlaps MessageInboxBean but
 * uses receiveNickName for the display name and adds flag ints for secret, reply and create state.
 * Unlike MessageInboxBean, it is not Parcelable, so it cannot be put into a Bundle as is.
 */
package com.midenix.pelrorel.model.bean;

public class MessageInboxView {
    private String userId;
    private String receiveId;
    private String receiveIcon;
    private String receiveNickName;
    private String content;
    /**
     * A plain int with no lower or upper bound enforced. It starts at 0.
     */
    private int ureadCount;
    /**
     * Held as a long, the same type MessageInboxBean uses for its sendTime. Values can be copied
     * between the two without narrowing.
     */
    private long sendTime;
    private int conversationType;
    private String conversationFrom;
    /**
     * This and the three fields after it are ints rather than booleans. Any nonzero convention is
     * decided by the callers, since nothing here interprets them.
     */
    private int isSecret;
    private int isReply;
    private int isShow;
    private int isCreate;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getReceiveId() {
        return receiveId;
    }

    public void setReceiveId(String receiveId) {
        this.receiveId = receiveId;
    }

    public String getReceiveIcon() {
        return receiveIcon;
    }

    public void setReceiveIcon(String receiveIcon) {
        this.receiveIcon = receiveIcon;
    }

    public String getReceiveNickName() {
        return receiveNickName;
    }

    public void setReceiveNickName(String receiveNickName) {
        this.receiveNickName = receiveNickName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getUreadCount() {
        return ureadCount;
    }

    public void setUreadCount(int ureadCount) {
        this.ureadCount = ureadCount;
    }

    public long getSendTime() {
        return sendTime;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }

    public int getConversationType() {
        return conversationType;
    }

    public void setConversationType(int conversationType) {
        this.conversationType = conversationType;
    }

    public String getConversationFrom() {
        return conversationFrom;
    }

    public void setConversationFrom(String conversationFrom) {
        this.conversationFrom = conversationFrom;
    }

    public int getIsSecret() {
        return isSecret;
    }

    public void setIsSecret(int isSecret) {
        this.isSecret = isSecret;
    }

    public int getIsReply() {
        return isReply;
    }

    public void setIsReply(int isReply) {
        this.isReply = isReply;
    }

    public int getIsShow() {
        return isShow;
    }

    public void setIsShow(int isShow) {
        this.isShow = isShow;
    }

    public int getIsCreate() {
        return isCreate;
    }

    public void setIsCreate(int isCreate) {
        this.isCreate = isCreate;
    }
}
