// Stand-in for the ShuMei anti-fraud SDK (com.ishumei.smantifraud.SmAntiFraud): no network; the
// device id is a random id made once on this device and kept in its preferences.
package com.ishumei.smantifraud;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class SmAntiFraud {
    private static final String PREFS = "smantifraud";
    private static volatile String sDeviceId = "";

    public static class SmOption {
        private String organization;
        private String appId;
        private String channel;

        public void setOrganization(String organization) {
            this.organization = organization;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public void setChannel(String channel) {
            this.channel = channel;
        }
    }

    public static synchronized void create(Context context, SmOption option) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString("device_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("device_id", id).apply();
        }
        sDeviceId = id;
    }

    /** Empty until create() has run. */
    public static String getDeviceId() {
        return sDeviceId;
    }
}
