package com.midenix.pelrorel.util;

import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.client.DefaultHttpRequestRetryHandler;
import org.apache.http.impl.conn.PoolingClientConnectionManager;
import org.apache.http.impl.conn.ProxySelectorRoutePlanner;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

import java.net.ProxySelector;

/**
 * Makes the http client of HttpHelper's downloads: it follows the system proxy settings and
 * retries a failed request three times.
 */
public class HttpClientFactory {

    private static final int TIMEOUT = 30 * 1000;

    public static DefaultHttpClient create(boolean https) {
        HttpParams params = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(params, TIMEOUT);
        HttpConnectionParams.setSoTimeout(params, TIMEOUT);
        SchemeRegistry registry = new SchemeRegistry();
        registry.register(new Scheme("http", 80, PlainSocketFactory.getSocketFactory()));
        if (https) {
            registry.register(new Scheme("https", 443, SSLSocketFactory.getSocketFactory()));
        }
        DefaultHttpClient client = new DefaultHttpClient(new PoolingClientConnectionManager(registry), params);
        client.setRoutePlanner(new ProxySelectorRoutePlanner(registry, ProxySelector.getDefault()));
        client.setHttpRequestRetryHandler(new DefaultHttpRequestRetryHandler(3, true));
        return client;
    }
}
