/* The backend stand-in's call endpoints: invites and hang-ups, call status, billing (see StubServer). */
package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.util.UUID;

final class Calls {

    static void register(StubServer s) {
        Store store = s.store;
        s.route("/msg/sendTextMessage.dx", c -> {
            if (c.user == null) return Accounts.relogin();
            Store.User to = user(store, c.str("receiveId"));
            if (to == null) return StubServer.error(-1, "This user does not exist");
            String type = c.str("typeId");
            if (type == null || type.isEmpty()) return StubServer.error(-1, "No message type");
            String text = c.str("message");
            Push.send(s, c.user.id, to.id, type, text == null ? "" : text, new JSONObject());
            return StubServer.ok();
        });
        s.route("/international/getCoinPrice.dx", c -> {
            if (c.user == null) return Accounts.relogin();
            JSONObject price = new JSONObject(true);
            price.put("voice", store.voiceCallPrice);
            price.put("video", store.videoCallPrice);
            price.put("privatePhoto", store.privatePhotoPrice);
            price.put("secret", store.secretPrice);
            JSONObject o = StubServer.ok();
            o.put("price", price);
            o.put("balance", c.user.coins);
            return o;
        });
        s.route("/v1/getCallStatus.dx", c -> callStatus(s, c));
        s.route("/v2/user/getUserAuth.dx", c -> {
            JSONObject o = callStatus(s, c);
            if (o.getIntValue("errorCode") != 0) return o;
            o.put("authVideo", true);
            o.put("authVioce", true);
            o.put("gameSwitch", store.gameSwitch);
            return o;
        });
        s.route("/v1/updateCallStatus.dx", c -> {
            if (c.user == null) return Accounts.relogin();
            store.callStatus.put(c.user.id, c.num("status", 1));
            return StubServer.ok();
        });
        s.route("/v1/getBalance.dx", c -> {
            if (c.user == null) return Accounts.relogin();
            JSONObject o = StubServer.ok();
            o.put("balance", c.user.coins);
            o.put("isVipUser", c.user.vipLevel > 0 ? 1 : 0);
            return o;
        });
        s.route("/v1/getSync.dx", c -> {
            if (c.user == null) return Accounts.relogin();
            Store.User to = user(store, c.str("otherUserId"));
            if (to == null) return StubServer.error(-1, "This user does not exist");
            JSONObject chat = new JSONObject(true);
            chat.put("msgId", UUID.randomUUID().toString().replace("-", ""));
            chat.put("type", "10013");
            chat.put("from", String.valueOf(c.user.id));
            chat.put("toUser", String.valueOf(to.id));
            chat.put("msg", String.valueOf(c.num("status", 0)));
            chat.put("cTime", System.currentTimeMillis());
            s.push.deliver(store.turntablePushHost, to.id, chat);
            return StubServer.ok();
        });
    }

    /** Whether the called user is online and free (1) or in a call (2). */
    private static JSONObject callStatus(StubServer s, StubServer.Call c) {
        if (c.user == null) return Accounts.relogin();
        Store.User u = user(s.store, c.str("userId"));
        if (u == null) return StubServer.error(-1, "This user does not exist");
        JSONObject o = StubServer.ok();
        o.put("online", s.push.connected(u.id) ? 1 : 0);
        o.put("callStatus", s.store.callStatus.getOrDefault(u.id, 1));
        return o;
    }

    private static Store.User user(Store store, String id) {
        try {
            return id == null ? null : store.users.get(Long.parseLong(id.trim()));
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
