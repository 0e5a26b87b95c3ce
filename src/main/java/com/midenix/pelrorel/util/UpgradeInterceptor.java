/*
 * Response filter for API calls. The only case it singles out is "/client/upgrade.dx", and it
 * always passes the JSON on to the base filter unchanged.
 */
package com.midenix.pelrorel.util;

import com.dalmerel.net.ApiInterceptor;

public class UpgradeInterceptor extends ApiInterceptor {
    @Override
    protected String onResponseFilter(String api, String json) {
        // result is never reassigned, so the base filter receives the original json.
        String result = json;
        try {
            switch (api) {
                case "/client/upgrade.dx":
                    if (json != null && json.contains("upgrade")) {
                    }
                    break;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        //把被拦截的json回传
        return super.onResponseFilter(api, result);
    }
}
