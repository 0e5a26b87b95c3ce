/*
 * No-op NetWorkCallBack: all four stages return false, so a subclass overrides only the stages it
 * needs. As a raw type, its onSuccess takes Object.
 */
package com.dalmerel.net;

/**
 * 空实现，不关心结果时使用
 */
public class NetWorkCallBackImpl implements NetWorkCallBack {

    @Override
    public boolean onStart(String api) {
        return false;
    }

    @Override
    public boolean onSuccess(String api, Object result) {
        return false;
    }

    @Override
    public boolean onFailure(String api, HttpException e) {
        return false;
    }

    @Override
    public boolean onLoading(String api, long total, long current, boolean isUploading) {
        return false;
    }
}
