/*
 * Sends requests through one shared OkHttp client and routes the results to a JsonCallBack.
 * Asynchronous requests are tagged with the API path, and a malformed URL is reported to the
 * callback instead of thrown; the synchronous postBody returns the body text or null. Every
 * request and response passes through the registered interceptors in insertion order: onRequest
 * may replace the request, onResponse may replace the response and then notifies each interceptor,
 * and onResponseFilter rewrites or drops the body text.
 */
package com.dalmerel.net;

import com.dalmerel.common.utils.LogUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * OkHttp3实现的HttpClient
 */
public class OkHttp3ClientImpl implements HttpClient {
    private static final String TAG = "OkHttp3ClientImpl";
    /**
     * Bodies are sent as UTF-8 JSON, and uploads use one generic binary type for every file.
     */
    private static final okhttp3.MediaType JSON_TYPE = okhttp3.MediaType.parse("application/json; charset=utf-8");
    private static final okhttp3.MediaType FILE_TYPE = okhttp3.MediaType.parse("application/octet-stream");

    private final OkHttpClient mClient;
    /**
     * Keyed by tag. LinkedHashMap keeps the order in which interceptors run, and replacing an
     * existing key keeps that key's original position. Guarded by this object's lock.
     */
    private final Map<String, ApiInterceptor> mInterceptors = new LinkedHashMap<>();

    public OkHttp3ClientImpl() {
        // Connect 15 s, read 30 s, write 60 s, shared by all calls.
        mClient = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .build();
    }

    @Override
    public void postBodyInbackground(String url, String tag, String body, JsonCallBack callBack) {
        Request request;
        try {
            // A null body is sent as an empty JSON body. Request.Builder.url throws
            // IllegalArgumentException for a malformed URL, and that exception is caught below.
            request = new Request.Builder().url(url).tag(tag)
                    .post(RequestBody.create(JSON_TYPE, body == null ? "" : body)).build();
        } catch (IllegalArgumentException e) {
            badUrl(url, tag, e, callBack);
            return;
        }
        enqueue(request, tag, callBack);
    }

    @Override
    public void getInbackground(String url, String tag, Map<String, Object> params, JsonCallBack callBack) {
        Request request;
        try {
            // A charset failure in concatUrl also arrives as IllegalArgumentException, so it is
            // handled as a bad URL too.
            request = new Request.Builder().url(HttpUtil.concatUrl(url, params, "utf-8")).tag(tag).get().build();
        } catch (IllegalArgumentException e) {
            badUrl(url, tag, e, callBack);
            return;
        }
        enqueue(request, tag, callBack);
    }

    @Override
    public String postBody(String url, String tag, String body, boolean isPrint) {
        Response response = null;
        try {
            Request request = new Request.Builder().url(url).tag(tag)
                    .post(RequestBody.create(JSON_TYPE, body == null ? "" : body)).build();
            // Runs on the caller's thread and blocks until the reply arrives.
            response = mClient.newCall(onRequest(request)).execute();
            // Response interceptors run before the status check, so they can replace a failing
            // reply.
            response = onResponse(response);
            if (!response.isSuccessful()) {
                LogUtil.e(TAG, "API:" + tag + " http status " + response.code());
                return null;
            }
            String json = response.body() == null ? null : response.body().string();
            if (isPrint) {
                LogUtil.i(TAG, "API:" + tag + " response: " + json);
            }
            // A null from the filter chain comes back as null, the same as a failure.
            return onResponseFilter(tag, json);
        } catch (IOException | IllegalArgumentException e) {
            LogUtil.e(TAG, "API:" + tag + " failed", e);
            return null;
        } finally {
            // Closes whichever response is current after the interceptors ran.
            if (response != null) {
                response.close();
            }
        }
    }

    @Override
    public void uploadFile(String url, String tag, Map<String, Object> params, File file, JsonCallBack callBack) {
        List<String> paths = new ArrayList<>();
        // Delegates with a one-element path list, so the single file goes through the same checks.
        paths.add(file.getPath());
        uploadFiles(url, tag, params, paths, callBack);
    }

