package com.dalmerel.net;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * http请求框架接口；tag 为接口路径，原样回传给回调
 */
public interface HttpClient {

    /**
     * 异步post json body
     */
    void postBodyInbackground(String url, String tag, String body, JsonCallBack callBack);

    /**
     * 异步get，参数拼接在url上
     */
    void getInbackground(String url, String tag, Map<String, Object> params, JsonCallBack callBack);

    /**
     * 同步post json body
     *
     * @return 返回的内容，失败为null
     */
    String postBody(String url, String tag, String body, boolean isPrint);

    /**
     * 异步上传单个文件(multipart)
     */
    void uploadFile(String url, String tag, Map<String, Object> params, File file, JsonCallBack callBack);

    /**
     * 异步上传多个文件(multipart)
     */
    void uploadFiles(String url, String tag, Map<String, Object> params, List<String> paths, JsonCallBack callBack);

    /**
     * 添加拦截器
     *
     * @param tag          the key
     * @param interceptor  the interceptor
     * @param forceReplace 已存在同key时是否替换
     */
    void addInterceptor(String tag, ApiInterceptor interceptor, boolean forceReplace);
}
