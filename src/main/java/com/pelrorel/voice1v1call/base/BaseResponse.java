/*
 * Holds the error code and message every reply shares; the fields are public and also have plain
 * getters and setters for serialisation or subclasses.
 */
package com.pelrorel.voice1v1call.base;

/**
 * Envelope every server reply carries. errorCode 0 means success.
 */
public class BaseResponse {
    public int errorCode;
    public String errorMsg;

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
}
