/* The backend stand-in's endpoints for another user's profile: view, say hi, follow, block, report, album. */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

final class Profiles {

    /** Notification types of ConfigNotify.props pushed to the user concerned. */
    static final String NOTIFY_VISIT = "290010";
    static final String NOTIFY_FOLLOW = "290011";
    static final String NOTIFY_TOPIC = "290015";

    static void register(StubServer s) {
        Store store = s.store;
        s.route("/space/getUserInfo1.dx", c -> {
            if (c.user == null) return Accounts.relogin();
            Store.User u = store.users.get(id(c.str("lookUserId")));
            if (u == null) return StubServer.error(-1, "This user does not exist");
            if (u != c.user) {
                store.visits.add(new long[] {c.user.id, u.id, System.currentTimeMillis()});
                Push.send(s, c.user.id, u.id, NOTIFY_VISIT, c.user.nickName + " visited you");
            }
            JSONObject o = StubServer.ok();
            o.put("userView", userView(store, u));
            return o;
        });
        s.route("/user/getPhotosV2.dx", c -> photos(store, c, 2));
        s.route("/user/getPrivatePhotos.dx", c -> photos(store, c, 102));
        s.route("/relationship/getFollowStatus.dx", c -> {
            if (c.user == null) return Accounts.relogin();
            long other = id(c.str("userId"));
            JSONObject o = StubServer.ok();
            o.put("isFollow", c.user.following.contains(other) ? 1 : 0);
            o.put("isBlackList", store.blocks.contains(c.user.id + ">" + other) ? 1 : 0);
            int reported = 0;
            for (JSONObject r : store.reports) {
                if (r.getLongValue("from") == c.user.id && r.getLongValue("to") == other) reported = 1;
            }
            o.put("isReport", reported);
            o.put("followerCount", followers(store, other));
            Store.User u = store.users.get(other);
            o.put("online", u != null && Chats.online(s, u) ? 1 : 0);
            o.put("callStatus", 0);
            return o;
        });
        s.route("/v2/liveVideo/getInteract.dx", c -> {
            if (c.user == null) return Accounts.relogin();
            JSONArray list = store.profile(id(c.str("userId"))).getJSONArray("interactList");
            JSONObject o = StubServer.ok();
            o.put("interactList", list == null ? new JSONArray() : list);
            return o;
        });
        s.route("/relationship/follow.dx", c -> {
            if (c.user == null) return Accounts.relogin();
            Store.User u = store.users.get(id(c.str("followUserId")));
            if (u == null || u == c.user) return StubServer.error(-1, "This user cannot be followed");
            if (c.user.following.add(u.id)) {
                store.profile(u.id).put("newFans", store.profile(u.id).getIntValue("newFans") + 1);
                Push.send(s, c.user.id, u.id, NOTIFY_FOLLOW, c.user.nickName + " followed you");
            }
            return StubServer.ok();
        });
        s.route("/relationship/unfollow.dx", c -> {
            if (c.user == null) return Accounts.relogin();
            c.user.following.remove(id(c.str("followUserId")));
            return StubServer.ok();
        });
        s.route("/relationship/flushFollowerCount.dx", c -> {
            if (c.user == null) return Accounts.relogin();
            JSONObject o = StubServer.ok();
            // type 1 asks for the new followers not yet seen, type 0 for the same and marks them seen
            o.put("followerCount", store.profile(c.user.id).getIntValue("newFans"));
            if (c.num("type", 1) == 0) store.profile(c.user.id).put("newFans", 0);
            return o;
        });
        s.route("/relationship/modifyBlackList.dx", c -> {
            if (c.user == null) return Accounts.relogin();
            String key = c.user.id + ">" + id(c.str("userId"));
            if (c.num("status", 1) == 1) store.blocks.add(key);
            else store.blocks.remove(key);
            return StubServer.ok();
        });
        s.route("/relationship/modifyReportList.dx", c -> {
            if (c.user == null) return Accounts.relogin();
            JSONObject r = new JSONObject(true);
            r.put("from", c.user.id);
            r.put("to", id(c.str("userId")));
            r.put("type", c.num("type", 0));
            r.put("reason", c.str("reason"));
            store.reports.add(r);
            return StubServer.ok();
        });
        s.route("/v1/subtractCoinForGroundGlass.dx", c -> {
            if (c.user == null) return Accounts.relogin();
            String photo = c.str("photoId");
            int price = photo == null || photo.isEmpty() ? store.secretPrice : store.privatePhotoPrice;
            if (c.user.coins < price) return StubServer.error(-1, "Insufficient coins");
            c.user.coins -= price;
            Store.User owner = store.users.get(id(c.str("toUserId")));
            if (owner != null) owner.coins += price;
            store.unlocked.add(c.user.id + ">" + c.str("photoId"));
            return StubServer.ok();
        });
    }

    /** A user's album of the given type (2 public, 102 private); private photos are free once paid for. */
    private static JSONObject photos(Store store, StubServer.Call c, int type) {
        if (c.user == null) return Accounts.relogin();
        long owner = id(c.str("userId"));
        JSONArray list = new JSONArray();
        for (Store.Photo p : store.photos) {
            if (p.userId != owner || p.type != type) continue;
            JSONObject o = new JSONObject(true);
            o.put("_id", p.id);
            o.put("userId", String.valueOf(p.userId));
            o.put("imagePath", p.url);
            o.put("smallImagePath", p.url);
            o.put("desc", p.desc);
            o.put("createTime", p.time);
            o.put("isFree", type == 2 || owner == c.user.id || store.unlocked.contains(c.user.id + ">" + p.id) ? 1 : 0);
            list.add(o);
        }
        JSONObject o = StubServer.ok();
        o.put("photos", list);
        o.put("myPhotosState", 0);
        return o;
    }

    /** The userView of the profile answers: the account and the profile fields the user set. */
    static JSONObject userView(Store store, Store.User u) {
        JSONObject o = new JSONObject(true);
        o.putAll(store.profile(u.id));
        o.put("userId", String.valueOf(u.id));
        o.put("nickName", u.nickName);
        o.put("sex", u.sex);
        o.put("age", String.valueOf(Accounts.age(u)));
        o.put("birthday", u.birthdayMillis());
        o.put("userIcon", u.userIcon);
        o.put("iconStatus", u.iconStatus);
        o.put("createTime", u.regTime);
        o.put("loginTime", u.loginTime);
        return o;
    }

    /** The follow-list entry of a user. */
    static JSONObject followUserView(Store store, Store.User u) {
        JSONObject v = new JSONObject(true);
        v.put("userId", u.id);
        v.put("icon", u.userIcon);
        v.put("nickName", u.nickName);
        v.put("sex", u.sex);
        v.put("age", Accounts.age(u));
        v.put("sign", store.profile(u.id).getString("sign"));
        return v;
    }

    static int followers(Store store, long id) {
        int n = 0;
        for (Store.User u : store.users.values()) {
            if (u.following.contains(id)) n++;
        }
        return n;
    }

    static long id(String v) {
        try {
            return v == null ? 0 : Long.parseLong(v.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
