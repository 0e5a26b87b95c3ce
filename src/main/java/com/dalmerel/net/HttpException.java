/*
 * Checked exception for request failures. code holds an HTTP status only when the (int, String)
 * constructor is used and stays 0 otherwise; wrapping a null exception leaves both message and
 * cause null.
 */
package com.dalmerel.net;

/**
 * 网络请求异常，code: 1 网络断开，其它为http状态码
 */
public class HttpException extends Exception {

    public int code;

    public HttpException(Exception e) {
        super(e == null ? null : e.getMessage(), e);
    }

    public HttpException(String message) {
        super(message);
    }

    public HttpException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    @Override
    public String toString() {
        return "HttpException{code=" + code + ", message=" + getMessage() + '}';
    }
}
