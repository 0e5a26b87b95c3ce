/*
 * Represents one chat message row with plain getters and setters. It adds two behaviours: a check
 * against the stored current user id, and a field-by-field copy through clone. Whether a message
 * belongs to the signed-in user depends on UserPreference at the moment of the call, not on state
 * kept in this object.
 */
package com.midenix.pelrorel.model.bean;

import com.dalmerel.utils.UserPreference;

public class MessageView implements Cloneable {
    private String msgContentId;
    /**
     * Typed int, while msgContentId is a String. The two ids are unrelated fields and are never
     * compared here.
     */
    private int clientMsgId;
    private String sendId;
    private String receiveId;
    private String content;
    private long sendTime;
    private String msgType;
    private int msgStatus;
    private String pic;
    private String notesId;
    /**
     * Kept as raw text. No parsing into a structured object happens in this class.
     */
    private String ext;
    private String avatar;
    private String nickName;
    private int isScreate;
    private int isShow;

    public String getMsgContentId() {
        return msgContentId;
    }

    public void setMsgContentId(String msgContentId) {
        this.msgContentId = msgContentId;
    }

    public int getClientMsgId() {
        return clientMsgId;
    }

    public void setClientMsgId(int clientMsgId) {
        this.clientMsgId = clientMsgId;
    }

    public String getSendId() {
        return sendId;
    }

    public void setSendId(String sendId) {
        this.sendId = sendId;
    }

    public String getReceiveId() {
        return receiveId;
    }

    public void setReceiveId(String receiveId) {
        this.receiveId = receiveId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getSendTime() {
        return sendTime;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }

    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public int getMsgStatus() {
        return msgStatus;
    }

    public void setMsgStatus(int msgStatus) {
        this.msgStatus = msgStatus;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getNotesId() {
        return notesId;
    }

    public void setNotesId(String notesId) {
        this.notesId = notesId;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public int getIsScreate() {
        return isScreate;
    }

    public void setIsScreate(int isScreate) {
        this.isScreate = isScreate;
    }

    public int getIsShow() {
        return isShow;
    }

    public void setIsShow(int isShow) {
        this.isShow = isShow;
    }

    /**
     * The && short-circuits, so a null sendId returns false without calling UserPreference at all.
     * Otherwise String.equals compares exact text: a sendId of "u7" against a stored id "u7" gives
     * true, "u7" against "U7" gives false, and a null stored id gives false.
     */
    public boolean isCreateByMyself() {
        return sendId != null && sendId.equals(UserPreference.getUserId());
    }

    /**
     * Object.clone makes a shallow copy: every int and long is duplicated, and each String
     * reference is shared. Because String is immutable, the copy can be edited through setters
     * without affecting the original. Implementing Cloneable is what keeps super.clone from
     * throwing.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
