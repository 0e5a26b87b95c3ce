/*
 * Adapts raw HTTP results to a NetWorkCallBack: each stage is handed to UIUtils.post as a
 * Runnable, and a successful body is first parsed into the configured class. With a null
 * NetWorkCallBack every method returns at once, so no parsing happens either. The booleans
 * returned by NetWorkCallBack are ignored.
 */
package com.dalmerel.net;

import com.alibaba.fastjson.JSON;
import com.dalmerel.common.utils.LogUtil;
import com.dalmerel.common.utils.UIUtils;

/**
 * 把返回的json解析为responseClass，在主线程回调NetWorkCallBack
 */
public class JsonCallBack {
    private static final String TAG = "JsonCallBack";

    private final NetWorkCallBack mCallBack;
    private final Class mResponseClass;

    public JsonCallBack(NetWorkCallBack callBack, Class responseClass) {
        mCallBack = callBack;
        mResponseClass = responseClass;
    }

    public void onStart(final String tag) {
        if (mCallBack == null) {
            return;
        }
        UIUtils.post(new Runnable() {
            @Override
            public void run() {
                mCallBack.onStart(tag);
            }
        });
    }

    public void onLoading(final String tag, final long total, final long current, final boolean isUploading) {
        if (mCallBack == null) {
            return;
        }
        UIUtils.post(new Runnable() {
            @Override
            public void run() {
                mCallBack.onLoading(tag, total, current, isUploading);
            }
        });
    }

    /**
     * 解析json；解析失败走onFailure
     */
    public void onResponse(final String tag, String json) {
        if (mCallBack == null) {
            return;
        }
        final Object result;
        try {
            // Parsing runs on the calling thread before the post, so only the finished result is
            // handed over.
            result = parse(json);
        } catch (Exception e) {
            LogUtil.e(TAG, "API:" + tag + " parse error", e);
            // A body that fails to parse reaches the callback as onFailure instead of onSuccess.
            onFailure(tag, new HttpException(e));
            return;
        }
        UIUtils.post(new Runnable() {
            @Override
            public void run() {
                mCallBack.onSuccess(tag, result);
            }
        });
    }

    public void onFailure(final String tag, final HttpException e) {
        if (mCallBack == null) {
            return;
        }
        UIUtils.post(new Runnable() {
            @Override
            public void run() {
                mCallBack.onFailure(tag, e);
            }
        });
    }

    private Object parse(String json) {
        // Blank or null input gives a null result, which onSuccess still receives.
        if (json == null || json.trim().length() == 0) {
            return null;
        }
        // A null class or String.class skips parsing and passes the JSON text through unchanged.
        if (mResponseClass == null || mResponseClass == String.class) {
            return json;
        }
        return JSON.parseObject(json, mResponseClass);
    }
}
