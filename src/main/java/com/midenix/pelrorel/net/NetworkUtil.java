/*
 * Answers connectivity questions and builds request URLs. Connection state comes from a
 * ConnectivityManager kept in a static field. The constructor overwrites that field and
 * getNetworkType fills it lazily, so the instance checks and the static helpers share one manager.
 * getNetworkType yields a string label that getNetworkTypeId maps onto the integer constants.
 * createRequestUrl joins the host, a user-id path segment and the request path, then appends
 * token, auth and release-time query parameters through three helpers that each pick "?" or "&".
 */
package com.midenix.pelrorel.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.dalmerel.common.utils.SystemUtils;
import com.dalmerel.common.utils.UIUtils;
import com.midenix.pelrorel.application.MyApplication;
import com.midenix.pelrorel.dao.OnePeanutContract;
import com.midenix.pelrorel.util.AuthUtils;
import com.midenix.pelrorel.util.LogUtil;
import com.midenix.pelrorel.util.PreferenceUtil;
import com.midenix.pelrorel.util.SecurityUtil;
import com.midenix.pelrorel.util.StringUtil;
import com.midenix.pelrorel.util.ToolsUtil;

import java.io.UnsupportedEncodingException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.UUID;

public class NetworkUtil {
    /** 未知 */
    public static final int NETWORK_TYPE_UNKNOWN = 0;
    /** cmwap */
    public static final int NETWORK_TYPE_CMWAP = 3;
    /** cmnet */
    public static final int NETWORK_TYPE_CMNET = 4;
    /** ct-net */
    public static final int NETWORK_TYPE_CTNET = 5;
    /** ct-wap */
    public static final int NETWORK_TYPE_CTWAP = 6;
    /** 3gwap */
    public static final int NETWORK_TYPE_3GWAP = 7;
    /** 3gnet */
    public static final int NETWORK_TYPE_3GNET = 8;
    /** uniwap */
    public static final int NETWORK_TYPE_UNIWAP = 9;
    /**
     * Code for the uninet label: values 3 to 10 map mobile labels, 2 maps wifi and 0 means no
     * label matched.
     */
    public static final int NETWORK_TYPE_UNINET = 10;
    /** wifi */
    public static final int NETWORK_TYPE_WIFI = 2;
    private Context context;

    private static final String TAG = "NetworkUtil";
    /**
     * Static, so all instances and the static methods share it; each new NetworkUtil replaces it
     * with a manager from its own context.
     */
    private static ConnectivityManager mConnectivityManager;

    /**
     * The instance checks below read the shared manager, so they depend on this constructor, or an
     * earlier getNetworkType call, having set it.
     */
    public NetworkUtil(Context mContext) {
        context = mContext;
        mConnectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /**
     * Maps the label from getNetworkType to a constant, ignoring case. For example, extra info of
     * "CMNET" gives 4, while "" or any unlisted label gives 0.
     */
    public static int getNetworkTypeId(Context context) {
        String network = getNetworkType(context);

        if ("wifi".equalsIgnoreCase(network)) {
            return NETWORK_TYPE_WIFI;
        } else if ("cmwap".equalsIgnoreCase(network)) {
            return NETWORK_TYPE_CMWAP;
        } else if ("cmnet".equalsIgnoreCase(network)) {
            return NETWORK_TYPE_CMNET;
        } else if ("ctnet".equalsIgnoreCase(network)) {
            return NETWORK_TYPE_CTNET;
        } else if ("ctwap".equalsIgnoreCase(network)) {
            return NETWORK_TYPE_CTWAP;
        } else if ("3gwap".equalsIgnoreCase(network)) {
            return NETWORK_TYPE_3GWAP;
        } else if ("3gnet".equalsIgnoreCase(network)) {
            return NETWORK_TYPE_3GNET;
        } else if ("uniwap".equalsIgnoreCase(network)) {
            return NETWORK_TYPE_UNIWAP;
        } else if ("uninet".equalsIgnoreCase(network)) {
            return NETWORK_TYPE_UNINET;
        }
        return NETWORK_TYPE_UNKNOWN;

    }

    /**
     * 获取当前网络类型
     *
     * @param context
     * @return
     */
    public static String getNetworkType(Context context) {

        // Created lazily so this static call works before any instance exists.
        if (mConnectivityManager == null) {
            mConnectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);

        }
        NetworkInfo netInfo = mConnectivityManager.getActiveNetworkInfo();
        String networkType = "";

        // No active network yields an empty label rather than null, which getNetworkTypeId maps to
        // 0.
        if (netInfo == null) {
            return "";
        }

        int nType = netInfo.getType();

        if (nType == ConnectivityManager.TYPE_WIFI) {
            networkType = "wifi";
        } else if (nType == ConnectivityManager.TYPE_MOBILE) {
            // On mobile the label is the NetworkInfo extra info. When that is empty the label
            // stays "", and any type other than wifi or mobile also yields "".
            String extraInfo = netInfo.getExtraInfo();
            if (!StringUtil.isEmpty(extraInfo)) {
                networkType = extraInfo;
            }
        }
        return networkType;

    }

