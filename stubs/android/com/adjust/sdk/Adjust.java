// Stand-in for the Adjust attribution SDK (com.adjust.sdk.Adjust): no network, nothing is sent.
package com.adjust.sdk;

public class Adjust {
    private static AdjustConfig sConfig;

    public static void onCreate(AdjustConfig config) {
        sConfig = config;
    }

    public static void onResume() {
    }

    public static void onPause() {
    }

    public static void trackEvent(AdjustEvent event) {
    }

    /** The device's Adjust id; none is ever issued without the Adjust servers. */
    public static String getAdid() {
        return null;
    }
}
