/*
 * Builds a device identifier for authentication requests and caches it through UserPreference, so
 * the hashing runs only while no non-empty id is stored. getUniqueId returns the stored id if
 * there is one. Otherwise it joins the telephony device id, a digit string derived from Build
 * fields, ANDROID_ID, the Wi-Fi MAC and the Bluetooth address, hashes them with MD5 into uppercase
 * hex, then saves and logs the result. getAuth appends the current millisecond time to that id,
 * following each part with an underscore. Both methods turn a thrown exception into an empty
 * string.
 */
package com.dalmerel.utils;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.dalmerel.common.utils.LogUtil;
import com.dalmerel.common.utils.UIUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 功能：生成鉴权id
 */
 public class AuthUtils {

    /**
     * The result has the form "<id>_<millis>_". Synchronization covers only this method, so direct
     * callers of getUniqueId can still run concurrently. If the id comes back empty, the result
     * still starts with "_".
     */
    public static synchronized String getAuth() {
        try {
            String auth = getUniqueId(UIUtils.getContext()) + "_" + System.currentTimeMillis() + "_";
            return auth;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
    public static String getUniqueId(Context context) {
        try {
            String id = UserPreference.getAuthID();
            // An empty stored value, whether never saved or saved empty because MD5 was missing,
            // causes a fresh computation.
            if (TextUtils.isEmpty(id)) {
                TelephonyManager tm = (TelephonyManager) context
                        .getSystemService(Context.TELEPHONY_SERVICE);
                String tmDevice = "", androidId = "", wlanMac = "",
                        bluMac = "";
                if (tm != null) {
                    // getDeviceId can throw, for example without phone permission. Falling back to
                    // empty lets the other parts still feed the hash.
                    try {
                        tmDevice = tm.getDeviceId();
                    } catch (Exception e) {
                        tmDevice = "";
                    }
                }
                // Each of the 13 Build field lengths, taken mod 10, adds one digit after "35",
                // giving 15 characters; a BRAND of "google" (length 6), for instance, contributes
                // 6.
                String m_szDevIDShort = "35" + (Build.BOARD.length() % 10)
                        + (Build.BRAND.length() % 10)
                        + (Build.CPU_ABI.length() % 10)
                        + (Build.DEVICE.length() % 10)
                        + (Build.DISPLAY.length() % 10)
                        + (Build.HOST.length() % 10) + (Build.ID.length() % 10)
                        + (Build.MANUFACTURER.length() % 10)
                        + (Build.MODEL.length() % 10)
                        + (Build.PRODUCT.length() % 10)
                        + (Build.TAGS.length() % 10)
                        + (Build.TYPE.length() % 10)
                        + (Build.USER.length() % 10);
                {
                    androidId = Settings.Secure.getString(context.getContentResolver(),
                            Settings.Secure.ANDROID_ID);
                }
                WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                if (null != wm) {
                    if (null != wm.getConnectionInfo()) {
                        // A null MAC or address is concatenated as the text "null" into the hashed
                        // string.
                        wlanMac = wm.getConnectionInfo().getMacAddress();
                    }
                }
                BluetoothAdapter ba = BluetoothAdapter.getDefaultAdapter();
                if (null != ba) {
                    bluMac = ba.getAddress();
                }

                String str = tmDevice + m_szDevIDShort + androidId + wlanMac + bluMac;
                // compute md5
                MessageDigest m = null;
                try {
                    m = MessageDigest.getInstance("MD5");
                } catch (NoSuchAlgorithmException e) {
                    e.printStackTrace();
                }
                // create a hex string
                String m_szUniqueID = "";
                // Without an MD5 instance, m_szUniqueID stays empty, so an empty id is saved and
                // rebuilt on the next call.
                if (m != null) {
                    m.update(str.getBytes(), 0, str.length());
                    // get md5 bytes
                    byte p_md5Data[] = m.digest();
                    for (int i = 0; i < p_md5Data.length; i++) {
                        // Masking turns the signed byte into 0–255: byte -1 becomes 255, giving
                        // "ff", and byte 10 becomes "a", padded to "0a". The 16 digest bytes yield
                        // 32 hex characters.
                        int b = (0xFF & p_md5Data[i]);
                        // if it is a single digit, make sure it have 0 in
                        // front (proper padding)
                        if (b <= 0xF) {
                            m_szUniqueID += "0";
                        }
                        // add number to string
                        m_szUniqueID += Integer.toHexString(b);
                    }
                }
                id = m_szUniqueID.toUpperCase();
                // Saving before logging means later calls return from the cache even if logging
                // fails.
                UserPreference.saveAuthID(id);
                LogUtil.i("AUTH", "Android设备唯一id"
                        + "\n\n\n\nIMEI:> " + tmDevice
                        + "\nDeviceID:> " + m_szDevIDShort
                        + "\nAndroidID:> " + androidId
                        + "\nWLANMAC:> " + wlanMac
                        + "\nBTMAC:> " + bluMac
                        + "\n\nUNIQUE ID:>" + id);
            }
            return id;
        } catch (Exception e) {
            // Failures are not cached, so the next call tries again.
            return "";
        }
    }

}
