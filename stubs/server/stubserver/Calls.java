/* The backend stand-in's call endpoints: invites and hang-ups, call status, billing (see StubServer). */
package stubserver;

import com.alibaba.fastjson.JSONObject;

final class Calls {

    static void register(StubServer s) {
        Store store = s.store;
        s.route("/msg/sendTextMessage.dx", c -> {
            if (c.user == null) return relogin();
            Store.User to = user(store, c.str("receiveId"));
            if (to == null) return StubServer.error(-1, "This user does not exist");
            String type = c.str("typeId");
            if (type == null || type.isEmpty()) return StubServer.error(-1, "No message type");
            String text = c.str("message");
            Wishes.send(s, c.user, to.id, type, text == null ? "" : text, new JSONObject());
            return StubServer.ok();
        });
        s.route("/international/getCoinPrice.dx", c -> {
            if (c.user == null) return relogin();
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
        s.route("/v1/getCallStatus.dx", c -> {
            if (c.user == null) return relogin();
            Store.User u = user(store, c.str("userId"));
            if (u == null) return StubServer.error(-1, "This user does not exist");
            JSONObject o = StubServer.ok();
            o.put("online", s.push.connected(u.id) ? 1 : 0);
            o.put("callStatus", store.callStatus.getOrDefault(u.id, 1));
            return o;
        });
        s.route("/v2/user/getUserAuth.dx", c -> {
            if (c.user == null) return relogin();
            Store.User u = user(store, c.str("userId"));
            if (u == null) return StubServer.error(-1, "This user does not exist");
            JSONObject o = StubServer.ok();
            o.put("online", s.push.connected(u.id) ? 1 : 0);
            o.put("callStatus", store.callStatus.getOrDefault(u.id, 1));
            o.put("authVideo", true);
            o.put("authVioce", true);
            return o;
        });
        s.route("/v1/updateCallStatus.dx", c -> {
            if (c.user == null) return relogin();
            store.callStatus.put(c.user.id, c.num("status", 1));
            return StubServer.ok();
        });
        s.route("/v1/getBalance.dx", c -> {
            if (c.user == null) return relogin();
            JSONObject o = StubServer.ok();
            o.put("balance", c.user.coins);
            o.put("isVipUser", c.user.vipLevel > 0 ? 1 : 0);
            return o;
        });
        s.route("/v1/getMaleIsFree.dx", c -> {
            if (c.user == null) return relogin();
            JSONObject o = StubServer.ok();
            o.put("isFree", store.freeCallMinutes > 0 ? 1 : 0);
            o.put("min", store.freeCallMinutes);
            return o;
        });
        s.route("/v1/reduceCoinV2.dx", c -> {
            if (c.user == null) return relogin();
            Store.User to = user(store, c.str("toUserId"));
            if (to == null) return StubServer.error(-1, "This user does not exist");
            synchronized (store) {
                if (c.user.coins < store.voiceCallPrice) return StubServer.error(-1, "Not enough coins");
                c.user.coins -= store.voiceCallPrice;
                store.points.merge(to.id, store.voiceCallPrice, Integer::sum);
            }
            JSONObject o = StubServer.ok();
            o.put("balance", c.user.coins);
            o.put("isFree", 0);
            return o;
        });
    }

    private static Store.User user(Store store, String id) {
        try {
            return id == null ? null : store.users.get(Long.parseLong(id.trim()));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static JSONObject relogin() {
        return StubServer.error(-99, "Your account was signed in elsewhere, please log in again");
    }
}
