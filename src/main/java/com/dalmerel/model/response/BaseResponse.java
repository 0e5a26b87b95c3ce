/*
 * Carries the fields that every API reply shares, filled through its setters by JSON parsing or by
 * hand. Success is judged by errorCode alone, while status, isSucceed and code are stored but
 * never read here.
 */
package com.dalmerel.model.response;

/**
 * 接口返回的公共字段，errorCode 0 为成功
 */
public class BaseResponse {

    private int errorCode;
    private String errorMsg;
    private int status;
    private int isSucceed;
    private int code;
    private long sendTime;
    private String msgContentId;

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getIsSucceed() {
        return isSucceed;
    }

    public void setIsSucceed(int isSucceed) {
        this.isSucceed = isSucceed;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public long getSendTime() {
        return sendTime;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }

    public String getMsgContentId() {
        return msgContentId;
    }

    public void setMsgContentId(String msgContentId) {
        this.msgContentId = msgContentId;
    }

    /**
     * True only for errorCode 0. That is also the value when nothing ever set errorCode, because
     * an unset int field stays 0.
     */
    public boolean isSuccessful() {
        return errorCode == 0;
    }

    @Override
    public String toString() {
        // Leaves out sendTime and msgContentId, so two replies that differ only in those fields
        // print the same.
        return "BaseResponse{" +
                "errorCode=" + errorCode +
                ", errorMsg='" + errorMsg + '\'' +
                ", status=" + status +
                ", isSucceed=" + isSucceed +
                ", code=" + code +
                '}';
    }
}
