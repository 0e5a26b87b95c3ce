/*
 * Pairs a message id string with an int status code, both set and read through plain accessors.
 */
package com.midenix.pelrorel.model.bean;

public class MsgBean {
    private String msgId;
    private int status;

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
