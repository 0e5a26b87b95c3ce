/*
 * Sends real HTTP requests from NetworkDataApi to a loopback HttpServer on a free port, with
 * APIClient's host pointed at that server. The handler records each request's query and body under
 * its endpoint path. It answers with a reply set per path, or an error JSON when none is set. Each
 * test sends through the API, polls its callback with await, then checks the tag's identity, the
 * recorded bodies and the parsed result.
 */
package com.midenix.pelrorel.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dalmerel.net.APIClient;
import com.dalmerel.net.HttpException;
import com.dalmerel.net.MediaType;
import com.dalmerel.net.NetWorkCallBackImpl;
import com.midenix.pelrorel.model.request.SendMsgRequestNew;
import com.midenix.pelrorel.model.response.SendMsgResponse;
import com.midenix.pelrorel.one.chat.OneChatNewActivity;
import com.midenix.pelrorel.one.chat.OneSendAllMsgResponse;
import com.midenix.pelrorel.one.chat.gift.OneGiftGiveResponse;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/** The app's requests reach a local server with the body it sends and come back tagged with their endpoint. */
@RunWith(RobolectricTestRunner.class)
public class NetworkDataApiTest {

    /**
     * Created fresh before each test and stopped after it, so recorded requests never leak between
     * tests.
     */
    private HttpServer server;
    /** The requests the server saw, by endpoint path: query and body of each. */
    private final Map<String, List<String[]>> seen = new ConcurrentHashMap<>();
    /**
     * Reply body per endpoint path; a path with no entry gets errorCode -500.
     */
    private final Map<String, String> replies = new ConcurrentHashMap<>();

    /** What a callback got: its tag and result, or its tag and error. */
    private static class Result extends NetWorkCallBackImpl {
        /**
         * These fields are volatile so await's polling sees writes made on whichever thread runs
         * the callback.
         */
        volatile String tag;
        volatile Object result;
        volatile HttpException error;

        @Override
        public boolean onSuccess(String api, Object o) {
            // The result is written before the tag, so once await sees a non-null tag, the result
            // is visible too.
            result = o;
            tag = api;
            return true;
        }

