/* The backend stand-in's call endpoints: invites and hang-ups, call status, billing, ratings, offers (see StubServer). */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;
import java.util.TreeMap;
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
        s.route("/v1/reduceCoinV2.dx", c -> {
            if (c.user == null) return Accounts.relogin();
            Store.User to = user(store, c.str("toUserId"));
            if (to == null) return StubServer.error(-1, "This user does not exist");
            boolean video = "10016".equals(lastInvite(store, c.user.id, to.id));
            int price = c.num("seconds", 0) < store.freeCallMinutes * 60 ? 0
                    : video ? store.videoCallPrice : store.voiceCallPrice;
            JSONObject o = charge(store, c.user, to, price, c.str("groupId"));
            o.put("isFree", price == 0 ? 1 : 0);
            return o;
        });
        s.route("/v1/getMaleIsFree.dx", c -> {
            if (c.user == null) return Accounts.relogin();
            JSONObject o = StubServer.ok();
            o.put("isFree", store.freeCallMinutes > 0 ? 1 : 0);
            o.put("min", store.freeCallMinutes);
            return o;
        });
        s.route("/v2/fiveSecondHangup.dx", c -> {
            if (c.user == null) return Accounts.relogin();
            Store.User to = user(store, c.str("toUserId"));
            if (to == null) return StubServer.error(-1, "This user does not exist");
            JSONObject h = new JSONObject(true);
            h.put("from", c.user.id);
            h.put("to", to.id);
            h.put("msgTypeId", c.str("msgTypeId"));
            h.put("time", System.currentTimeMillis());
            store.quickHangUps.add(h);
            return StubServer.ok();
        });
        s.route("/v1/subtractCoin.dx", c -> {
            if (c.user == null) return Accounts.relogin();
            Store.User to = user(store, c.str("toUserId"));
            Integer price = store.turntablePrices.get(c.num("betId", -1));
            if (to == null || price == null) return StubServer.error(-1, "No such user or charge");
            return charge(store, c.user, to, price, c.str("uuid"));
        });
        s.route("/v1/getLabelList.dx", c -> {
            if (c.user == null) return Accounts.relogin();
            JSONArray list = new JSONArray();
            for (Map.Entry<Integer, String> l : new TreeMap<>(store.ratingLabels).entrySet()) {
                JSONObject o = new JSONObject(true);
                o.put("labelId", l.getKey());
                o.put("labelName", l.getValue());
                o.put("sort", list.size());
                o.put("total", given(store, c.str("userId"), l.getKey()));
                list.add(o);
            }
            JSONObject o = StubServer.ok();
            o.put("viewList", list);
            o.put("consumeCoin", c.user.sex == 1 ? store.ratingPoints : 0);
            return o;
        });
        s.route("/v1/getCommentLabel.dx", c -> {
            if (c.user == null) return Accounts.relogin();
            JSONArray list = new JSONArray();
            for (Map.Entry<Integer, String> l : new TreeMap<>(store.ratingLabels).entrySet()) {
                int total = given(store, c.str("userId"), l.getKey());
                if (total == 0) continue;
                JSONObject o = new JSONObject(true);
                o.put("labelName", l.getValue());
                o.put("total", total);
                list.add(o);
            }
            JSONObject o = StubServer.ok();
            o.put("commentList", list);
            return o;
        });
        s.route("/v1/saveComment.dx", c -> {
            if (c.user == null) return Accounts.relogin();
            Store.User to = user(store, c.str("byUserId"));
            JSONArray labels = c.body.getJSONArray("labelIds");
            if (to == null || labels == null || labels.isEmpty()) return StubServer.error(-1, "No user or label");
            JSONObject r = new JSONObject(true);
            r.put("from", c.user.id);
            r.put("to", to.id);
            r.put("level", c.body.getFloatValue("level"));
            r.put("labelIds", labels);
            r.put("type", c.num("type", 0));
            r.put("time", System.currentTimeMillis());
            store.ratings.add(r);
            if (c.user.sex == 1) store.points.merge(c.user.id, store.ratingPoints, Integer::sum);
            return StubServer.ok();
        });
        s.route("/v2/liveVideo/getLiveVideoRecommend.dx", c -> {
            if (c.user == null) return Accounts.relogin();
            JSONArray list = new JSONArray();
            for (Store.User u : new TreeMap<>(store.users).values()) {
                if (list.size() == store.videoRecommendCount) break;
                if (u.id == c.user.id || u.sex == c.user.sex || String.valueOf(u.id).equals(c.str("userId"))
                        || store.blocks.contains(c.user.id + ">" + u.id) || store.blocks.contains(u.id + ">" + c.user.id)) {
                    continue;
                }
                JSONObject o = new JSONObject(true);
                o.put("userId", String.valueOf(u.id));
                o.put("nickName", u.nickName);
                o.put("userIcon", u.userIcon);
                list.add(o);
            }
            JSONObject o = StubServer.ok();
            o.put("userList", list);
            return o;
        });
    }

    /** The type of the last call invite between two users (10011 voice, 10013 turntable, 10016 video), or null. */
    private static String lastInvite(Store store, long a, long b) {
        String type = null;
        for (Store.Message m : store.messages) {
            if ((m.from == a && m.to == b || m.from == b && m.to == a)
                    && ("10011".equals(m.type) || "10013".equals(m.type) || "10016".equals(m.type))) {
                type = m.type;
            }
        }
        return type;
    }

    /**
     * A call charge: the price moves from the payer to the other side and counts for the call's group;
     * too few coins refuse it and move nothing.
     */
    private static JSONObject charge(Store store, Store.User from, Store.User to, int price, String group) {
        if (from.coins < price) return StubServer.error(-1, "Not enough coins");
        from.coins -= price;
        to.coins += price;
        if (group != null) store.callCoins.merge(group, price, Integer::sum);
        JSONObject o = StubServer.ok();
        o.put("balance", from.coins);
        return o;
    }

    /** How often a user was given a label in ratings after calls. */
    private static int given(Store store, String userId, int label) {
        int n = 0;
        for (JSONObject r : store.ratings) {
            if (String.valueOf(r.getLongValue("to")).equals(userId) && r.getJSONArray("labelIds").contains(label)) n++;
        }
        return n;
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
