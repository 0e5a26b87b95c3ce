/*
 * Stage callbacks for one request, each keyed by the API path. JsonCallBack calls them but ignores
 * the returned boolean.
 */
package com.dalmerel.net;

/**
 * 网络请求回调，均在主线程回调；api为请求时传入的接口路径
 *
 * @param <T> 解析后的返回类型
 */
public interface NetWorkCallBack<T> {

    /**
     * @return true:已处理
     */
    boolean onStart(String api);

    boolean onSuccess(String api, T result);

    boolean onFailure(String api, HttpException e);

    boolean onLoading(String api, long total, long current, boolean isUploading);
}