        @Override
        public boolean onFailure(String api, HttpException e) {
            error = e;
            tag = api;
            return true;
        }
    }

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system choose a free port; the real port is read back when the host is
        // set.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getRawPath();
            // Keeps whatever follows the first ')' in the path. With no ')', indexOf gives -1, so
            // substring(0) keeps the whole path, e.g. "/msg/sendMessageV3.dx".
            String api = path.substring(path.indexOf(')') + 1);
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = exchange.getRequestBody()) {
                byte[] buf = new byte[4096];
                // Copies the body in 4096-byte chunks until read reports end of stream.
                for (int n; (n = in.read(buf)) > 0; ) {
                    body.write(buf, 0, n);
                }
            }
            // The lists are copy-on-write because the handler adds on the server's thread while
            // the test thread reads. The query is null when the URL has none.
            seen.computeIfAbsent(api, k -> new CopyOnWriteArrayList<>())
                    .add(new String[]{exchange.getRequestURI().getRawQuery(), body.toString("UTF-8")});
            byte[] reply = replies.getOrDefault(api, "{\"errorCode\":-500,\"errorMsg\":\"unknown\"}")
                    .getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
            // The status is always 200, so a failure can only come from errorCode inside the JSON.
            // The fixed length sets Content-Length.
            exchange.sendResponseHeaders(200, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        server.start();
        APIClient.setHost("http://127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void stopServer() {
        // sendAllCount is static, and a test sets it to 0, so it is reset to -1 here before the
        // next test runs.
        OneChatNewActivity.sendAllCount = -1;
        server.stop(0);
    }

    /**
     * Polls up to 500 times at 20 ms, about 10 seconds. Each round runs callbacks posted to the
     * main looper. One last idle runs anything posted after the tag was set, and r is returned
     * even on timeout.
     */
    private static Result await(Result r) throws InterruptedException {
        for (int i = 0; i < 500 && r.tag == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        ShadowLooper.idleMainLooper();
        return r;
    }

    /** The body of the last request to api. */
    private JSONObject body(String api) {
        List<String[]> requests = seen.get(api);
        // Uses the last recorded request; the second element of each entry is the body.
        return JSON.parseObject(requests.get(requests.size() - 1)[1]);
    }

    @Test
    public void textMessageIsPostedAsObjectAndGroupSendGoesToItsOwnEndpoint() throws Exception {
        replies.put("/msg/sendMessageV3.dx", "{\"errorCode\":0,\"status\":1,\"msgId\":\"s1\",\"clientMsgId\":4}");
        replies.put("/v2/sendMsgs.dx", "{\"errorCode\":0,\"status\":1,\"clientMsgId\":5}");
        SendMsgRequestNew request = new SendMsgRequestNew();
        request.setReceiveId("2002");
        request.setMessage("hello");
        request.setClientMsgId(4);
        request.setTypeId("10001");

        // The reply carries msgId "s1", which the response object is expected to expose.
        Result single = await(resultOf(request));
        // ChatNewPresenter compares the tag with ==, so it must be the very constant.
        assertSame("/msg/sendMessageV3.dx", single.tag);
        assertEquals("2002", body("/msg/sendMessageV3.dx").getString("receiveId"));
        assertEquals("hello", body("/msg/sendMessageV3.dx").getString("message"));
        assertEquals("s1", ((SendMsgResponse) single.result).getMsgId());

        // Setting sendAllCount to 0 sends the same request to the group endpoint. The single
        // endpoint keeps its one request, as the count check below shows.
        OneChatNewActivity.sendAllCount = 0;
        request.setClientMsgId(5);
        Result group = await(resultOf(request));
        assertSame("/v2/sendMsgs.dx", group.tag);
        assertEquals(5, body("/v2/sendMsgs.dx").getIntValue("clientMsgId"));
        assertEquals(1, seen.get("/msg/sendMessageV3.dx").size());
        assertTrue(group.result instanceof OneSendAllMsgResponse);
        // The cast holds, so the group response is also a SendMsgResponse.
        assertEquals(5, ((SendMsgResponse) group.result).getClientMsgId());
    }

    private static Result resultOf(SendMsgRequestNew request) {
        Result r = new Result();
        NetworkDataApi.sendMessage(request, r);
        return r;
    }

    @Test
    public void giftIsPostedAsMapUnderTheNamesTheServerReads() throws Exception {
        replies.put("/v1/giveGift.dx", "{\"errorCode\":0,\"bei\":70}");
        Result r = new Result();
        // The gift id and receiver are expected in the body as "guid" 30 and "toUserId" "2002",
        // and the reply's "bei" 70 as the parsed field.
        NetworkDataApi.getInstance().giveGift(30, "2002", r);
        await(r);
        assertSame(NetWorkConstants.URL_GIVE_GIFT, r.tag);
        assertEquals(30, body("/v1/giveGift.dx").getIntValue("guid"));
        assertEquals("2002", body("/v1/giveGift.dx").getString("toUserId"));
        assertEquals(70, ((OneGiftGiveResponse) r.result).bei);
    }

    @Test
    public void voiceMessageUploadsTheFileThenSendsTheStoredMediaId() throws Exception {
        replies.put("/upload/uploadMedia.dx", "{\"errorCode\":0,\"isSucceed\":1,\"medias\":[{\"id\":\"m7\"}]}");
        replies.put("/msg/sendNoUploadMsg.dx", "{\"errorCode\":0,\"status\":1,\"msgId\":\"s9\",\"clientMsgId\":3}");
        // The file holds known text, so the upload body can be checked for it.
        File audio = File.createTempFile("voice", ".amr");
        try (FileOutputStream out = new FileOutputStream(audio)) {
            out.write("AMR-VOICE-BYTES".getBytes(StandardCharsets.UTF_8));
        }
        Result r = new Result();
        NetworkDataApi.sendMessage(MediaType.AUDIO, "2002", "10003", 3, "", 0, 0, 6,
                Collections.singletonList(audio.getPath()), "", r);
        await(r);

        // The upload comes first, with mediaType=3 in the query. The id "m7" from its reply is
        // then sent as mediaId to the second endpoint.
        String[] upload = seen.get("/upload/uploadMedia.dx").get(0);
        assertTrue(upload[0].contains("mediaType=3"));
        assertTrue(upload[1].contains("AMR-VOICE-BYTES"));
        assertEquals("m7", body("/msg/sendNoUploadMsg.dx").getString("mediaId"));
        assertEquals("2002", body("/msg/sendNoUploadMsg.dx").getString("receiveId"));
        // The callback carries the tag of the final send step, not the upload.
        assertSame(NetWorkConstants.URL_SEND_NO_UPLOAD_MSG, r.tag);
        assertEquals("s9", ((SendMsgResponse) r.result).getMsgId());
    }

    @Test
    public void refusedUploadFailsTheMessageWithoutSendingIt() throws Exception {
        // The upload reply has errorCode -11, so the send step should never be requested.
        replies.put("/upload/uploadMedia.dx", "{\"errorCode\":-11,\"errorMsg\":\"too large\"}");
        File audio = File.createTempFile("voice", ".amr");
        Result r = new Result();
        NetworkDataApi.sendMessage(MediaType.AUDIO, "2002", "10003", 3, "", 0, 0, 6,
                Collections.singletonList(audio.getPath()), "", r);
        await(r);
        assertEquals(1, seen.get("/upload/uploadMedia.dx").size());
        assertFalse(seen.containsKey("/msg/sendNoUploadMsg.dx"));
        // The failure still arrives tagged with the send constant, and its message is the upload
        // reply's errorMsg.
        assertSame(NetWorkConstants.URL_SEND_NO_UPLOAD_MSG, r.tag);
        assertEquals("too large", r.error.getMessage());
    }
}
