/*
 * Caches two device identifiers in SharePreferenceUtil under the ANDROID_ID and GPS_ADID keys,
 * fetching each only when its cached value is empty. getDeviceInfo runs both: the Android ID is
 * read synchronously, while the advertising ID is fetched on an AsyncTask and saved later on the
 * main thread. Callers therefore read the results from preferences, since no method returns them.
 */
package com.midenix.pelrorel.util;

import android.os.AsyncTask;
import android.provider.Settings;

import com.dalmerel.common.utils.UIUtils;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;

public class PlatformUtil {

    public static final String GPS_ADID = "advertId";
    public static final String ANDROID_ID = "android_id";

    public static void getDeviceInfo() {
        getDeviceId();
        getGpsAdid();
    }

    /**
     * 获取device id
     */
    public static void getDeviceId() {
        String android_id = SharePreferenceUtil.getString(ANDROID_ID, "");
        // Only a call that finds the cache empty queries Settings.Secure; later calls find the
        // saved value and do nothing.
        if (StringUtil.isEmpty(android_id)) {
            android_id = Settings.Secure.getString(UIUtils.getContentResolver(), Settings.Secure.ANDROID_ID);
            SharePreferenceUtil.saveString(ANDROID_ID, android_id);
        }
    }

    /**
     * 获取Gps Adid
     */
    @SuppressWarnings("deprecation")
    public static void getGpsAdid() {
        String gpsAdid = SharePreferenceUtil.getString(GPS_ADID, "");
        if (!StringUtil.isEmpty(gpsAdid)) {
            return;
        }
        // AdvertisingIdClient.getAdvertisingIdInfo blocks and must not run on the main thread, so
        // the lookup sits in doInBackground and the save sits in onPostExecute.
        AsyncTask<Void, Void, String> asyncTask = new AsyncTask<Void, Void, String>() {

            @Override
            protected String doInBackground(Void... params) {
                AdvertisingIdClient.Info adInfo = null;
                try {
                    adInfo = AdvertisingIdClient.getAdvertisingIdInfo(UIUtils.getContext());
                } catch (GooglePlayServicesNotAvailableException e) {
                    e.printStackTrace();
                } catch (GooglePlayServicesRepairableException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // If ad id is not available, it will be null.
                String gpsAdid = null;
                // When any of the lookup exceptions was caught, adInfo is still null; the
                // NullPointerException from getId is caught here, so the task returns null.
                try {
                    gpsAdid = adInfo.getId();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }

                return gpsAdid;
            }

            @Override
            protected void onPostExecute(String result) {
                SharePreferenceUtil.saveString(GPS_ADID, result);
            }
        };
        asyncTask.execute();
    }

}
