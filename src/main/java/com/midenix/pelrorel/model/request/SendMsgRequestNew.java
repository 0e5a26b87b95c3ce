/*
 * Request holder for the newer message-send call. Besides receiver, text and client message
 * number, it carries answer-type values, a type id, a group value, an adventure id, a guid and
 * three truth-question fields. No accessor checks a value; numbers read 0 and strings null until
 * set.
 */
package com.midenix.pelrorel.model.request;

public class SendMsgRequestNew {

    /**
     * Set separately from answerTypeStr, and nothing keeps the two in step.
     */
    private int answerType;
    private String answerTypeStr;
    private String receiveId;
    private String typeId;
    private int clientMsgId;
    private String message;
    private int msgGrop;

    private String bigAdventureId;

    public String getBigAdventureId() {
        return bigAdventureId;
    }

    public void setMsgGrop(int msgGrop) {
        this.msgGrop = msgGrop;
    }

    public int getMsgGrop() {
        return msgGrop;
    }

    public void setBigAdventureId(String bigAdventureId) {
        this.bigAdventureId = bigAdventureId;
    }

    public long getGuid() {
        return guid;
    }

    public void setGuid(long guid) {
        this.guid = guid;
    }

    /**
     * guid and the truth-question fields are declared after some accessors that use them, which
     * Java allows.
     */
    private long guid;
    /**
     * truthAnswerId is an int while truthQuestionSendId is a long, so values moved between them
     * need a cast.
     */
    private int truthAnswerId;
    private String truthQuestionMsgId;
    private long truthQuestionSendId;

    public int getTruthAnswerId() {
        return truthAnswerId;
    }

    public void setTruthAnswerId(int truthAnswerId) {
        this.truthAnswerId = truthAnswerId;
    }

    public String getTruthQuestionMsgId() {
        return truthQuestionMsgId;
    }

    public void setTruthQuestionMsgId(String truthQuestionMsgId) {
        this.truthQuestionMsgId = truthQuestionMsgId;
    }

    public long getTruthQuestionSendId() {
        return truthQuestionSendId;
    }

    public void setTruthQuestionSendId(long truthQuestionSendId) {
        this.truthQuestionSendId = truthQuestionSendId;
    }

    public String getAnswerTypeStr() {
        return answerTypeStr;
    }

    public void setAnswerTypeStr(String answerTypeStr) {
        this.answerTypeStr = answerTypeStr;
    }

    public int getAnswerType() {
        return answerType;
    }

    public void setAnswerType(int answerType) {
        this.answerType = answerType;
    }

    public String getReceiveId() {
        return receiveId;
    }

    public void setReceiveId(String receiveId) {
        this.receiveId = receiveId;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public int getClientMsgId() {
        return clientMsgId;
    }

    public void setClientMsgId(int clientMsgId) {
        this.clientMsgId = clientMsgId;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

}
