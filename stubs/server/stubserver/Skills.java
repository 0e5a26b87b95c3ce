/* The backend stand-in's My space endpoints, part 2: Facebook binding, skills and certification,
 * turntable options, greeting settings, identity, interaction answers, points (see StubServer). */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.List;

final class Skills {

    private static final SecureRandom RANDOM = new SecureRandom();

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
        s.route("/v1/getAuthQAList.dx", c -> {
            if (c.user == null) return Accounts.relogin();
            JSONObject o = StubServer.ok();
            o.putAll(store.authQa);
            return o;
        });
        s.route("/v1/getAuthStatus.dx", c -> {
            if (c.user == null) return Accounts.relogin();
            JSONObject o = StubServer.ok();
            o.put("authInfo", auth(store, c.user, "authInfo"));
            o.put("authAnswer", auth(store, c.user, "authAnswer"));
            return o;
        });
        s.route("/v1/saveAuthInfo.dx", c -> {
            if (c.user == null) return Accounts.relogin();
            JSONObject info = auth(store, c.user, "authInfo");
            info.put("type", c.num("type", -1));
            info.put("typeSub", c.num("typeSub", 1));
            info.put("interests", c.body.containsKey("interests") ? c.body.getJSONArray("interests") : new JSONArray());
            return StubServer.ok();
        });
        s.route("/v1/saveAuthAnswer.dx", c -> {
            if (c.user == null) return Accounts.relogin();
            JSONObject answer = auth(store, c.user, "authAnswer");
            answer.put("isOpen", c.num("isOpen", -1));
            if (c.body.containsKey("qIdOne")) answer.put("qIdOne", c.num("qIdOne", 1));
            if (c.body.containsKey("qIdTwo")) answer.put("qIdTwo", c.num("qIdTwo", -1));
            return StubServer.ok();
        });
        s.route("/v1/getSmsCode.dx", c -> {
            if (c.user == null) return Accounts.relogin();
            String phone = c.str("mobileNo");
            if (phone == null || phone.trim().length() < 6) return StubServer.error(-1, "Please enter a valid phone number");
            JSONObject sms = new JSONObject(true);
            sms.put("mobileNo", phone.trim());
            sms.put("code", String.valueOf(100000 + RANDOM.nextInt(900000)));
            store.skills(c.user).put("sms", sms);
            return StubServer.ok();
        });
        s.route("/international/saveWithdrawAuth.dx", c -> {
            if (c.user == null) return Accounts.relogin();
            if (!smsMatches(store, c)) return StubServer.error(-1, "The verification code is wrong");
            JSONObject auth = new JSONObject(true);
            for (String key : new String[] {"mobileNo", "name", "bankName", "bankCardNo", "wechatId"}) auth.put(key, c.str(key));
            store.skills(c.user).put("withdrawAuth", auth);
            c.user.mobileNo = c.str("mobileNo");
            return StubServer.ok();
        });
        s.route("/v1/saveMobileNo.dx", c -> {
            if (c.user == null) return Accounts.relogin();
            if (!smsMatches(store, c)) return StubServer.error(-1, "The verification code is wrong");
            c.user.mobileNo = c.str("mobileNo");
            return StubServer.ok();
        });
        s.route("/v1/getSignin.dx", c -> {
            if (c.user == null) return Accounts.relogin();
            JSONObject points = points(store, c.user);
            JSONObject o = StubServer.ok();
            o.put("isSignin", LocalDate.now().toString().equals(points.getString("signedOn")));
            o.put("myDays", points.getIntValue("myDays"));
            o.put("signinCount", store.signinCount);
            o.put("vipLevel", c.user.vipLevel);
            o.put("money", store.signinReward);
            return o;
        });
        s.route("/v1/setSignin.dx", c -> {
            if (c.user == null) return Accounts.relogin();
            JSONObject points = points(store, c.user);
            if (LocalDate.now().toString().equals(points.getString("signedOn"))) {
                return StubServer.error(-1, "You have already signed in today");
            }
            points.put("signedOn", LocalDate.now().toString());
            points.put("myDays", points.getIntValue("myDays") + 1);
            points.put("integral", points.getIntValue("integral") + store.signinPoints);
            history(points, "Daily sign-in", "+", store.signinPoints);
            return StubServer.ok();
        });
        s.route("/v1/receiveScore.dx", c -> {
            if (c.user == null) return Accounts.relogin();
            JSONObject points = points(store, c.user);
            if (points.getIntValue("myDays") < store.signinCount) return StubServer.error(-1, "Keep signing in to claim");
            points.put("myDays", 0);
            points.put("money", points.getDoubleValue("money") + store.signinReward);
            history(points, "Sign-in reward", "+", store.signinReward);
            return StubServer.ok();
        });
        s.route("/v1/getIntegralAmount.dx", c -> {
            if (c.user == null) return Accounts.relogin();
            JSONObject points = points(store, c.user);
            JSONObject o = StubServer.ok();
            o.put("integralAmount", String.valueOf(points.getIntValue("integral")));
            o.put("money", points.getDoubleValue("money"));
            o.put("status", 0);
            o.put("display", "none");
            JSONObject auth = store.skills(c.user).getJSONObject("withdrawAuth");
            o.put("weChat", auth == null ? "" : auth.getString("wechatId"));
            return o;
        });
        s.route("/v1/selectMyIntegralHistory.dx", c -> {
            if (c.user == null) return Accounts.relogin();
            JSONObject o = StubServer.ok();
            o.put("viewList", points(store, c.user).getJSONArray("history"));
            return o;
        });
        s.route("/pay/pointsOrderList.dx", c -> {
            if (c.user == null) return Accounts.relogin();
            JSONObject o = StubServer.ok();
            o.put("viewList", points(store, c.user).getJSONArray("withdrawals"));
            return o;
        });
        s.route("/v1/integralWithdraw.dx", c -> {
            if (c.user == null) return Accounts.relogin();
            JSONObject points = points(store, c.user);
            int amount = c.num("amount", 0);
            if (amount <= 0 || amount > points.getDoubleValue("money")) return StubServer.error(-1, "Not enough balance");
            points.put("money", points.getDoubleValue("money") - amount);
            JSONObject record = new JSONObject(true);
            record.put("points", amount);
            record.put("createTime", System.currentTimeMillis());
            record.put("status", 0);
            record.put("intro", c.str("intro"));
            points.getJSONArray("withdrawals").add(record);
            return StubServer.ok();
        });
        s.route("/upload/uploadMedia.dx", c -> {
            if (c.user == null) return Accounts.relogin();
            List<byte[]> files = c.files();
            if (files.isEmpty() || files.get(0).length == 0) return StubServer.error(-1, "No file received");
            for (byte[] data : files) {
                if (data.length > store.maxMediaBytes) return StubServer.error(-11, "The file is too large");
            }
            int type = c.num("mediaType", 0);
            JSONObject all = store.skills(c.user).getJSONObject("media");
            if (all == null) store.skills(c.user).put("media", all = new JSONObject(true));
            JSONArray medias = new JSONArray();
            for (byte[] data : files) {
                String name = c.user.id + "_" + System.nanoTime() + (type == 3 ? ".amr" : type == 2 ? ".jpg" : "");
                store.files.put(name, data);
                JSONObject media = new JSONObject(true);
                media.put("id", name);
                media.put("path", c.base() + "/files/" + name);
                media.put("time", c.num("time", 0));
                media.put("type", type);
                all.put(name, media);
                medias.add(media);
            }
            JSONObject o = StubServer.ok();
            o.put("mediaType", type);
            o.put("medias", medias);
            return o;
        });
        s.route("/user/uploadCard.dx", c -> {
            if (c.user == null) return Accounts.relogin();
            List<byte[]> images = c.files();
            if (images.size() < 3) return StubServer.error(-1, "Please add the three pictures of your card");
            JSONArray urls = new JSONArray();
            for (byte[] image : images) {
                String name = c.user.id + "_" + System.nanoTime() + ".jpg";
                store.files.put(name, image);
                urls.add(c.base() + "/files/" + name);
            }
            JSONObject cert = certificate(store, c.user, c.num("type", 101));
            cert.put("authStatus", store.reviewOutcome);
            cert.put("idcard", c.str("idcard"));
            cert.put("images", urls);
            return StubServer.ok();
        });
        s.route("/user/videoCertificate.dx", c -> {
            if (c.user == null) return Accounts.relogin();
            JSONObject all = store.skills(c.user).getJSONObject("media");
            JSONObject video = all == null ? null : all.getJSONObject(String.valueOf(c.str("videoId")));
            if (video == null) return StubServer.error(-1, "Please upload the video first");
            JSONObject cert = certificate(store, c.user, c.num("type", 301));
            cert.put("authStatus", 0);
            cert.put("video", video);
            cert.put("text", c.str("text"));
            return StubServer.ok();
        });
        s.route("/user/getCertificate.dx", c -> {
            if (c.user == null) return Accounts.relogin();
            JSONObject cert = certificate(store, c.user, c.num("type", 201));
            JSONObject data = new JSONObject(true);
            data.put("text", cert.getString("text"));
            data.put("audio", cert.get("audio"));
            data.put("images", cert.containsKey("images") ? cert.getJSONArray("images") : new JSONArray());
            JSONObject o = StubServer.ok();
            o.put("data", data);
            return o;
        });
        s.route("/user/certificate.dx", c -> {
            if (c.user == null) return Accounts.relogin();
            JSONObject all = store.skills(c.user).getJSONObject("media");
            JSONObject audio = all == null ? null : all.getJSONObject(String.valueOf(c.str("audioId")));
            if (audio == null) return StubServer.error(-1, "Please record your voice first");
            JSONArray images = new JSONArray();
            JSONArray ids = c.body.getJSONArray("imageIds");
            for (int i = 0; ids != null && i < ids.size(); i++) {
                JSONObject image = all.getJSONObject(ids.getString(i));
                if (image == null) return StubServer.error(-1, "Please upload your pictures again");
                images.add(image);
            }
            if (images.isEmpty()) return StubServer.error(-1, "Please add a picture");
            JSONObject cert = certificate(store, c.user, c.num("type", 201));
            cert.put("authStatus", 0);
            cert.put("text", c.str("text"));
            cert.put("audio", audio);
            cert.put("images", images);
            return StubServer.ok();
        });
        s.route("/v1/getAdventureStatus.dx", c -> {
            if (c.user == null) return Accounts.relogin();
            JSONObject o = StubServer.ok();
            o.put("isModified", store.skills(c.user).containsKey("adventureSets") ? 1 : 0);
            return o;
        });
    }

    /** The SMS code sent last to this user, for the phone number given. */
    private static boolean smsMatches(Store store, StubServer.Call c) {
        JSONObject sms = store.skills(c.user).getJSONObject("sms");
        return sms != null && sms.getString("mobileNo").equals(String.valueOf(c.str("mobileNo")).trim())
                && sms.getString("code").equals(c.str("smsCode"));
    }

    /** The user's sign-in days, points, cash, history and withdrawals. */
    static JSONObject points(Store store, Store.User u) {
        JSONObject points = store.skills(u).getJSONObject("points");
        if (points == null) {
            points = new JSONObject(true);
            points.put("myDays", 0);
            points.put("integral", 0);
            points.put("money", 0d);
            points.put("history", new JSONArray());
            points.put("withdrawals", new JSONArray());
            store.skills(u).put("points", points);
        }
        return points;
    }

    private static void history(JSONObject points, String intro, String symbol, int amount) {
        JSONObject h = new JSONObject(true);
        h.put("intro", intro);
        h.put("symbol", symbol);
        h.put("points", amount);
        h.put("createTime", System.currentTimeMillis());
        points.getJSONArray("history").add(h);
    }

    /** The user's greeting (authInfo) or Q&A letter (authAnswer) settings; both off until saved. */
    static JSONObject auth(Store store, Store.User u, String part) {
        JSONObject saved = store.skills(u).getJSONObject(part);
        if (saved == null) {
            saved = new JSONObject(true);
            if (part.equals("authInfo")) {
                saved.put("type", -1);
                saved.put("typeSub", 1);
                saved.put("interests", new JSONArray());
            } else {
                saved.put("isOpen", -1);
                saved.put("qIdOne", store.authQa.getJSONArray("qaList").getJSONObject(0).getIntValue("qid"));
                saved.put("qIdTwo", -1);
            }
            store.skills(u).put(part, saved);
        }
        return saved;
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
