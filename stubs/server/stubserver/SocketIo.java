/*
 * The backend stand-in's push channel: socket.io as socket.io-client 1.0.0 speaks it (Engine.IO 3
 * over a websocket, no polling). Messages go out as "message" events with an ack id; the app's
 * ack marks them delivered.
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.eclipse.jetty.websocket.api.Session;
import org.eclipse.jetty.websocket.api.WebSocketListener;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public final class SocketIo {

    private final StubServer server;
    private final List<Conn> conns = new CopyOnWriteArrayList<>();
    private final AtomicInteger ackIds = new AtomicInteger();
    private final Map<Integer, String> waiting = new ConcurrentHashMap<>();
    /** Message ids whose ack has come back. */
    public final Set<String> acked = ConcurrentHashMap.newKeySet();
    /** The hosts the app opened push connections to (its push server, the turntable's). */
    public final Set<String> hosts = ConcurrentHashMap.newKeySet();

    SocketIo(StubServer server) {
        this.server = server;
    }

    Object newSocket(Map<String, List<String>> params, String host) {
        if (host != null) hosts.add(host);
        List<String> token = params.get("token");
        return new Conn(server.store.caller(token == null ? null : token.get(0), null), host);
    }

    /** Sends a chat message to every connection of its receiver; false when none is connected. */
    public boolean deliver(long userId, JSONObject chat) {
        return deliver(null, userId, chat);
    }

    /** Sends a chat message to the receiver's connections to the given host (null: all of them). */
    public boolean deliver(String host, long userId, JSONObject chat) {
        boolean sent = false;
        for (Conn c : conns) {
            if (c.user != null && c.user.id == userId && c.session != null && c.session.isOpen()
                    && (host == null || host.equals(c.host))) {
                int ack = ackIds.incrementAndGet();
                waiting.put(ack, chat.getString("msgId"));
                c.send("42" + ack + "[\"message\"," + JSON.toJSONString(chat) + "]");
                sent = true;
            }
        }
        return sent;
    }

    public boolean connected(long userId) {
        for (Conn c : conns) {
            if (c.user != null && c.user.id == userId && c.session != null && c.session.isOpen()) return true;
        }
        return false;
    }

    final class Conn implements WebSocketListener {
        final Store.User user;
        final String host;
        volatile Session session;

        Conn(Store.User user, String host) {
            this.user = user;
            this.host = host;
        }

        void send(String text) {
            try {
                session.getRemote().sendString(text);
            } catch (Exception e) {
                session.close();
            }
        }

        @Override
        public void onWebSocketConnect(Session s) {
            session = s;
            if (user == null) {
                send("44\"not authorized\"");
                s.close();
                return;
            }
            JSONObject open = new JSONObject(true);
            open.put("sid", UUID.randomUUID().toString());
            open.put("upgrades", new String[0]);
            open.put("pingInterval", 25000);
            // pingTimeout is only announced here: nothing closes a connection whose pings stop,
            // unlike an Engine.IO server, which drops it once the timeout passes, so a dead socket
            // leaves conns only through onWebSocketClose or onWebSocketError.
            open.put("pingTimeout", 60000);
            send("0" + open.toJSONString());
            send("40");
            conns.add(this);
        }

        @Override
        public void onWebSocketText(String text) {
            if (text.startsWith("2")) {
                send("3" + text.substring(1));
            } else if (text.startsWith("43")) {
                int i = 2;
                while (i < text.length() && Character.isDigit(text.charAt(i))) i++;
                if (i > 2) {
                    String msgId = waiting.remove(Integer.parseInt(text.substring(2, i)));
                    if (msgId != null) acked.add(msgId);
                }
            } else if (text.startsWith("41") || text.startsWith("1")) {
                session.close();
            }
        }

        /**
         * Binary frames are dropped here, unlike a socket.io server, which reads them as the
         * attachments of binary events.
         */
        @Override
        public void onWebSocketBinary(byte[] payload, int offset, int len) {
        }

        @Override
        public void onWebSocketClose(int statusCode, String reason) {
            conns.remove(this);
        }

        @Override
        public void onWebSocketError(Throwable cause) {
            conns.remove(this);
        }
    }
}
