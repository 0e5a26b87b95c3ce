/*
 * Lazily creates one shared OkHttp3ClientImpl under the class lock and returns it on every call
 * after that.
 */
package com.dalmerel.net;

/**
 * HttpClient管理器
 */
public class HttpClientManager {
    static volatile HttpClient httpClient;

    /**
     * 获取默认的HttpClient实现
     *
     * @return 默认的HttpClient实现
     */
    public static synchronized HttpClient getDefaultClient() {
        if (httpClient == null) {
            httpClient = new OkHttp3ClientImpl();
        }
        return httpClient;
    }
}
