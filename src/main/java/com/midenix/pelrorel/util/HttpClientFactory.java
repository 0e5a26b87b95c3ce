package com.midenix.pelrorel.util;

import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.client.DefaultHttpRequestRetryHandler;
import org.apache.http.impl.conn.ProxySelectorRoutePlanner;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

import java.net.ProxySelector;

/**
 * Makes the http client of HttpHelper's downloads: it follows the system proxy settings and
 * retries a failed request three times (https requests only when they were not sent yet).
 */
public class HttpClientFactory {

    private static final int TIMEOUT = 30 * 1000;

    public static DefaultHttpClient create(boolean https) {
        HttpParams params = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(params, TIMEOUT);
        HttpConnectionParams.setSoTimeout(params, TIMEOUT);
        DefaultHttpClient client = new DefaultHttpClient(params);
        client.setRoutePlanner(new ProxySelectorRoutePlanner(
                client.getConnectionManager().getSchemeRegistry(), ProxySelector.getDefault()));
        client.setHttpRequestRetryHandler(new DefaultHttpRequestRetryHandler(3, !https));
        return client;
    }
}
