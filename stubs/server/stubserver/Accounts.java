/* The backend stand-in's start and sign-in endpoints (see StubServer). */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;

final class Accounts {

    private static final SecureRandom RANDOM = new SecureRandom();

    static void register(StubServer s) {
        Store store = s.store;
        s.route("/user/step0.dx", c -> {
            JSONObject o = StubServer.ok();
            o.put("nickName", "");
            o.put("isoCode", c.query.getOrDefault("country", ""));
            o.put("country", c.query.getOrDefault("country", ""));
            o.put("isRequireMobile", 0);
            return o;
        });
        s.route("/log/activate.dx", c -> {
            store.activated.add(c.device());
            return StubServer.ok();
        });
        s.route("/user/register.dx", c -> {
            Store.User third = store.byThirdParty(c.str("thirdPartyId"), c.num("thirdPartyType", -1));
            if (third != null) return StubServer.error(-4001, "This account is already registered");
            String nick = c.str("nickName");
            if (nick == null || nick.trim().isEmpty()) return StubServer.error(-1, "Please enter a nickname");
            Store.User u = store.create();
            u.nickName = nick.trim();
            u.sex = c.num("sex", 0);
            u.birthday = orEmpty(c.str("birthday"));
            u.country = orEmpty(c.str("country"));
            u.province = orEmpty(c.str("province"));
            u.city = orEmpty(c.str("city"));
            u.mobileNo = orEmpty(c.str("mobileNo"));
            u.thirdPartyId = orEmpty(c.str("thirdPartyId"));
            u.thirdPartyType = c.num("thirdPartyType", -1);
            u.device = c.device();
            u.password = String.valueOf(100000 + RANDOM.nextInt(900000));
            u.loginTime = System.currentTimeMillis();
            JSONObject o = session(c, u);
            o.put("pass", u.password);
            return o;
        });
        s.route("/user/loginV3.dx", c -> {
            String third = c.str("thirdPartyId");
            Store.User u;
            if (third != null && !third.isEmpty()) {
                u = store.byThirdParty(third, c.num("thirdPartyType", 0));
                if (u == null) return StubServer.error(-4000, "No account for this sign-in yet");
            } else {
                u = store.byAccount(c.str("mobileNo"));
                if (u == null) return StubServer.error(-992, "This account does not exist");
                if (!u.password.equals(c.str("password"))) {
                    return StubServer.error(-2, "The account or password is wrong");
                }
            }
            u.loginTime = System.currentTimeMillis();
            JSONObject o = session(c, u);
            o.put("password", u.password);
            o.put("useStatus", 0);
            o.put("regStep", 0);
            o.put("isFirst", 0);
            return o;
        });
        s.route("/user/bgLogin.dx", c -> {
            if (c.user == null) return StubServer.error(-99, "Please log in again");
            JSONObject o = StubServer.ok();
            o.put("token", c.user.token);
            return o;
        });
        s.route("/user/getUserByDeviceId.dx", c -> {
            JSONArray list = new JSONArray();
            for (Store.User u : store.byDevice(c.device())) {
                JSONObject info = u.info();
                info.put("purposeId", 0);
                list.add(info);
            }
            JSONObject o = StubServer.ok();
            o.put("list", list);
            return o;
        });
        s.route("/system/setting.dx", c -> {
            JSONObject conf = new JSONObject(true);
            File[] files = s.confDir().listFiles((dir, name) -> name.endsWith(".props"));
            if (files != null) {
                for (File f : files) {
                    JSONObject entry = new JSONObject(true);
                    entry.put("v", version(f));
                    entry.put("f", f.getName());
                    conf.put(f.getName().replace(".props", ""), entry);
                }
            }
            JSONObject o = StubServer.ok();
            o.put("gloablConf", conf);
            return o;
        });
        s.route("/system/getSetting.dx", c -> {
            JSONObject o = StubServer.ok();
            o.put("alipaySign", 0);
            o.put("alipaySignFree", 0);
            return o;
        });
        s.route("/international/regionLv1.dx", c -> {
            JSONObject o = StubServer.ok();
            o.put("userRegionList", regions(s).getJSONArray("countries"));
            return o;
        });
        s.route("/international/regionLv2.dx", c -> {
            JSONArray list = regions(s).getJSONObject("provinces").getJSONArray(orEmpty(c.str("country")));
            JSONObject o = StubServer.ok();
            o.put("userRegionList", list == null ? new JSONArray() : list);
            return o;
        });
        s.route("/ip/ip2region.dx", c -> {
            JSONObject o = StubServer.ok();
            o.put("country", c.query.getOrDefault("country", ""));
            o.put("city", "");
            return o;
        });
    }

    /** What log-in and registration answer: the user, its token and where the push server is. */
    private static JSONObject session(StubServer.Call c, Store.User u) {
        JSONObject o = StubServer.ok();
        String here = "http://" + (c.host == null ? "push.example:9095" : c.host);
        o.put("userId", String.valueOf(u.id));
        o.put("token", u.token);
        o.put("pushServer", here);
        o.put("socketServer", here);
        o.put("currentTime", System.currentTimeMillis());
        o.put("loginTime", u.loginTime);
        o.put("regTime", u.regTime);
        o.put("rongToken", "");
        o.put("open", 0);
        o.put("userInfo", u.info());
        return o;
    }

    /** A config file's version: the number on its first line ("# version N"), else 1. */
    private static int version(File f) throws Exception {
        String first = Files.readAllLines(f.toPath(), StandardCharsets.UTF_8).stream().findFirst().orElse("");
        return first.matches("#\\s*version\\s+\\d+") ? Integer.parseInt(first.replaceAll("\\D", "")) : 1;
    }

    private static JSONObject regions(StubServer s) throws Exception {
        return JSON.parseObject(new String(Files.readAllBytes(new File(s.confDir(), "regions.json").toPath()),
                StandardCharsets.UTF_8));
    }

    private static String orEmpty(String v) {
        return v == null ? "" : v;
    }
}