    @Override
    public void uploadFiles(String url, String tag, Map<String, Object> params, List<String> paths, JsonCallBack callBack) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    builder.addFormDataPart(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
        }
        int count = 0;
        if (paths != null) {
            for (String path : paths) {
                File file = new File(path);
                // Missing paths and directories are skipped. Each real file becomes a part named
                // "file".
                if (file.isFile()) {
                    builder.addFormDataPart("file", file.getName(), RequestBody.create(FILE_TYPE, file));
                    count++;
                }
            }
        }
        // With no usable file the request is not sent, and only onFailure is called, without
        // onStart.
        if (count == 0) {
            if (callBack != null) {
                callBack.onFailure(tag, new HttpException(new IllegalArgumentException("no file")));
            }
            return;
        }
        Request request;
        try {
            request = new Request.Builder().url(url).tag(tag).post(builder.build()).build();
        } catch (IllegalArgumentException e) {
            badUrl(url, tag, e, callBack);
            return;
        }
        enqueue(request, tag, callBack);
    }

    private static void badUrl(String url, String tag, IllegalArgumentException e, JsonCallBack callBack) {
        LogUtil.e(TAG, "API:" + tag + " bad url " + url, e);
        if (callBack != null) {
            callBack.onFailure(tag, new HttpException(e));
        }
    }

    @Override
    public synchronized void addInterceptor(String tag, ApiInterceptor interceptor, boolean forceReplace) {
        // Without forceReplace, the first registration for a tag wins.
        if (forceReplace || !mInterceptors.containsKey(tag)) {
            mInterceptors.put(tag, interceptor);
        }
    }

    private void enqueue(Request request, final String tag, final JsonCallBack callBack) {
        if (callBack != null) {
            // onStart is dispatched before the call is queued.
            callBack.onStart(tag);
        }
        mClient.newCall(onRequest(request)).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.e(TAG, "API:" + tag + " failed", e);
                if (callBack != null) {
                    callBack.onFailure(tag, new HttpException(e));
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // Interceptors may swap the response; the replacement is the one that is
                    // checked, read and closed.
                    response = OkHttp3ClientImpl.this.onResponse(response);
                    if (!response.isSuccessful()) {
                        LogUtil.e(TAG, "API:" + tag + " http status " + response.code());
                        if (callBack != null) {
                            // A reply outside 200-299 becomes an HttpException carrying the HTTP
                            // status and message.
                            callBack.onFailure(tag, new HttpException(response.code(), response.message()));
                        }
                        return;
                    }
                    String json = response.body() == null ? null : response.body().string();
                    LogUtil.i(TAG, "API:" + tag + " response: " + json);
                    // Filtering happens after logging, so the log shows the raw body.
                    json = onResponseFilter(tag, json);
                    // 拦截器返回null时不回调
                    if (json != null && callBack != null) {
                        callBack.onResponse(tag, json);
                    }
                } catch (IOException e) {
                    LogUtil.e(TAG, "API:" + tag + " read failed", e);
                    if (callBack != null) {
                        callBack.onFailure(tag, new HttpException(e));
                    }
                } finally {
                    response.close();
                }
            }
        });
    }

    private synchronized List<ApiInterceptor> interceptors() {
        // Copies under the lock, so interceptor callbacks run unlocked while addInterceptor may
        // change the map.
        return new ArrayList<>(mInterceptors.values());
    }

    private Request onRequest(Request request) {
        // Chains the request: each interceptor gets the previous result, and a null return keeps
        // the current one. E.g. if A returns r1 and B returns null, r1 is sent.
        for (ApiInterceptor interceptor : interceptors()) {
            Request r = interceptor.onRequest(request);
            if (r != null) {
                request = r;
            }
        }
        return request;
    }

    private Response onResponse(Response response) {
        for (ApiInterceptor interceptor : interceptors()) {
            Response r = interceptor.onResponseIntercept(response);
            if (r != null) {
                response = r;
            }
        }
        // This second pass runs only after all replacements, so every interceptor sees the final
        // response.
        for (ApiInterceptor interceptor : interceptors()) {
            interceptor.onResponseAfter(response);
        }
        return response;
    }

    private String onResponseFilter(String tag, String json) {
        for (ApiInterceptor interceptor : interceptors()) {
            // A null from any interceptor ends the chain; later interceptors are skipped and null
            // is returned.
            if (json == null) {
                break;
            }
            json = interceptor.onResponseFilter(tag, json);
        }
        return json;
    }
}
