/* The backend stand-in's chat and mailbox endpoints (see StubServer). */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

final class Chats {

    static void register(StubServer s) {
        Store store = s.store;
        s.route("/msg/sendMessageV3.dx", c -> {
            if (c.user == null) return relogin();
            return send(s, c, c.str("message"), null);
        });
        s.route("/msg/sendNoUploadMsg.dx", c -> {
            if (c.user == null) return relogin();
            String id = c.str("mediaId");
            if (id == null || !store.files.containsKey(id)) return StubServer.error(-1, "No such media");
            JSONObject ext = new JSONObject(true);
            ext.put("url", c.base() + "/files/" + id);
            ext.put("width", c.num("width", 0));
            ext.put("height", c.num("height", 0));
            ext.put("time", c.num("time", 0));
            return send(s, c, c.str("message"), ext);
        });
        s.route("/msg/sendReceipt.dx", c -> {
            if (c.user == null) return relogin();
            for (Store.Message m : store.messages) {
                if (m.to == c.user.id && String.valueOf(m.from).equals(c.str("sendId"))
                        && m.type.equals(c.str("typeId"))) {
                    m.read = true;
                }
            }
            JSONObject o = StubServer.ok();
            o.put("clientMsgId", c.num("clientMsgId", 0));
            o.put("sentTime", String.valueOf(System.currentTimeMillis()));
            return o;
        });
        s.route("/user/isOnline.dx", c -> {
            if (c.user == null) return relogin();
            Store.User u = store.byAccount(c.str("userId"));
            JSONObject o = StubServer.ok();
            o.put("isOnline", u != null && online(s, u) ? 1 : 0);
            return o;
        });
        s.route("/envGirl/onlineList.dx", c -> {
            if (c.user == null) return relogin();
            JSONArray online = new JSONArray();
            for (String id : ids(c)) {
                Store.User u = store.byAccount(id);
                if (u != null && online(s, u)) online.add(id);
            }
            JSONObject o = StubServer.ok();
            o.put("onlineList", online);
            return o;
        });
        s.route("/user/getUserVipMark.dx", c -> {
            if (c.user == null) return relogin();
            JSONArray list = new JSONArray();
            for (String id : ids(c)) {
                Store.User u = store.byAccount(id);
                if (u == null) continue;
                JSONObject r = new JSONObject(true);
                r.put("userId", u.id);
                r.put("vipLevel", u.vipLevel > 0 ? 1 : 0);
                r.put("alipaySign", 0);
                r.put("expireTime", u.vipLevel > 0 ? System.currentTimeMillis() + 30L * 86400000L : 0);
                list.add(r);
            }
            JSONObject o = StubServer.ok();
            o.put("list", list);
            return o;
        });
        s.route("/pay/vipStatus.dx", c -> {
            if (c.user == null) return relogin();
            JSONObject o = StubServer.ok();
            o.put("status", c.user.vipLevel > 0 ? 1 : 0);
            return o;
        });
        s.route("/pay/redPacketList.dx", c -> {
            if (c.user == null) return relogin();
            store.redPacketSenders.put(c.user.id, ids(c));
            return StubServer.ok();
        });
        s.route("/user/getQuickReply.dx", c -> {
            if (c.user == null) return relogin();
            JSONObject o = StubServer.ok();
            for (int i = 0; i < store.quickReplies.size() && i < 5; i++) o.put("msg" + (i + 1), store.quickReplies.get(i));
            return o;
        });
        s.route("/strategy/triggerPlus.dx", c -> {
            if (c.user == null) return relogin();
            Store.User u = store.byAccount(c.str("userId"));
            if (u == null) return StubServer.error(-1, "This user does not exist");
            store.triggered.computeIfAbsent(c.user.id, k -> new CopyOnWriteArrayList<>()).add(u.id);
            return StubServer.ok();
        });
    }

    /**
     * Stores a message from the caller and pushes it to its receiver. A man without VIP past the
     * store's free messages meets the pay wall (-71); a receiver who blocked the sender gets
     * nothing.
     */
    static JSONObject send(StubServer s, StubServer.Call c, String content, JSONObject ext) {
        Store store = s.store;
        Store.User to = store.byAccount(c.str("receiveId"));
        if (to == null) return StubServer.error(-1, "No such user");
        if (store.blocks.contains(to.id + ">" + c.user.id)) return StubServer.error(-1, "You were blocked by this user");
        JSONObject o = StubServer.ok();
        o.put("clientMsgId", c.num("clientMsgId", 0));
        if (c.user.sex == 0 && c.user.vipLevel == 0) {
            int sent = 0;
            for (Store.Message m : store.messages) {
                if (m.from == c.user.id && m.to == to.id) sent++;
            }
            if (sent >= store.freeMessages) {
                o.put("status", -71);
                o.put("msg", "Become VIP to keep chatting");
                return o;
            }
        }
        Store.Message m = Push.send(s, c.user.id, to.id, c.str("typeId"), content == null ? "" : content, ext);
        m.clientMsgId = c.num("clientMsgId", 0);
        o.put("msgId", m.id);
        o.put("sendTime", m.time);
        o.put("msg", m.content);
        return o;
    }

    /** Online: connected to the push channel, or logged in within the last ten minutes. */
    static boolean online(StubServer s, Store.User u) {
        return s.push.connected(u.id) || System.currentTimeMillis() - u.loginTime < 600_000L;
    }

    /** The "userIds" list of a request. */
    private static List<String> ids(StubServer.Call c) {
        List<String> ids = new ArrayList<>();
        Object v = c.body.get("userIds");
        if (v instanceof JSONArray) {
            for (Object id : (JSONArray) v) ids.add(String.valueOf(id));
        } else if (v != null) {
            for (Object id : JSON.parseArray(String.valueOf(v))) ids.add(String.valueOf(id));
        }
        return ids;
    }

    private static JSONObject relogin() {
        return StubServer.error(-99, "Your account was signed in elsewhere, please log in again");
    }
}
