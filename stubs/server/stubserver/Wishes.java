/* The backend stand-in's red-packet and wish endpoints (see StubServer). */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

final class Wishes {

    private static final int PAGE = 20;

    static void register(StubServer s) {
        Store store = s.store;
        s.route("/v2/redPacket/getRedPacketList.dx", c -> {
            if (c.user == null) return Accounts.relogin();
            JSONArray list = new JSONArray();
            for (Store.RedPacket p : store.redPackets) {
                Store.User man = store.users.get(p.from);
                if (man == null || p.grabbedBy.contains(c.user.id)) continue;
                JSONObject o = new JSONObject(true);
                o.put("id", p.id);
                o.put("userId", String.valueOf(man.id));
                o.put("nickName", man.nickName);
                o.put("userIcon", man.userIcon);
                o.put("age", age(man));
                o.put("provinceName", man.province);
                o.put("cityName", man.city);
                list.add(o);
            }
            JSONObject o = StubServer.ok();
            o.put("userList", list);
            o.put("remainingGrabCount", grabsLeft(store, c.user));
            return o;
        });
        s.route("/v2/redPacket/grabRedPacketMember.dx", c -> {
            if (c.user == null) return Accounts.relogin();
            Store.RedPacket p = packet(store, c.str("userId"));
            if (p == null) return StubServer.error(-1, "This red packet is gone");
            if (grabsLeft(store, c.user) <= 0) return StubServer.error(-1, "No grabs left today");
            if (!p.grabbedBy.add(c.user.id)) return StubServer.error(-1, "You already grabbed this red packet");
            JSONObject o = StubServer.ok();
            o.put("remainingGrabCount", grabsLeft(store, c.user));
            return o;
        });
        s.route("/v2/redPacket/replyRedPacketMember.dx", c -> {
            if (c.user == null) return Accounts.relogin();
            Store.RedPacket p = packet(store, c.str("userId"));
            if (p == null || !p.grabbedBy.contains(c.user.id)) return StubServer.error(-1, "Grab the red packet first");
            if (p.answeredBy.contains(c.user.id)) return StubServer.error(-1, "You already answered this red packet");
            String type = c.str("messageType");
            String content = c.str("content");
            if ("10003".equals(type)) {
                byte[] voice = c.file();
                if (voice == null || voice.length == 0) return StubServer.error(-1, "No voice received");
                String name = c.user.id + "_" + System.nanoTime() + ".amr";
                store.files.put(name, voice);
                content = c.base() + "/files/" + name;
            }
            if (content == null || content.trim().isEmpty()) return StubServer.error(-1, "Please enter an answer");
            p.answeredBy.add(c.user.id);
            JSONObject ext = new JSONObject(true);
            if ("10003".equals(type)) ext.put("voiceTime", c.num("voiceTime", 0));
            Push.send(s, c.user.id, p.from, type == null ? "10001" : type, content, ext);
            store.points.merge(c.user.id, store.redPacketPoints, Integer::sum);
            JSONObject o = StubServer.ok();
            o.put("point", store.redPacketPoints);
            return o;
        });
        s.route("/msg/sendRecordMsg.dx", c -> {
            if (c.user == null) return Accounts.relogin();
            Store.RedPacket p = packet(store, c.str("packetId"));
            if (p == null || !String.valueOf(p.from).equals(c.str("receiveId"))) return StubServer.error(-1, "This red packet is gone");
            String content = c.str("content");
            if (content == null || content.trim().isEmpty()) return StubServer.error(-1, "Please enter an answer");
            JSONObject o = StubServer.ok();
            if (p.answeredBy.contains(c.user.id)) {
                o.put("redStatus", 0);
            } else if (!p.grabbedBy.contains(c.user.id) && grabsLeft(store, c.user) <= 0) {
                o.put("redStatus", 2);
            } else {
                p.grabbedBy.add(c.user.id);
                p.answeredBy.add(c.user.id);
                Store.Message m = Push.send(s, c.user.id, p.from, "10001", content);
                o.put("redStatus", 1);
                o.put("msgId", m.id);
                o.put("sentTime", m.time);
            }
            return o;
        });
        s.route("/plugin/yuehui/openRedPacket.dx", c -> {
            if (c.user == null) return Accounts.relogin();
            Store.RedPacket p = packet(store, c.str("packetId"));
            if (p == null) return StubServer.error(-1, "This red packet is gone");
            p.grabbedBy.add(c.user.id);
            return StubServer.ok();
        });
        s.route("/v2/getWishWallList.dx", c -> {
            if (c.user == null) return Accounts.relogin();
            List<JSONObject> rows = new ArrayList<>();
            for (Store.Wish w : store.wishes) {
                for (Store.WishReply r : w.replies) rows.add(reply(store, c.user, w, r));
            }
            JSONObject o = StubServer.ok();
            o.put("wishView", page(rows, c.num("pageNo", 1)));
            return o;
        });
        s.route("/v2/getWishList.dx", c -> {
            if (c.user == null) return Accounts.relogin();
            List<JSONObject> rows = new ArrayList<>();
            for (Store.Wish w : store.wishes) {
                Store.User man = store.users.get(w.from);
                if (man == null || w.replies.size() >= w.redPacketCount || replied(w, c.user)) continue;
                Long grabbed = w.grabbedAt.get(c.user.id);
                JSONObject o = new JSONObject(true);
                o.put("_id", w.id);
                o.put("userId", String.valueOf(man.id));
                o.put("userIcon", man.userIcon);
                o.put("nickName", man.nickName);
                o.put("content", w.content);
                o.put("redPacketCount", w.redPacketCount);
                o.put("mediaType", w.mediaType);
                o.put("isGrab", grabbed == null ? 0 : 1);
                o.put("timeRemaining", grabbed == null ? store.wishAnswerTime
                        : Math.max(0, grabbed + store.wishAnswerTime - System.currentTimeMillis()));
                rows.add(o);
            }
            JSONObject o = StubServer.ok();
            o.put("wishList", page(rows, c.num("pageNo", 1)));
            return o;
        });
        s.route("/v2/grabRedPacket.dx", c -> {
            if (c.user == null) return Accounts.relogin();
            Store.Wish w = wish(store, c.str("wishId"));
            if (w == null || w.replies.size() >= w.redPacketCount) return StubServer.error(-1, "This wish is gone");
            w.grabbedAt.putIfAbsent(c.user.id, System.currentTimeMillis());
            JSONObject o = StubServer.ok();
            o.put("time", 0);
            return o;
        });
        s.route("/v2/wishReply.dx", c -> {
            if (c.user == null) return Accounts.relogin();
            Store.Wish w = wish(store, c.str("wishId"));
            if (w == null || !w.grabbedAt.containsKey(c.user.id)) return StubServer.error(-1, "Grab the wish first");
            if (replied(w, c.user)) return StubServer.error(-1, "You already answered this wish");
            byte[] media = c.file();
            if (media == null || media.length == 0) return StubServer.error(-1, "Nothing received");
            int time = c.num("time", 0);
            Store.WishReply r = new Store.WishReply();
            r.from = c.user.id;
            r.mediaType = time > 0 ? 3 : 2;
            r.audioTime = time;
            String name = c.user.id + "_" + System.nanoTime() + (time > 0 ? ".amr" : ".jpg");
            store.files.put(name, media);
            r.url = c.base() + "/files/" + name;
            w.replies.add(0, r);
            store.points.merge(c.user.id, store.wishPoints, Integer::sum);
            Store.User man = store.users.get(w.from);
            if (man != null) Push.send(s, c.user.id, man.id, "30002", "", task(store, man, w));
            JSONObject o = StubServer.ok();
            o.put("point", store.wishPoints);
            return o;
        });
        s.route("/v2/selectMyWishTask.dx", c -> {
            if (c.user == null) return Accounts.relogin();
            boolean mine = c.num("type", 1) == 1;
            List<JSONObject> rows = new ArrayList<>();
            for (Store.Wish w : store.wishes) {
                if ((w.from == c.user.id) == mine && (mine || !w.replies.isEmpty())) rows.add(task(store, c.user, w));
            }
            JSONObject o = StubServer.ok();
            o.put("wishTaskList", page(rows, c.num("pageNo", 1)));
            return o;
        });
        s.route("/v2/addLike.dx", c -> {
            if (c.user == null) return Accounts.relogin();
            String id = c.str("wishCommentId");
            for (Store.Wish w : store.wishes) {
                for (Store.WishReply r : w.replies) {
                    if (!r.id.equals(id)) continue;
                    if (!r.likes.add(c.user.id)) return StubServer.error(-1, "You already liked this reply");
                    store.points.merge(r.from, store.wishLikePoints, Integer::sum);
                    JSONObject o = StubServer.ok();
                    o.put("point", store.wishLikePoints);
                    return o;
                }
            }
            return StubServer.error(-1, "This reply is gone");
        });
    }

