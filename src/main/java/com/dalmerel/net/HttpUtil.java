/*
 * Static helpers for network requests: a connectivity check, and a builder that appends encoded
 * query parameters to a URL, which the OkHttp client uses for GET requests.
 */
package com.dalmerel.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * http工具
 */
public class HttpUtil {

    /**
     * 是否有可用的网络连接
     */
    public static boolean isConnected(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        // A null context, a missing service and no active network all count as offline.
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * 把参数编码后拼接到url上
     *
     * @param url     the url
     * @param params  参数，null值的参数跳过
     * @param charset 编码
     * @return 拼接后的url
     */
    public static String concatUrl(String url, Map<String, Object> params, String charset) {
        if (params == null || params.isEmpty()) {
            return url;
        }
        StringBuilder sb = new StringBuilder(url);
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            if (entry.getKey() == null || entry.getValue() == null) {
                continue;
            }
            // Checks for '?' again on each parameter, so a URL that already has a query gets '&'
            // from the first one, e.g. "/a?x=1" plus {y: 2} gives "/a?x=1&y=2".
            sb.append(sb.indexOf("?") == -1 ? '?' : '&');
            try {
                // URLEncoder form-encodes, so a space becomes '+'. An unknown charset name
                // surfaces as IllegalArgumentException, which the GET caller reports as a bad URL.
                sb.append(URLEncoder.encode(entry.getKey(), charset))
                        .append('=')
                        .append(URLEncoder.encode(String.valueOf(entry.getValue()), charset));
            } catch (UnsupportedEncodingException e) {
                throw new IllegalArgumentException(e);
            }
        }
        return sb.toString();
    }
}
