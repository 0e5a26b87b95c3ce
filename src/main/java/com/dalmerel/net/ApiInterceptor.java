package com.dalmerel.net;

import okhttp3.Request;
import okhttp3.Response;

/**
 * 网络请求拦截器
 */

public abstract class ApiInterceptor {
    protected static final String TAG = "ApiInterceptor";

    /**
     * 请求拦截
     * @param request  请求
     * @return 拦截后的请求
     */
    protected Request  onRequest(Request request) {
        return request;
    }

    /**
     * 后处理
     * @param response
     */
    protected void onResponseAfter(Response response) {

    }

    /**
     * 对json数据的过滤
     * @param url
     * @param json the json
     * @return the onResponse
     */
    protected String onResponseFilter(String url, String json) {
        return json;
    }

    /**
     * 回调拦截
     * @param response
     */
    protected Response onResponseIntercept(Response response){
        return response;
    }

}
