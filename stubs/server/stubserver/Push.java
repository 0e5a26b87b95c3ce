/* The backend stand-in's push, offline message, status, analytics and download endpoints (see StubServer). */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;


public final class Push {


    private Push() {
    }

    static void register(StubServer s) {
        Store store = s.store;
        s.route("/msg/getOffLineMsgPoll.dx", c -> {
            if (c.user == null) return relogin();
            JSONArray list = new JSONArray();
            for (Store.Message m : store.messages) {
                if (m.to == c.user.id && !s.push.acked.contains(m.id)) list.add(chat(s, m));
            }
            JSONObject o = StubServer.ok();
            o.put("list", list);
            return o;
        });
        s.route("/msg/setOffLineMsgPoll.dx", c -> {
            if (c.user == null) return relogin();
            String ids = c.str("msgIds");
            if (ids != null) {
                for (String id : ids.split("\\|")) {
                    for (Store.Message m : store.messages) {
                        if (m.id.equals(id) && m.to == c.user.id) s.push.acked.add(id);
                    }
                }
            }
            return StubServer.ok();
        });
        s.route("/system/userLively.dx", c -> {
            if (c.user == null) return relogin();
            JSONObject status = new JSONObject(true);
            status.put("userStatus", c.str("userStatus"));
            status.put("callStatus", c.num("callStatus", 0));
            status.put("time", System.currentTimeMillis());
            store.lively.put(c.user.id, status);
            return StubServer.ok();
        });
        for (String path : new String[] {"/log/clientBehavior.dx", "/system/setStatLog.dx",
                "/report/adjust2Logfile.dx", "/sy-service/ad-effect/v1"}) {
            s.route(path, c -> {
                JSONObject log = new JSONObject(true);
                log.put("path", path);
                log.put("userId", c.user == null ? 0 : c.user.id);
                log.putAll(c.query);
                log.putAll(c.body);
                store.logs.add(log);
                return StubServer.ok();
            });
        }
        s.route("/v2/liveVideo/getStrategyVideo.dx", c -> {
            JSONObject o = StubServer.ok();
            o.put("strategyVideo", fileUrl(c, store.strategyVideo));
            return o;
        });
        s.route("/v2/getPlugin.dx", c -> {
            if (c.user == null) return relogin();
            JSONObject o = StubServer.ok();
            o.put("url", fileUrl(c, store.plugin));
            return o;
        });
    }

    /**
     * Stores a message from one user (or the server, from 0) to another and pushes it over the
     * socket.io channel when the receiver is connected; unacknowledged, it waits for the offline poll.
     */
    public static Store.Message send(StubServer s, long from, long to, String type, String content) {
        return send(s, from, to, type, content, null);
    }

    /** As above, with the message's ext object (null for none). */
    public static Store.Message send(StubServer s, long from, long to, String type, String content, JSONObject ext) {
        Store.Message m = s.store.message(from, to, type, content);
        if (ext != null) m.ext = ext.toJSONString();
        deliver(s, m);
        return m;
    }

    /** As an operator would: the store's newest topic pushed to a user as a notice whose link opens the recorder on it. */
    public static Store.Message topicNotice(StubServer s, long to) {
        JSONObject topic = s.store.topics.get(s.store.topics.size() - 1), ext = new JSONObject(true);
        for (String key : new String[] {"topicId", "topicName", "topicContent", "topicType"}) ext.put(key, String.valueOf(topic.getOrDefault(key, "")));
        return send(s, 0, to, Profiles.NOTIFY_TOPIC, "Today's topic: " + ext.getString("topicName"), ext);
    }

    /** Pushes a stored message (again) to its receiver's connections; false when none is connected. */
    public static boolean deliver(StubServer s, Store.Message m) {
        return s.push.deliver(m.to, chat(s, m));
    }

    /** A message as the app's Chat reads it, with its sender's name, picture and sex. */
    static JSONObject chat(StubServer s, Store.Message m) {
        Store.User sender = s.store.users.get(m.from);
        JSONObject o = new JSONObject(true);
        o.put("msgId", m.id);
        o.put("type", m.type);
        o.put("from", String.valueOf(m.from));
        o.put("toUser", String.valueOf(m.to));
        o.put("targetId", String.valueOf(m.to));
        o.put("msg", m.content);
        o.put("ext", m.ext);
        o.put("cTime", m.time);
        o.put("nickname", sender == null ? "" : sender.nickName);
        o.put("icon", sender == null ? "" : sender.userIcon);
        o.put("sex", sender == null ? 0 : sender.sex);
        return o;
    }

    private static String fileUrl(StubServer.Call c, String name) {
        return name.isEmpty() ? "" : c.base() + "/files/" + name;
    }

    private static JSONObject relogin() {
        return StubServer.error(-99, "Your account was signed in elsewhere, please log in again");
    }
}
