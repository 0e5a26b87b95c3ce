/*
 * No-op NetWorkCallBack in which each of the four hooks does nothing and returns false, so
 * subclasses override only the events they need.
 */
package com.dalmerel.net;

/**
 * the default callback
 *
 */

public class DefaultCallBack implements NetWorkCallBack {

    @Override
    public boolean onStart(String api) {
        return false;
    }

    @Override
    public boolean onFailure(String api, HttpException e) {
        return false;
    }

    @Override
    public boolean onLoading(String api, long count, long current, boolean isDownloading) {
        return false;
    }

    @Override
    public boolean onSuccess(String api, Object result) {
        return false;
    }

}
