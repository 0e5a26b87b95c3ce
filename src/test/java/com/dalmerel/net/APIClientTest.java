/*
 * Runs APIClient against a local HttpServer that records the method, full URI and body of every
 * request and always returns the same JSON reply with a status set per test. Result captures which
 * callback fired, with which API tag and on which thread. The post helper sends a request and
 * keeps the main looper running until a callback arrives. The tests cover the request's path,
 * query and body, the rebuilt platform info, and failure for HTTP 500, an unreachable host and no
 * network.
 */
package com.dalmerel.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dalmerel.common.utils.UIUtils;
import com.dalmerel.model.PlatformInfo;
import com.dalmerel.model.response.BaseResponse;
import com.dalmerel.ui.ModelApplication;
import com.dalmerel.utils.SecurityUtil;
import com.dalmerel.utils.UserPreference;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/** APIClient against a local server: what the server sees and what the callback gets back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ModelApplication.class)
public class APIClientTest {

    private HttpServer server;
    private String host;
    /** method, path with query, body of each request */
    private final BlockingQueue<String[]> seen = new LinkedBlockingQueue<>();
    /**
     * Set by the test thread and read by the server's handler thread, so it must be volatile.
     */
    private volatile int status = 200;

    /**
     * onSuccess and onFailure write tag last. Once the polling loop sees tag set, the earlier
     * volatile writes to result, error and onMain are already visible to it.
     */
    private static class Result implements NetWorkCallBack<Object> {
        volatile String tag;
        volatile Object result;
        volatile HttpException error;
        volatile boolean onMain;

        @Override
        public boolean onStart(String api) {
            return false;
        }

        @Override
        public boolean onSuccess(String api, Object o) {
            result = o;
            // Records whether APIClient delivered the answer on the main looper.
            onMain = Looper.myLooper() == Looper.getMainLooper();
            tag = api;
            return true;
        }

        @Override
        public boolean onFailure(String api, HttpException e) {
            error = e;
            onMain = Looper.myLooper() == Looper.getMainLooper();
            tag = api;
            return true;
        }

        @Override
        public boolean onLoading(String api, long total, long current, boolean isUploading) {
            return false;
        }
    }

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            // The whole request body is drained before replying, so the recorded body is complete.
            try (InputStream in = exchange.getRequestBody()) {
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) > 0; ) {
                    body.write(buf, 0, n);
                }
            }
            // The request is queued before the reply is sent. By the time a callback fires, seen
            // already holds it, which lets the tests use a non-blocking poll.
            seen.add(new String[]{exchange.getRequestMethod(), exchange.getRequestURI().toString(),
                    body.toString("UTF-8")});
            // The same body is sent whatever the status, so a 500 still carries JSON. APIClient
            // must report it as a failure with code 500.
            byte[] reply = "{\"errorCode\":0,\"errorMsg\":\"\",\"status\":1}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        server.start();
        host = "http://127.0.0.1:" + server.getAddress().getPort();
        // The version "2.0.2", product "com.example.app", fid 7 and release "2019070913" passed
        // here are the values the platform-info assertions expect.
        APIClient.init(host, null, null, "2.0.2", "com.example.app", 7, "2019070913");
    }

    @After
    public void stopServer() {
        server.stop(0);
        // Clearing the user stops one test's signed-in id from leaking into the next test's
        // request paths.
        APIClient.setUser(null);
    }

    /**
     * Posts one fixed parameter and pumps the main looper. Each round is 20 ms of looper time plus
     * a 10 ms sleep, for at most 500 rounds. If no callback ever arrives, tag stays null and the
     * caller's assertions fail.
     */
    private static Result post(String api) {
        Map<String, Object> param = new HashMap<>();
        param.put("lookUserId", "2002");
        Result r = new Result();
        APIClient.post(api, param, BaseResponse.class, r);
        for (int i = 0; i < 500 && r.tag == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        return r;
    }

    @Test
    public void postSendsJsonToTheUserPathAndAnswersOnTheMainThreadWithTheApiTag() throws Exception {
        APIClient.setUser("1001");
        UserPreference.saveCurrentToken("tok9");
        String api = "/space/getUserInfo1.dx";
        Result r = post(api);

        String[] request = seen.poll();
        assertEquals("POST", request[0]);
        // The masked user id sits in brackets ahead of the API path, and the token is the first
        // query parameter. The sid carries the plain user id.
        assertTrue(request[1], request[1].startsWith("/(!" + SecurityUtil.mask(1001) + ")/space/getUserInfo1.dx?token=tok9&"));
        assertTrue(request[1], request[1].contains("&sid=1001&languageCode="));
        JSONObject body = JSON.parseObject(request[2]);
        assertEquals("2002", body.getString("lookUserId"));
        JSONObject platform = body.getJSONObject("platformInfo");
        assertEquals(7, platform.getIntValue("fid"));
        assertEquals("com.example.app", platform.getString("product"));
        assertEquals("2.0.2", platform.getString("version"));

        // assertSame checks that the callback gets back the very String instance that was passed
        // in as the API.
        assertSame(api, r.tag);
        assertTrue(r.onMain);
        assertEquals(1, ((BaseResponse) r.result).getStatus());
    }

    @Test
    public void platformInfoIsRebuiltFromTheSavedValues() {
        // Clearing the cached object forces getPlatformInfo to rebuild it from the values given to
        // init.
        APIClient.mPlatformInfo = null;
        PlatformInfo info = APIClient.getPlatformInfo();
        assertEquals("2.0.2", info.getVersion());
        assertEquals("com.example.app", info.getProduct());
        assertEquals(7, info.getFid());
        assertEquals("2019070913", info.getRelease());
    }

    @Test
    public void httpErrorAndUnreachableHostFailWithTheApiTag() {
        // The server now answers 500, but with the same JSON body.
        status = 500;
        String api = "/v1/getBalance.dx";
        Result r = post(api);
        assertSame(api, r.tag);
        assertEquals(500, r.error.code);
        assertNull(r.result);
        assertTrue(r.onMain);

        // After stopping the server the same request cannot connect. Only the failure path, the
        // tag and the thread are checked, not a code.
        server.stop(0);
        Result unreachable = post(api);
        assertSame(api, unreachable.tag);
        assertTrue(unreachable.error != null && unreachable.onMain);
    }

    @Test
    public void offlineFailsWithCodeOneAndSendsNothing() {
        ConnectivityManager cm = (ConnectivityManager) UIUtils.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network APIClient must fail with code 1 before sending anything, which
        // the empty seen queue confirms.
        shadowOf(cm).setActiveNetworkInfo(null);
        String api = "/v1/getBalance.dx";
        Result r = post(api);
        assertSame(api, r.tag);
        assertEquals(1, r.error.code);
        assertTrue(r.onMain);
        assertTrue(seen.isEmpty());
    }
}
