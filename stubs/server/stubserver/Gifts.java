/* The backend stand-in's gift endpoints (see StubServer). */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

final class Gifts {

    static void register(StubServer s) {
        Store store = s.store;
        s.route("/v1/getGiftList.dx", c -> {
            JSONObject o = giftList(store, c);
            if (c.user != null) o.put("bei", c.user.coins);
            return o;
        });
        s.route("/v1/giveGift.dx", c -> {
            if (c.user == null) return Accounts.relogin();
            Store.GiftKind kind = kind(store, c.num("guid", -1));
            Store.User to = store.byAccount(c.str("toUserId"));
            if (kind == null || to == null) return StubServer.error(-1, "No such gift or user");
            if (c.user.coins < kind.price) return StubServer.error(-1, "Not enough coins");
            give(s, c.user, to, kind, kind.price);
            JSONObject o = StubServer.ok();
            o.put("bei", c.user.coins);
            return o;
        });
        s.route("/space/getGiftList.dx", c -> giftList(store, c));
        s.route("/space/getGiftListV2.dx", c -> giftList(store, c));
        // A gift said hi with: short of coins it answers the pay wall (status -71); a note typed under it follows it as a text message.
        s.route("/msg/sayGiftHi.dx", c -> {
            if (c.user == null) return Accounts.relogin();
            Store.GiftKind kind = kind(store, c.num("giftId", -1));
            Store.User to = store.byAccount(c.str("to"));
            if (kind == null || to == null) return StubServer.error(-1, "No such gift or user");
            boolean free = kind.guid == FREE_GIFT && store.freeGiftUsed.add(c.user.id);
            JSONObject o = StubServer.ok();
            if (!free && c.user.coins < kind.price) {
                o.put("status", -71);
                o.put("errorMsg", "Not enough coins");
                return o;
            }
            Store.Message m = give(s, c.user, to, kind, free ? 0 : kind.price);
            o.put("bei", c.user.coins);
            o.put("giftChat", Push.chat(s, m));
            String note = c.str("msg");
            if (note != null && !note.trim().isEmpty()) o.put("msgChat", Push.chat(s, Push.send(s, c.user.id, to.id, "10001", note)));
            return o;
        });
    }

    /** The free first gift: the heart (58) that the chat's free-gift guide gives; other gifts said hi with cost their price. */
    static final int FREE_GIFT = 58;

    /** The store's gifts as the gift panel, the chat's pop-up and the wish gift read them (men's gifts, sex 0). */
    static JSONObject giftList(Store store, StubServer.Call c) {
        if (c.user == null) return Accounts.relogin();
        JSONArray list = new JSONArray();
        for (Store.GiftKind g : store.giftKinds) {
            JSONObject o = new JSONObject(true);
            o.put("guid", g.guid);
            o.put("giftName", g.giftName);
            o.put("price", g.price);
            o.put("giftImg", g.giftImg);
            o.put("showGiftImg", g.giftImg);
            o.put("status", 1);
            o.put("sex", 0);
            list.add(o);
        }
        JSONObject o = StubServer.ok();
        o.put("giftList", list);
        return o;
    }

    static Store.GiftKind kind(Store store, int guid) {
        for (Store.GiftKind g : store.giftKinds) {
            if (g.guid == guid) return g;
        }
        return null;
    }

    /**
     * Gives the gift: its coins (none for the free first gift) move from the giver to the receiver;
     * it is recorded for the rank lists, stored as a gift message (10009) and pushed to the receiver.
     */
    static Store.Message give(StubServer s, Store.User from, Store.User to, Store.GiftKind kind, int coins) {
        from.coins -= coins;
        to.coins += coins;
        Store.Gift g = new Store.Gift();
        g.from = from.id;
        g.to = to.id;
        g.giftName = kind.giftName;
        g.giftImg = kind.giftImg;
        g.coins = coins;
        g.time = System.currentTimeMillis();
        s.store.gifts.add(g);
        JSONObject ext = new JSONObject(true);
        ext.put("giftId", kind.guid);
        ext.put("giftName", kind.giftName);
        ext.put("giftPrice", String.valueOf(kind.price));
        ext.put("giftUrl", kind.giftImg);
        return Push.send(s, from.id, to.id, "10009", kind.giftName, ext);
    }
}
