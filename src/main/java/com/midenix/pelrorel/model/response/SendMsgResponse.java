/*
 * Reply of message sends: the text path of sendMessage when not in group-send mode, every media
 * message through sendNoUploadMsg, and sendRecordMsg. It carries the server's msgId, an int
 * clientMsgId like the one sendNoUploadMsg posts, two long times, an int redStatus and a
 * RelationBean.
 */
package com.midenix.pelrorel.model.response;

import com.dalmerel.model.response.BaseResponse;
import com.midenix.pelrorel.model.bean.RelationBean;

public class SendMsgResponse extends BaseResponse {
    private String msg;
    private String msgId;
    private int clientMsgId;
    /**
     * sendTime and sentTime are separate fields; neither is derived from the other in this class.
     */
    private long sendTime;
    private long sentTime;
    private int redStatus;
    private RelationBean relation;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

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

    public long getSendTime() {
        return sendTime;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }

    public long getSentTime() {
        return sentTime;
    }

    public void setSentTime(long sentTime) {
        this.sentTime = sentTime;
    }

    public int getRedStatus() {
        return redStatus;
    }

    public void setRedStatus(int redStatus) {
        this.redStatus = redStatus;
    }

    public RelationBean getRelation() {
        return relation;
    }

    public void setRelation(RelationBean relation) {
        this.relation = relation;
    }
}