    /**
     * True when any network from getAllNetworkInfo is in the CONNECTED state, not only the active
     * one.
     */
    public boolean isAvailable() {
        NetworkInfo[] info = mConnectivityManager.getAllNetworkInfo();
        if (info != null) {
            for (int i = 0; i < info.length; i++) {
                if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Checks only the active network; ni.isConnected() is false while that network is still
     * connecting.
     */
    public boolean isNetworkConnected() {
        if (mConnectivityManager != null) {
            NetworkInfo ni = mConnectivityManager.getActiveNetworkInfo();

            if(ni != null){
                return ni.isConnected();
            }else {
                return  false;
            }
        } else {
            return true;
        }

    }

    /**
     * Looks up the wifi network by type, whichever network is active.
     */
    public boolean isWifiConnected() {
        try {
            NetworkInfo networkInfo = mConnectivityManager
                    .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (networkInfo != null) {
                return networkInfo.isConnected();
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }

    }

    /**
     * Same lookup as isWifiConnected but for the mobile type; a device with no mobile network gets
     * null info and false.
     */
    public boolean isMobileConnected() {
        NetworkInfo networkInfo = mConnectivityManager
                .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if (networkInfo != null) {
            return networkInfo.isConnected();
        }
        return false;
    }

    /**
     * 得到本地的IP地址
     *
     * @return
     */
    public static String getLocalIpAddress()  {
        // Walks every interface and address in enumeration order and returns the first IPv4
        // address that is not loopback; IPv6 addresses are skipped.
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface
                    .getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf
                        .getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address) {
                        return inetAddress.getHostAddress().toString();
                    }
                }
            }
        } catch (Exception ex) {
            // Errors while enumerating are printed and fall through to the empty result, which is
            // also returned when no address matches.
            ex.printStackTrace();
        }
        return "";
    }