    private static JSONObject task(Store store, Store.User viewer, Store.Wish w) {
        JSONArray replies = new JSONArray();
        for (Store.WishReply r : w.replies) replies.add(reply(store, viewer, w, r));
        JSONObject o = new JSONObject(true);
        o.put("wishTaskId", w.id);
        o.put("content", w.content);
        o.put("wishCommentList", replies);
        return o;
    }

    private static JSONObject reply(Store store, Store.User viewer, Store.Wish w, Store.WishReply r) {
        Store.User man = store.users.get(w.from);
        Store.User girl = store.users.get(r.from);
        JSONObject o = new JSONObject(true);
        o.put("wishCommentId", r.id);
        o.put("contentType", 1);
        o.put("content", w.content);
        o.put("createWishUserId", String.valueOf(w.from));
        o.put("createWishUserIcon", man == null ? "" : man.userIcon);
        o.put("createWishNickName", man == null ? "" : man.nickName);
        o.put("replyUserId", String.valueOf(r.from));
        o.put("replyUserIcon", girl == null ? "" : girl.userIcon);
        o.put("replyNickName", girl == null ? "" : girl.nickName);
        o.put("mediaType", r.mediaType);
        o.put("url", r.url);
        o.put("audioTime", r.audioTime);
        o.put("isShow", viewer.id == w.from || viewer.id == r.from ? 2 : 1);
        o.put("isLike", r.likes.contains(viewer.id) ? 2 : 1);
        o.put("likeCount", r.likes.size());
        return o;
    }

    private static List<JSONObject> page(List<JSONObject> rows, int pageNo) {
        int from = Math.max(0, (pageNo - 1) * PAGE);
        return from >= rows.size() ? new ArrayList<>() : rows.subList(from, Math.min(rows.size(), from + PAGE));
    }

    private static boolean replied(Store.Wish w, Store.User u) {
        for (Store.WishReply r : w.replies) {
            if (r.from == u.id) return true;
        }
        return false;
    }

    private static int grabsLeft(Store store, Store.User u) {
        int used = 0;
        for (Store.RedPacket p : store.redPackets) {
            if (p.grabbedBy.contains(u.id)) used++;
        }
        return store.redPacketGrabs - used;
    }

    private static Store.RedPacket packet(Store store, String id) {
        for (Store.RedPacket p : store.redPackets) {
            if (p.id.equals(id)) return p;
        }
        return null;
    }

    private static Store.Wish wish(Store store, String id) {
        for (Store.Wish w : store.wishes) {
            if (w.id.equals(id)) return w;
        }
        return null;
    }

    private static int age(Store.User u) {
        long born = u.birthdayMillis();
        return born == 0 ? 18 : (int) ((System.currentTimeMillis() - born) / (365.25 * 24 * 3600_000L));
    }
}
