/*
 * Stand-in for the app's backend (its API host, upload host, config file host and socket.io push
 * server), which can't be had here. A small Jetty program with an in-memory store: every request
 * is answered from the request's own data and what earlier requests stored. The app reaches it
 * through the JVM's proxy settings (pointAppHere), so every plain-http host the code names lands
 * on this machine.  Run alone: see README ("The backend stand-in").
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.eclipse.jetty.server.Request;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.server.handler.AbstractHandler;
import org.eclipse.jetty.websocket.server.WebSocketHandler;
import org.eclipse.jetty.websocket.servlet.WebSocketServletFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public final class StubServer {

    /** One API request: the path after the /(…) segment, its query, its JSON body, its caller. */
    public static final class Call {
        public final String api;
        public final Map<String, String> query;
        public final JSONObject body;
        public final byte[] raw;
        public final Store.User user;
        public final String host;
        public final String contentType;

        Call(String api, Map<String, String> query, JSONObject body, byte[] raw, Store.User user, String host,
             String contentType) {
            this.api = api;
            this.query = query;
            this.body = body;
            this.raw = raw;
            this.user = user;
            this.host = host;
            this.contentType = contentType;
        }

        /** The content of the first file part of a multipart body, or null. */
        public byte[] file() {
            List<byte[]> files = files();
            return files.isEmpty() ? null : files.get(0);
        }

        /** The contents of every file part of a multipart body, in order. */
        public List<byte[]> files() {
            List<byte[]> list = new ArrayList<>();
            if (contentType == null || !contentType.startsWith("multipart/") || !contentType.contains("boundary=")) {
                return list;
            }
            String boundary = contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", "");
            byte[] mark = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            int start = indexOf(raw, mark, 0);
            while (start >= 0) {
                int headEnd = indexOf(raw, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
                int next = indexOf(raw, mark, start + mark.length);
                if (headEnd < 0 || next < 0) break;
                if (new String(raw, start, headEnd - start, StandardCharsets.ISO_8859_1).contains("filename=")) {
                    list.add(Arrays.copyOfRange(raw, headEnd + 4, next - 2));
                }
                start = next;
            }
            return list;
        }

        /** The base URL the caller used for this server (its Host header). */
        public String base() {
            return "http://" + (host == null ? "files.example" : host);
        }

        public String str(String key) {
            Object v = body.get(key);
            if (v == null) v = query.get(key);
            return v == null ? null : String.valueOf(v);
        }

        public int num(String key, int dflt) {
            String v = str(key);
            try {
                return v == null || v.isEmpty() ? dflt : Integer.parseInt(v);
            } catch (NumberFormatException e) {
                return dflt;
            }
        }

        /** The device id the app sends in the "oh" parameter: {@code <uniqueId>_<millis>_}. */
        public String device() {
            String oh = query.get("oh");
            return oh == null ? "" : oh.split("_")[0];
        }
    }

    public interface Api {
        JSONObject handle(Call call) throws Exception;
    }

    private static final Pattern API_PATH = Pattern.compile("^/\\([^)]*\\)(/.*)$");

    public final Store store = new Store();
    public final SocketIo push = new SocketIo(this);
    /** The path of every request served, in order (API paths without the /(…) segment). */
    public final List<String> calls = new CopyOnWriteArrayList<>();
    private final Map<String, Api> routes = new HashMap<>();
    private final File confDir;
    private Server jetty;

    public StubServer(File confDir) {
        this.confDir = confDir;
        Accounts.register(this);
        Session.register(this);
        Settings.register(this);
        Discovery.register(this);
        Profiles.register(this);
        MySpace.register(this);
        Chats.register(this);
        Gifts.register(this);
        Wishes.register(this);
        Calls.register(this);
        Payments.register(this);
        Skills.register(this);
        Push.register(this);
    }

    File confDir() {
        return confDir;
    }

    public void route(String api, Api handler) {
        routes.put(api, handler);
    }

    public int start(int port) throws Exception {
        jetty = new Server();
        ServerConnector connector = new ServerConnector(jetty);
        connector.setHost("127.0.0.1");
        connector.setPort(port);
        jetty.addConnector(connector);
        WebSocketHandler ws = new WebSocketHandler() {
            @Override
            public void configure(WebSocketServletFactory factory) {
                factory.getPolicy().setIdleTimeout(120_000);
                factory.setCreator((req, resp) -> push.newSocket(req.getParameterMap(), req.getHeader("Host")));
            }
        };
        ws.setHandler(new AbstractHandler() {
            @Override
            public void handle(String target, Request base, HttpServletRequest req, HttpServletResponse resp)
                    throws IOException {
                base.setHandled(true);
                serve(req, resp);
            }
        });
        jetty.setHandler(ws);
        jetty.start();
        return connector.getLocalPort();
    }

    /** Forgets every request, user, activation and file. */
    public void reset() {
        calls.clear();
        store.clear();
    }

    /** Stops the server and hands the JVM's plain-http traffic back to the network. */
    public void stop() throws Exception {
        if (jetty != null) jetty.stop();
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    /** Starts on a free port and sends the JVM's plain-http traffic to it. */
    public static StubServer startForApp() throws Exception {
        StubServer server = new StubServer(new File(System.getProperty("stub.conf.dir", "stubs/server/conf")));
        int port = server.start(0);
        pointAppHere(port);
        return server;
    }

    public static void pointAppHere(int port) {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
    }

    /** Answers 404 and prints the path, so a request on a job's path that no route answers is seen. */
    private static void notFound(HttpServletResponse resp, String path) throws IOException {
        System.err.println("stand-in: 404 " + path);
        resp.sendError(404);
    }

    private void serve(HttpServletRequest req, HttpServletResponse resp) throws IOException {
        String path = req.getRequestURI();
        if (path.startsWith("http://") || path.startsWith("https://")) {
            path = path.replaceFirst("^https?://[^/]*", "");
        }
        Matcher m = API_PATH.matcher(path);
        calls.add(m.matches() ? m.group(1) : path);
        Map<String, String> query = parseQuery(req.getQueryString());
        byte[] raw = readAll(req.getInputStream());
        if (path.startsWith("/resources/conf/")) {
            File file = new File(confDir, new File(path.substring("/resources/conf/".length())).getName());
            if (!file.isFile()) {
                notFound(resp, path);
                return;
            }
            resp.setContentType("text/plain; charset=utf-8");
            resp.getOutputStream().write(Files.readAllBytes(file.toPath()));
            return;
        }
        if (path.startsWith("/files/") || path.startsWith("/bigblackbull-doc/") || path.startsWith("/up/")
                || path.startsWith("/recharge/") || path.startsWith("/resources/html/")) {
            byte[] data = path.startsWith("/files/") ? store.files.get(path.substring("/files/".length()))
                    : readConf((path.startsWith("/recharge/") ? "recharge/" : path.startsWith("/resources/html/") ? "html/"
                    : "doc/") + new File(path).getName());
            if (data == null) {
                notFound(resp, path);
                return;
            }
            resp.setContentType(path.endsWith(".html") ? "text/html; charset=utf-8" : "image/jpeg");
            resp.getOutputStream().write(data);
            return;
        }
        String api = m.matches() ? m.group(1) : path;
        Api handler = routes.get(api);
        if (handler == null) {
            notFound(resp, api);
            return;
        }
        JSONObject body = new JSONObject(true);
        String contentType = req.getContentType();
        if (raw.length > 0 && (contentType == null || !contentType.startsWith("multipart/"))) {
            try {
                Object parsed = JSON.parse(new String(raw, StandardCharsets.UTF_8));
                if (parsed instanceof JSONObject) body.putAll((JSONObject) parsed);
            } catch (RuntimeException notJson) {
                // a plain form body: its values stay in raw
            }
        }
        Store.User user = store.caller(query.get("token"), query.get("sid"));
        String host = req.getHeader("Host");
        JSONObject result;
        try {
            result = handler.handle(new Call(api, query, body, raw, user, host, contentType));
        } catch (Exception e) {
            result = error(-500, String.valueOf(e.getMessage()));
        }
        resp.setContentType("application/json; charset=utf-8");
        resp.getOutputStream().write(JSON.toJSONString(result).getBytes(StandardCharsets.UTF_8));
    }

    private byte[] readConf(String name) throws IOException {
        File file = new File(confDir, name);
        return file.isFile() ? Files.readAllBytes(file.toPath()) : null;
    }

    /** The envelope the app reads: errorCode first (the re-login check looks for "errorCode":-99,). */
    public static JSONObject ok() {
        JSONObject o = new JSONObject(true);
        o.put("errorCode", 0);
        o.put("errorMsg", "");
        o.put("isSucceed", 1);
        o.put("status", 1);
        o.put("code", 0);
        return o;
    }

    public static JSONObject error(int code, String message) {
        JSONObject o = new JSONObject(true);
        o.put("errorCode", code);
        o.put("errorMsg", message);
        o.put("isSucceed", 0);
        o.put("status", 0);
        o.put("code", code);
        return o;
    }

    static Map<String, String> parseQuery(String q) {
        Map<String, String> map = new LinkedHashMap<>();
        if (q == null) return map;
        for (String pair : q.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            try {
                String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8");
                String v = i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8");
                map.put(k, v);
            } catch (IllegalArgumentException | java.io.UnsupportedEncodingException e) {
                map.put(pair, "");
            }
        }
        return map;
    }

    private static int indexOf(byte[] data, byte[] part, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - part.length; i++) {
            for (int j = 0; j < part.length; j++) {
                if (data[i + j] != part[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8095;
        StubServer server = new StubServer(new File(args.length > 1 ? args[1] : "stubs/server/conf"));
        System.out.println("backend stand-in on 127.0.0.1:" + server.start(port));
        server.jetty.join();
    }
}
