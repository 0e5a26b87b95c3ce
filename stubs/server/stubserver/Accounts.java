/* The backend stand-in's start and sign-in endpoints (see StubServer). */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.Calendar;
import java.util.Locale;

final class Accounts {

    private static final SecureRandom RANDOM = new SecureRandom();

    static void register(StubServer s) {
        Store store = s.store;
        s.route("/user/step0.dx", c -> {
            String iso = c.query.getOrDefault("country", "");
            JSONObject o = StubServer.ok();
            String[] names = new String[3];
            for (int i = 0; i < names.length; i++) names[i] = "Guest" + (store.users.size() + 1) + (char) ('a' + i);
            o.put("nickName", names[0]);
            o.put("nickNames", names);
            o.put("isoCode", iso);
            o.put("country", countryName(s, iso));
            o.put("isRequireMobile", 0);
            return o;
        });
        s.route("/log/activate.dx", c -> {
            store.activated.merge(c.device(), 1, Integer::sum);
            return StubServer.ok();
        });
        s.route("/user/register.dx", c -> {
            Store.User third = store.byThirdParty(c.str("thirdPartyId"), c.num("thirdPartyType", -1));
            if (third != null) return StubServer.error(-4001, "This account is already registered");
            if (!store.byDevice(c.device()).isEmpty()) {
                return StubServer.error(-4001, "An account is already registered on this device");
            }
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
            u.smDeviceId = orEmpty(c.str("smDeviceId"));
            u.password = String.valueOf(100000 + RANDOM.nextInt(900000));
            u.coins = u.sex == 0 ? 20 : 0;
            u.loginTime = System.currentTimeMillis();
            u.loginCount = 1;
            JSONObject o = session(c, u);
            o.put("pass", u.password);
            o.put("giveBei", u.coins);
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
            u.newToken();
            u.lastDevice = c.device();
            u.loginTime = System.currentTimeMillis();
            u.loginCount++;
            JSONObject o = session(c, u);
            o.put("password", u.password);
            o.put("useStatus", 0);
            o.put("isFirst", u.loginCount == 1 ? 1 : 0);
            return o;
        });
        s.route("/user/bgLogin.dx", c -> {
            if (c.user == null) return relogin();
            c.user.loginTime = System.currentTimeMillis();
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
        s.route("/user/userData.dx", c -> {
            if (c.user == null) return relogin();
            JSONObject base = new JSONObject(true);
            base.put("beibi", c.user.coins);
            JSONArray following = new JSONArray();
            for (Long id : c.user.following) following.add(String.valueOf(id));
            JSONObject o = StubServer.ok();
            o.put("baseInfo", base);
            o.put("followingIds", following);
            o.put("bigTimes", 0);
            o.put("truthTimes", 0);
            o.put("autoReply", 0);
            return o;
        });
        s.route("/recommend/getUserTerm.dx", c -> {
            if (c.user == null) return relogin();
            int age = age(c.user);
            JSONObject term = new JSONObject(true);
            term.put("sex", c.user.sex == 0 ? 1 : 0);
            term.put("minAge", Math.max(18, age - 5));
            term.put("maxAge", Math.max(18, age) + 5);
            term.put("country", c.user.country);
            JSONObject o = StubServer.ok();
            o.put("userTerm", term);
            return o;
        });
        s.route("/user/uploadIcon.dx", c -> {
            if (c.user == null) return relogin();
            byte[] image = c.file();
            if (image == null || image.length == 0) {
                JSONObject o = StubServer.error(-1, "No picture received");
                return o;
            }
            String name = c.user.id + "_" + System.nanoTime() + ".jpg";
            store.files.put(name, image);
            c.user.userIcon = c.base() + "/files/" + name;
            c.user.iconStatus = store.reviewOutcome;
            JSONObject o = StubServer.ok();
            o.put("giveFlower", 0);
            return o;
        });
        s.route("/strategy/sendGiftToGirl.dx", c -> {
            if (c.user == null) return relogin();
            c.user.giftToGirl.add(c.num("type", 0));
            return StubServer.ok();
        });
        s.route("/user/getUserBigIcon.dx", c -> {
            if (c.user == null) return relogin();
            String id = c.str("userId");
            Store.User u = id == null || id.equals("0") ? c.user : store.byAccount(id);
            if (u == null || u.userIcon.isEmpty()) return StubServer.error(-1, "No picture yet");
            JSONObject o = StubServer.ok();
            o.put("bigUrl", u.userIcon);
            return o;
        });
        s.route("/user/userInvite.dx", c -> {
            if (c.user == null) return relogin();
            Store.User inviter = store.byInviteCode(c.str("inviteCode"));
            if (inviter == null || inviter == c.user) return StubServer.error(-1, "This invitation code is not valid");
            if (c.user.invitedBy != 0) return StubServer.error(-1, "An invitation code was already entered");
            c.user.invitedBy = inviter.id;
            inviter.coins += 10;
            return StubServer.ok();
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
            o.put("json", conf.toJSONString());
            return o;
        });
        s.route("/system/getSetting.dx", c -> {
            JSONObject o = StubServer.ok();
            o.put("alipaySign", store.alipaySign);
            o.put("alipaySignFree", store.alipaySignFree);
            return o;
        });
        s.route("/international/regionLv1.dx", c -> {
            JSONObject o = StubServer.ok();
            o.put("userRegionList", regions(s).getJSONArray("countries"));
            return o;
        });
        s.route("/international/regionLv2.dx", c -> {
            JSONArray list = regions(s).getJSONObject("provinces").getJSONArray(isoCode(s, orEmpty(c.str("country"))));
            JSONObject o = StubServer.ok();
            o.put("userRegionList", list == null ? new JSONArray() : list);
            return o;
        });
        s.route("/ip/ip2region.dx", c -> {
            JSONObject o = StubServer.ok();
            o.put("country", countryName(s, c.query.getOrDefault("country", "")));
            o.put("city", "");
            return o;
        });
    }

    /** The answer to a call whose token is unknown or replaced by a newer log-in. */
    static JSONObject relogin() {
        return StubServer.error(-99, "Your account was signed in elsewhere, please log in again");
    }

    /** What log-in and registration answer: the user, its token and where the push server is. */
    private static JSONObject session(StubServer.Call c, Store.User u) {
        JSONObject o = StubServer.ok();
        o.put("userId", String.valueOf(u.id));
        o.put("token", u.token);
        o.put("pushServer", c.base());
        o.put("socketServer", c.base());
        o.put("currentTime", System.currentTimeMillis());
        o.put("loginTime", (int) (u.loginTime / 1000));
        o.put("regTime", (int) (u.regTime / 1000));
        o.put("regStep", "perfectInfo");
        o.put("rongToken", "rong-" + u.token);
        o.put("open", false);
        o.put("userInfo", u.info());
        return o;
    }

    static int age(Store.User u) {
        long born = u.birthdayMillis();
        if (born == 0) return 18;
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(born);
        Calendar now = Calendar.getInstance();
        int age = now.get(Calendar.YEAR) - then.get(Calendar.YEAR);
        return now.get(Calendar.DAY_OF_YEAR) < then.get(Calendar.DAY_OF_YEAR) ? age - 1 : age;
    }

    /** A country's name in the region list, else the English name of its ISO code. */
    private static String countryName(StubServer s, String iso) throws Exception {
        for (Object o : regions(s).getJSONArray("countries")) {
            JSONObject country = (JSONObject) o;
            if (iso.equalsIgnoreCase(country.getString("isoCode"))) return country.getString("level");
        }
        return iso.isEmpty() ? "" : new Locale("", iso).getDisplayCountry(Locale.ENGLISH);
    }

    /** The ISO code for a country given by code or by name. */
    private static String isoCode(StubServer s, String country) throws Exception {
        for (Object o : regions(s).getJSONArray("countries")) {
            JSONObject c = (JSONObject) o;
            if (country.equalsIgnoreCase(c.getString("level"))) return c.getString("isoCode");
        }
        return country.toUpperCase(Locale.ROOT);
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
