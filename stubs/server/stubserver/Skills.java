/* The backend stand-in's My space endpoints, part 2: Facebook binding, skills and certification,
 * turntable options, greeting settings, identity, interaction answers, points (see StubServer). */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

final class Skills {

    static void register(StubServer s) {
        Store store = s.store;
        s.route("/user/thirdPartyLoginBinding.dx", c -> {
            if (c.user == null) return Accounts.relogin();
            String id = c.str("thirdPartyId");
            int type = c.num("thirdPartyType", -1);
            if (id == null || id.isEmpty()) return StubServer.error(-1, "No account to bind");
            Store.User bound = store.byThirdParty(id, type);
            if (bound != null && bound != c.user) return StubServer.error(-4001, "This account is already bound");
            c.user.thirdPartyId = id;
            c.user.thirdPartyType = type;
            return StubServer.ok();
        });
        s.route("/v1/getIdentStatus.dx", c -> {
            if (c.user == null) return Accounts.relogin();
            int subType = c.num("authType", 0);
            JSONObject ident = new JSONObject(true);
            ident.put("subType", subType);
            ident.put("authStatus", certificate(store, c.user, subType).getIntValue("authStatus"));
            JSONObject o = StubServer.ok();
            o.put("mobileNo", c.user.mobileNo);
            o.put("userIdent", ident);
            return o;
        });
        s.route("/v1/getAdventureSetList.dx", c -> {
            if (c.user == null) return Accounts.relogin();
            Store.User u = store.byAccount(c.str("userId"));
            JSONObject saved = store.skills(u == null ? c.user : u).getJSONObject("adventureSets");
            JSONArray list = new JSONArray();
            for (JSONObject option : store.adventureOptions) {
                JSONObject adv = new JSONObject(true);
                adv.putAll(option);
                JSONObject mine = saved == null ? null : saved.getJSONObject(option.getString("guid"));
                adv.put("content", mine == null ? option.getString("content") : mine.getString("content"));
                adv.put("choose", mine == null ? 0 : mine.getIntValue("choose"));
                list.add(adv);
            }
            JSONObject o = StubServer.ok();
            o.put("scale", 1);
            o.put("advView", list);
            return o;
        });
        s.route("/v1/modifySet.dx", c -> {
            if (c.user == null) return Accounts.relogin();
            JSONObject saved = new JSONObject(true);
            for (Object item : c.body.getJSONArray("list")) {
                JSONObject option = (JSONObject) item;
                saved.put(option.getString("adventureSetId"), option);
            }
            store.skills(c.user).put("adventureSets", saved);
            return StubServer.ok();
        });
        s.route("/v1/getAdventureStatus.dx", c -> {
            if (c.user == null) return Accounts.relogin();
            JSONObject o = StubServer.ok();
            o.put("isModified", store.skills(c.user).containsKey("adventureSets") ? 1 : 0);
            return o;
        });
    }

    /** The user's certification of a sub type (201, 202, 301, 101 identity card); -2 until applied for. */
    static JSONObject certificate(Store store, Store.User u, int subType) {
        JSONObject all = store.skills(u).getJSONObject("certificates");
        if (all == null) {
            all = new JSONObject(true);
            store.skills(u).put("certificates", all);
        }
        JSONObject cert = all.getJSONObject(String.valueOf(subType));
        if (cert == null) {
            cert = new JSONObject(true);
            cert.put("authStatus", -2);
            all.put(String.valueOf(subType), cert);
        }
        return cert;
    }
}
