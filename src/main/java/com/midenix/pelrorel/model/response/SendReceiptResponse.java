/*
 * Extends BaseResponse with a message id string, an int client message id and a sent time kept as
 * a string, each behind a plain getter and setter with no checks.
 */
package com.midenix.pelrorel.model.response;

import com.dalmerel.model.response.BaseResponse;

public class SendReceiptResponse extends BaseResponse {
    private String msgId;
    private int clientMsgId;
    private String sentTime;

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public int getClientMsgId() {
        return clientMsgId;
    }

    public void setClientMsgId(int clientMsgId) {
        this.clientMsgId = clientMsgId;
    }

    public String getSentTime() {
        return sentTime;
    }

    public void setSentTime(String sentTime) {
        this.sentTime = sentTime;
    }
}
