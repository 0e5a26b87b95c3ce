// Stand-in for the Adjust attribution SDK (com.adjust.sdk.AdjustConfig).
package com.adjust.sdk;

import android.content.Context;

/**
 * Unlike the real SDK, it never checks the app token or the environment.
 */
public class AdjustConfig {
    public static final String ENVIRONMENT_PRODUCTION = "production";

    final Context context;
    final String appToken;
    final String environment;
    OnAttributionChangedListener onAttributionChangedListener;

    public AdjustConfig(Context context, String appToken, String environment) {
        this.context = context;
        this.appToken = appToken;
        this.environment = environment;
    }

    public void setOnAttributionChangedListener(OnAttributionChangedListener listener) {
        onAttributionChangedListener = listener;
    }
}
