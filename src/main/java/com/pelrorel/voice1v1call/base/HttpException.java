/*
 * Checked exception carrying only a message, passed to NetWorkCallBack.onFailure.
 */
package com.pelrorel.voice1v1call.base;

public class HttpException extends Exception {

    public HttpException(String message) {
        super(message);
    }
}
