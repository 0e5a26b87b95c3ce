/* The backend stand-in's home discovery endpoints: recommend, same city, say hi, send to all, banners, ranks, online, grab orders, play, interaction (see StubServer). */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class Discovery {

    private static final int PAGE = 20;
    /** Test hook: the banner answers wait until a test counts this down (so the users' page answers first). */
    public static volatile java.util.concurrent.CountDownLatch advertsHeld = new java.util.concurrent.CountDownLatch(0);
    private static final long DAY = 24 * 3600 * 1000L;

    static void register(StubServer s) {
        Store store = s.store;
        s.route("/v2/getRecommendUsers.dx", c -> {
            if (c.user == null) return Accounts.relogin();
            return users(s, c.user, others(s, c.user, false), c.num("pageNo", 0));
        });
        s.route("/v1/getRecommendMenUsers.dx", c -> {
            if (c.user == null) return Accounts.relogin();
            return users(s, c.user, others(s, c.user, false), 0);
        });
        s.route("/v2/getTheCityUsers.dx", c -> {
            if (c.user == null) return Accounts.relogin();
            return users(s, c.user, others(s, c.user, true), c.num("page", 0));
        });
        s.route("/msg/sayHi.dx", c -> {
            if (c.user == null) return Accounts.relogin();
            Store.User to = store.byAccount(c.str("targetId"));
            if (to == null) return StubServer.error(-1, "This user does not exist");
            if (store.blocks.contains(to.id + ">" + c.user.id)) return StubServer.error(-1, "You cannot greet this user");
            Push.send(s, c.user.id, to.id, "10001", c.user.nickName + " said hi");
            return StubServer.ok();
        });
        s.route("/v2/sendMsgs.dx", c -> {
            if (c.user == null) return Accounts.relogin();
            String text = orEmpty(c.str("message"));
            if (text.trim().isEmpty()) return StubServer.error(-1, "Please enter a message");
            String type = c.str("typeId") == null ? "1" : c.str("typeId");
            JSONArray to = new JSONArray();
            Store.Message m = null;
            for (Store.User u : others(s, c.user, false)) {
                m = Push.send(s, c.user.id, u.id, type, text);
                to.add(String.valueOf(u.id));
            }
            if (m == null) return StubServer.error(-1, "Nobody to send to yet");
            JSONObject o = StubServer.ok();
            o.put("msg", text);
            o.put("msgId", String.valueOf(m.id));
            o.put("clientMsgId", c.num("clientMsgId", 0));
            o.put("sendTime", m.time);
            o.put("chat", Push.chat(s, m));
            o.put("manUserList", to);
            return o;
        });
        s.route("/v1/getAdvList.dx", c -> {
            if (c.user == null) return Accounts.relogin();
            advertsHeld.await(10, java.util.concurrent.TimeUnit.SECONDS);
            int type = c.num("type", 1);
            JSONArray list = new JSONArray();
            for (Store.Advert a : store.adverts) {
                if (a.type != type) continue;
                JSONObject o = new JSONObject(true);
                o.put("guid", a.guid);
                o.put("advName", a.advName);
                o.put("advImg", a.advImg);
                o.put("showAdvImg", a.advImg);
                o.put("linkUrl", a.linkUrl);
                o.put("type", a.type);
                o.put("subType", a.subType);
                list.add(o);
            }
            JSONObject o = StubServer.ok();
            o.put("advList", list);
            o.put("advCount", list.size());
            o.put("second", 5);
            return o;
        });
        s.route("/v2/selectLeaderboardList.dx", c -> {
            if (c.user == null) return Accounts.relogin();
            int type = c.num("type", 1);
            long since = System.currentTimeMillis() - (c.num("index", 1) == 1 ? DAY : 7 * DAY);
            Store.Gift top = null;
            if (type == 4) {
                // the gift given most often in the period, ranked by who received it most
                Map<String, Integer> byGift = new HashMap<>();
                for (Store.Gift g : store.gifts) if (g.time >= since) byGift.merge(g.giftName, 1, Integer::sum);
                for (Store.Gift g : store.gifts) {
                    if (g.time >= since && (top == null || byGift.get(g.giftName) > byGift.get(top.giftName))) top = g;
                }
            }
            Map<Long, Integer> byUser = new HashMap<>();
            for (Store.Gift g : store.gifts) {
                if (g.time < since) continue;
                if (type == 1) byUser.merge(g.to, g.coins, Integer::sum);
                else if (type == 2) byUser.merge(g.from, 1, Integer::sum);
                else if (type == 3) byUser.merge(g.from, g.coins, Integer::sum);
                else if (top != null && g.giftName.equals(top.giftName)) byUser.merge(g.to, 1, Integer::sum);
            }
            List<Map.Entry<Long, Integer>> ranked = new ArrayList<>(byUser.entrySet());
            ranked.sort((a, b) -> b.getValue() - a.getValue());
            JSONArray list = new JSONArray();
            for (Map.Entry<Long, Integer> e : ranked) {
                Store.User u = store.users.get(e.getKey());
                if (u == null) continue;
                JSONObject o = new JSONObject(true);
                o.put("userId", String.valueOf(u.id));
                o.put("nickName", u.nickName);
                o.put("userIcon", u.userIcon);
                o.put("sex", u.sex);
                o.put("vipLevel", 0);
                o.put("level", 0);
                o.put("online", online(s, u) ? 1 : 3);
                o.put("coin", e.getValue());
                list.add(o);
            }
            JSONObject o = StubServer.ok();
            o.put("userList", list);
            if (top != null) {
                JSONObject gift = new JSONObject(true);
                gift.put("giftName", top.giftName);
                gift.put("giftImg", top.giftImg);
                o.put("giftView", gift);
            }
            return o;
        });
        s.route("/v2/level/getGrabOrderList.dx", c -> {
            if (c.user == null) return Accounts.relogin();
            JSONArray data = new JSONArray();
            for (Store.User u : others(s, c.user, false)) {
                if (!online(s, u)) continue;
                JSONObject o = new JSONObject(true);
                o.put("userId", String.valueOf(u.id));
                o.put("nickName", u.nickName);
                o.put("userIcon", u.userIcon);
                o.put("age", Accounts.age(u));
                data.add(o);
            }
            JSONObject o = StubServer.ok();
            o.put("data", data);
            o.put("restTotal", store.grabQuota - store.grabbed.getOrDefault(today(c.user), 0));
            return o;
        });
        s.route("/v1/subtractFemaleCount.dx", c -> {
            if (c.user == null) return Accounts.relogin();
            int used = store.grabbed.getOrDefault(today(c.user), 0);
            if (used >= store.grabQuota) return StubServer.error(-1, "No more today");
            store.grabbed.put(today(c.user), used + 1);
            JSONObject o = StubServer.ok();
            o.put("restTotal", store.grabQuota - used - 1);
            return o;
        });
        s.route("/v1/getAllInteraction.dx", c -> {
            if (c.user == null) return Accounts.relogin();
            JSONArray list = new JSONArray();
            for (Store.Question q : store.questions) {
                JSONArray answers = new JSONArray();
                int total = 0;
                for (Map.Entry<Integer, String> a : q.answers.entrySet()) {
                    int count = 0;
                    for (Map.Entry<String, Integer> given : store.answers.entrySet()) {
                        if (given.getKey().endsWith(" " + q.id) && given.getValue().equals(a.getKey())) count++;
                    }
                    total += count;
                    JSONObject o = new JSONObject(true);
                    o.put("id", a.getKey());
                    o.put("name", a.getValue());
                    o.put("answerCount", count);
                    answers.add(o);
                }
                JSONObject o = new JSONObject(true);
                o.put("id", q.id);
                o.put("name", q.name);
                o.put("imgUrl", q.imgUrl);
                o.put("answerCount", total);
                o.put("answerList", answers);
                list.add(o);
            }
            JSONObject o = StubServer.ok();
            o.put("interactionList", list);
            return o;
        });
        s.route("/v1/answerInteraction.dx", c -> {
            if (c.user == null) return Accounts.relogin();
            int qid = c.num("qid", -1);
            int aid = c.num("aid", -1);
            for (Store.Question q : store.questions) {
                if (q.id == qid && q.answers.containsKey(aid)) {
                    store.answers.put(c.user.id + " " + qid, aid);
                    return StubServer.ok();
                }
            }
            return StubServer.error(-1, "This question has no such answer");
        });
        s.route("/v1/getUserByInteraction.dx", c -> {
            if (c.user == null) return Accounts.relogin();
            String question = " " + c.num("qid", -1);
            int aid = c.num("aid", -1);
            List<Store.User> same = new ArrayList<>();
            for (Map.Entry<String, Integer> given : store.answers.entrySet()) {
                if (!given.getKey().endsWith(question) || given.getValue() != aid) continue;
                Store.User u = store.users.get(Long.parseLong(given.getKey().substring(0, given.getKey().indexOf(' '))));
                if (u != null && u != c.user) same.add(u);
            }
            JSONArray list = new JSONArray();
            int page = c.num("page", 0);
            for (int i = page * PAGE; i < same.size() && i < (page + 1) * PAGE; i++) {
                Store.User u = same.get(i);
                JSONObject o = new JSONObject(true);
                o.put("userId", String.valueOf(u.id));
                o.put("userIcon", u.userIcon);
                o.put("nickName", u.nickName);
                o.put("sex", u.sex);
                o.put("age", Accounts.age(u));
                o.put("address", u.city);
                list.add(o);
            }
            JSONObject o = StubServer.ok();
            o.put("userList", list);
            return o;
        });
        s.route("/v2/datingPlay.dx", c -> {
            if (c.user == null) return Accounts.relogin();
            int type = c.num("type", 201);
            List<Store.Offer> offers = new ArrayList<>();
            for (Store.Offer f : store.offers) if (f.type == type && store.users.containsKey(f.userId)) offers.add(f);
            JSONArray data = new JSONArray();
            int page = c.num("pageNo", 0);
            for (int i = page * PAGE; i < offers.size() && i < (page + 1) * PAGE; i++) {
                Store.Offer f = offers.get(i);
                Store.User u = store.users.get(f.userId);
                JSONObject media = new JSONObject(true);
                media.put("path", c.base() + "/files/" + f.file);
                media.put("time", f.seconds);
                media.put("originalFirstFramePath", u.userIcon);
                JSONObject o = new JSONObject(true);
                o.put("userId", String.valueOf(u.id));
                o.put("nickName", u.nickName);
                o.put("userIcon", u.userIcon);
                o.put("age", Accounts.age(u));
                o.put("status", online(s, u) ? 1 : 3);
                o.put("text", f.text);
                o.put("type", f.type);
                o.put("callScale", f.callScale);
                o.put("audio", media);
                data.add(o);
            }
            JSONObject o = StubServer.ok();
            o.put("data", data);
            return o;
        });
    }

    /** The users of the other sex, online ones first; with sameCity, only those of the caller's city. */
    private static List<Store.User> others(StubServer s, Store.User me, boolean sameCity) {
        List<Store.User> list = new ArrayList<>();
        for (Store.User u : s.store.users.values()) {
            if (u.sex == me.sex || u.id == me.id) continue;
            if (sameCity && !(u.country.equals(me.country) && u.city.equals(me.city))) continue;
            list.add(u);
        }
        list.sort((a, b) -> a.id < b.id ? -1 : a.id == b.id ? 0 : 1);
        list.sort((a, b) -> Boolean.compare(online(s, b), online(s, a)));
        return list;
    }

    static boolean online(StubServer s, Store.User u) {
        return s.store.online.contains(u.id) || s.push.connected(u.id);
    }

    private static JSONObject users(StubServer s, Store.User me, List<Store.User> all, int page) {
        JSONArray list = new JSONArray();
        for (int i = page * PAGE; i < all.size() && i < (page + 1) * PAGE; i++) {
            Store.User u = all.get(i);
            JSONObject o = new JSONObject(true);
            o.put("userId", String.valueOf(u.id));
            o.put("nickName", u.nickName);
            o.put("sex", u.sex);
            o.put("age", Accounts.age(u));
            o.put("city", u.city);
            o.put("userIcon", u.userIcon);
            o.put("isOnline", online(s, u) ? 1 : 0);
            o.put("isSayHi", greeted(s, me, u));
            list.add(o);
        }
        JSONObject o = StubServer.ok();
        o.put("userList", list);
        return o;
    }

    private static boolean greeted(StubServer s, Store.User from, Store.User to) {
        for (Store.Message m : s.store.messages) {
            if (m.from == from.id && m.to == to.id) return true;
        }
        return false;
    }

    private static String today(Store.User u) {
        return u.id + " " + LocalDate.now();
    }

    private static String orEmpty(String v) {
        return v == null ? "" : v;
    }
}
