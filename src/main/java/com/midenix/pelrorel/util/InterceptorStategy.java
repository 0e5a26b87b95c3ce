/*
 * Hooks ApiInterceptor's after-response step: when a successful response's request tag is the
 * dynamic-publish path, it calls StategyUtils.sendGiftToGirl(false); all other responses pass
 * untouched.
 */
package com.midenix.pelrorel.util;

import com.dalmerel.net.ApiInterceptor;

import okhttp3.Response;

public class InterceptorStategy extends ApiInterceptor {
    @Override
    protected void onResponseAfter(Response response) {
        try {
            if (response.isSuccessful()) {
                // The request tag must be set; a null tag throws here, and the exception is caught
                // and logged.
                String url = response.request().tag().toString();
                switch (url) {
                    case "/dynamic/putDynamic.dx":
                        LogUtil.i("ApiInterceptor", "发布动态完成 拦截响应：" + response);
                        StategyUtils.sendGiftToGirl(false); //发布动态赠送礼物
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
