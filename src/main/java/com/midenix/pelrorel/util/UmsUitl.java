/*
 * Reports user actions in two ways: as Umeng events through MobclickAgent, and to the app's server
 * through NetworkDataApi.pushLog. onClick and onAdvClick only record an Umeng event. The
 * one-argument pullServer records the Umeng event and then posts a log entry. pullAdvToServer and
 * the two-argument pullServer only post to the server. Server calls carry the tag under
 * "startTag", and each call uses its own anonymous Presenter whose callbacks just delegate to the
 * base class.
 */
package com.midenix.pelrorel.util;

import com.dalmerel.common.utils.UIUtils;
import com.dalmerel.model.response.BaseResponse;
import com.dalmerel.net.HttpException;
import com.midenix.pelrorel.net.NetworkDataApi;
import com.midenix.pelrorel.presenter.Presenter;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 友盟统计上报
 */
public class UmsUitl {

    /**
     * 按钮点击友盟记录
     */
    public static void onClick(String tag) {
         /*友盟记录*/
        MobclickAgent.onEvent(UIUtils.getContext(), tag);
    }

    /**
     * 广告点击友盟记录
     */
    public static void onAdvClick(String tag, int guid,String linkUrl) {
         /*友盟记录*/
        Map<String, String> params = new HashMap<String, String>();
        // The guid is turned into a string, for example 57 becomes "57", because the Umeng event
        // parameters are a String map.
        params.put("guid",guid+"");
        params.put("linkUrl",linkUrl);

        MobclickAgent.onEvent(UIUtils.getContext(), tag,params);
    }
    /**
     * 按钮点击上报服务器
     */
    public static void pullServer(String tag) {
        // The Umeng event is sent before the server request, so it is recorded whatever the
        // network result.
        onClick(tag);

        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("startTag",tag);

        // Each override only calls super, so the result handling is the base Presenter's.
        Presenter presenter = new Presenter(){
            @Override
            public boolean onSuccess(String url, BaseResponse obj) {
                return super.onSuccess(url, obj);
            }

            @Override
            public boolean onStart(String url) {
                return super.onStart(url);
            }

            @Override
            public boolean onFailure(String url, HttpException error) {
                return super.onFailure(url, error);
            }

            @Override
            public boolean onLoading(String url, long total, long progress, boolean forceUpdate) {
                return super.onLoading(url, total, progress, forceUpdate);
            }
        };

        NetworkDataApi.getInstance().pushLog(params,presenter);
    }

    /**
     * 广告点击上报服务器
     */
    public static void pullAdvToServer(String tag, int guid, String linkUrl) {

        HashMap<String, Object> params = new HashMap<String, Object>();
        // The ad fields go under generic stat keys, statInt1 and statVar1, and the tag is added by
        // pullServer below.
        params.put("statInt1",guid);
        params.put("statVar1",linkUrl);
        pullServer(tag,params);
    }

    /**
     * 带参数上报服务器
     */
    public static void pullServer(String tag,HashMap<String, Object> params) {
        // A null map stops the report completely, so no server log is posted.
        if (params == null){
            return;
        }
        // This writes into the caller's map and replaces any "startTag" entry that was already
        // there.
        params.put("startTag",tag);

        Presenter presenter = new Presenter(){
            @Override
            public boolean onSuccess(String url, BaseResponse obj) {
                return super.onSuccess(url, obj);
            }

            @Override
            public boolean onStart(String url) {
                return super.onStart(url);
            }

            @Override
            public boolean onFailure(String url, HttpException error) {
                return super.onFailure(url, error);
            }

            @Override
            public boolean onLoading(String url, long total, long progress, boolean forceUpdate) {
                return super.onLoading(url, total, progress, forceUpdate);
            }
        };

        NetworkDataApi.getInstance().pushLog(params,presenter);
    }
}
