/*
 * Sends blocking HTTP GET and POST requests, including ranged downloads, and wraps each response
 * for reading. Every request method hands its request to execute, which gets a client from
 * HttpClientFactory according to whether the URL is https and retries failures while the client's
 * retry handler allows. Callers read the body of the returned HttpResult, then call close to abort
 * the request and close the stream.
 */
package com.midenix.pelrorel.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.SyncBasicHttpContext;

public class HttpHelper {

	public static HttpResult get(String url) {
		HttpGet get = new HttpGet(url);
		return execute(url, get);
	}

	public static HttpResult post(String url, byte[] datas) {
		HttpPost post = new HttpPost(url);
		final ByteArrayEntity entity = new ByteArrayEntity(datas);
		post.setEntity(entity);
		return execute(url, post);
	}
	
	public static HttpResult download(String url, long start) {
		LogUtil.i("HttpHelper", "download " + url);
		HttpGet httpGet = new HttpGet(url);
		// Asks for the body from offset start to its end; with start 1024 the header is
		// bytes=1024-, so a download can resume after 1024 bytes already saved.
		httpGet.setHeader("RANGE", "bytes=" + start + "-");
		return execute(url, httpGet);
	}

	public static HttpResult download(String url) {
		LogUtil.i("HttpHelper", "download " + url);
		HttpGet httpGet = new HttpGet(url);
		return execute(url, httpGet);
	}

	/**
	 * A non-null response is returned at once; null comes back only after the retry handler
	 * refuses another attempt.
	 */
	private static HttpResult execute(String url, HttpRequestBase rb) {
		boolean https = url.startsWith("https://");
		DefaultHttpClient client = HttpClientFactory.create(https);
		SyncBasicHttpContext httpContext = new SyncBasicHttpContext(
				new BasicHttpContext());
		HttpResponse resp = null;
		HttpRequestRetryHandler handler = ((AbstractHttpClient) client).getHttpRequestRetryHandler();
		int num = 0;
		boolean retry = true;
		// Keep trying until the client's retry handler gives up
		while (retry) {
			try {
				resp = ((AbstractHttpClient) client).execute(rb, httpContext);
				if (resp != null) {
					return new HttpResult(resp, client, rb);
				}
			} catch (Exception e) {
				// The handler takes an IOException, so any failure is rewrapped keeping only its
				// message; num counts failures, so the first asks with 1 and the second with 2.
				IOException ex = new IOException(e.getMessage());
				retry = handler.retryRequest(ex, ++num, httpContext);
				e.printStackTrace();
				continue;
			}
		}
		return null;
	}

	public static boolean hasNetwork(Context context) {
		boolean hasNetwork = false;
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = manager.getActiveNetworkInfo();
		// A missing active network and one that is not available both yield false.
		if (ni != null && ni.isAvailable()) {
			return true;
		}
		return hasNetwork;
	}

	public static class HttpResult {

		private HttpResponse mResponse;

		private String mStr;
		private InputStream mIn;

		private HttpClient mHttpClient;
		private HttpRequestBase mRequestBase;

		public HttpResult(HttpResponse response, HttpClient client, HttpRequestBase rb) {
			mResponse = response;
			mHttpClient = client;
			mRequestBase = rb;
		}

		public int getCode() {
			return mResponse.getStatusLine().getStatusCode();
		}

		public String getString() {

			// A cached string that StringUtil reports as non-empty is returned without touching
			// the stream, which the first read has already closed.
			if (!StringUtil.isEmpty(mStr)) {
				return mStr;
			}
			InputStream in = getInputStream();
			if (in != null) {
				ByteArrayOutputStream bos = null;
				try {
					bos = new ByteArrayOutputStream();
					byte[] buffer = new byte[4096];
					int len = -1;
					while ((len = in.read(buffer)) != -1) {
						bos.write(buffer, 0, len);
					}
					byte[] data = bos.toByteArray();
					mStr = new String(data, "utf-8");
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					try {
						bos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
					// Reading consumes the body, so the result is closed here whether or not
					// decoding succeeded.
					close();
				}
			}
			return mStr;
		}

		public InputStream getInputStream() {
			if (mIn == null) {
				// Only statuses below 300 expose a body; a 404 leaves mIn null, so getString then
				// returns null.
				if (getCode() < 300) {
					HttpEntity entity = mResponse.getEntity();
					try {
						mIn = entity.getContent();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			return mIn;
		}

		public void close() {
			if (mRequestBase != null) {
				// Aborting the request drops its connection even when the body was not read to the
				// end.
				mRequestBase.abort();
			}
			if (mIn != null) {
				try {
					mIn.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (mHttpClient != null) {
				ClientConnectionManager ccm = mHttpClient
						.getConnectionManager();
				ccm.closeExpiredConnections();
			}
		}
	}
}
