package com.pelrorel.voice1v1call.base;

/**
 * Callback of a request made through Util.getNetWorkCallBack; url is the api path of the request.
 */
public interface NetWorkCallBack {

    void onSuccess(String url, Object result);

    void onFailure(String url, HttpException e);
}