    /**
     * 判断当前连接是移动网络还是wifi，都未连接时返回null
     *
     * @param context
     * @return
     */
    public static NetworkConnectType getNetworkConnectType(Context context) {
        // Uses its own manager from the given context rather than the shared static field.
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            NetworkInfo networkInfo = connectivity.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

            NetworkInfo networkInfo2 = connectivity.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            // Mobile is tested first, so when both mobile and wifi are connected or connecting the
            // result is MOBILE. CONNECTING counts here, unlike in isNetworkConnected.
            if (networkInfo != null) {
                if (networkInfo.getState() == NetworkInfo.State.CONNECTED || networkInfo.getState() == NetworkInfo.State.CONNECTING) {
                    return NetworkConnectType.MOBILE;
                }
            }

            if (networkInfo2 != null) {
                if (networkInfo2.getState() == NetworkInfo.State.CONNECTED || networkInfo2.getState() == NetworkInfo.State.CONNECTING) {
                    return NetworkConnectType.WIFI;
                }
            }
        }
        return null;
    }


    /**
     * @param url
     * @return
     */
    public static String createRequestUrl(String url) {
        // The result is host, "/(", user segment, ")", path, then query parameters. For example,
        // host H, path /a.dx, token T, auth A and release R give
        // H/(seg)/a.dx?token=T&oh=A&release=R.
        StringBuilder desUrl = new StringBuilder();
        desUrl.append(ToolsUtil.host());
        String userId = OnePeanutContract.UserEntry.getUserId(MyApplication.getInstance().getContentResolver(), MyApplication.getInstance().getUser_2());
        //用户ID
        desUrl.append("/(");
        // With no stored user id, the segment is the URL-encoded IMEI prefixed with "!". When no
        // IMEI is available it is a fresh random UUID, so such requests get a new id on each call.
        if (StringUtil.isEmpty(userId)) {
            try {
                String imei = SystemUtils.getIMEI(UIUtils.getContext());
                if (!StringUtil.isEmpty(imei)) {
                    userId = "!" + URLEncoder.encode(imei, "UTF-8");
                } else {
                    userId = UUID.randomUUID().toString();
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } else {
            // A stored user id must be a decimal long, since Long.parseLong throws
            // NumberFormatException otherwise; the number goes through SecurityUtil.mask before
            // use.
            userId = SecurityUtil.mask(Long.parseLong(userId));
        }
        desUrl.append(userId).append(")").append(url);
        // Token goes first; token, auth and release time each pick "&" once a "?" is present.
        desUrl = addToken(desUrl, url);
        desUrl = addOuth(desUrl);
        desUrl = addReleaseTime(desUrl);

        // Logs only the path passed in, not the finished URL with its token and auth.
        LogUtil.i(TAG, "url" + url);
        return desUrl.toString();
    }

    /**
     * Adds release=<publish time> only when ToolsUtil.getPublishTime returns a non-empty value.
     * The "?" test also covers a path that already carries its own query.
     */
    private static StringBuilder addReleaseTime(StringBuilder url) {
        String releaseTime = ToolsUtil.getPublishTime();

        if (!StringUtil.isEmpty(releaseTime)) {
            if (url.toString().indexOf("?") == -1) {
                url.append("?");
            } else {
                url.append("&");
            }
            url.append("release=");
            url.append(releaseTime);
        }
        return url;
    }

    private static StringBuilder addToken(StringBuilder url, String component) {
        // the login request is sent without a token
        if ("/user/loginV3.dx".equals(component)) return url;

        // Falls back from the in-memory user to the content provider and then to preferences. Only
        // null moves on to the next source, so an empty string stops the search and nothing is
        // appended.
        String token = MyApplication.getInstance().getUser_2().getToken();
        if (token == null) {
            token = OnePeanutContract.UserEntry.getUserToken(MyApplication.getInstance().getContentResolver(), MyApplication.getInstance().getUser_2());
        }
        if (token == null) {
            token = PreferenceUtil.getInstance().getUserToken();
        }
        LogUtil.i(TAG, "token >>" + (StringUtil.isEmpty(token) ? "empty" : "set"));
        // Skips appending when "token=" already appears anywhere in the URL, for example when the
        // path passed in carries its own token.
        if (!StringUtil.isEmpty(token) && url.indexOf("token=") == -1) {
            url.append(url.indexOf("?") == -1 ? "?token=" : "&token=");
            url.append(token);
        }
        return url;
    }

    /**
     * Appends oh=<auth> only when AuthUtils.getAuth returns a non-empty value; otherwise the URL
     * comes back unchanged.
     */
    private static StringBuilder addOuth(StringBuilder url) {
        String auth = AuthUtils.getAuth();
        LogUtil.i(TAG, "auth >>" + (StringUtil.isEmpty(auth) ? "empty" : "set"));
        if (!StringUtil.isEmpty(auth)) {
            if (url.toString().indexOf("?") == -1) {
                url.append("?");
            } else {
                url.append("&");
            }
            url.append("oh=");
            url.append(auth);
        }
        return url;
    }

    /**
     * Builds an instance over the application context, which also replaces the shared manager, and
     * then runs the instance checks.
     */
    public static boolean hasAnyNetWork() {
        NetworkUtil networkUtil = new NetworkUtil(MyApplication.getInstance());
        LogUtil.i(TAG, "网络连接是否可用isNetworkConnected = " + networkUtil.isNetworkConnected()
                + ", isAvailable " + networkUtil.isAvailable()
                + ", isAvailable(mContext) " + ", SDK_INT " + Build.VERSION.SDK_INT);
        // True when the active network is connected, or on any device at API level 10
        // (GINGERBREAD_MR1) or below, whatever its network state.
        if (networkUtil.isNetworkConnected() || Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
            LogUtil.i(TAG, "network is ok");
            return true;
        } else {
            return false;
        }
    }

    /**
     * Result of getNetworkConnectType, which returns null instead when neither network is
     * connected or connecting.
     */
    public enum NetworkConnectType {
        MOBILE,
        WIFI
    }
}
