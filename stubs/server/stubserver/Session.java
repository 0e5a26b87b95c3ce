/* The backend stand-in's session and onboarding endpoints (see StubServer). */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class Session {

    static void register(StubServer s) {
        Store store = s.store;
        s.route("/user/backRun.dx", c -> {
            if (c.user == null) return Accounts.relogin();
            c.user.backRunTime = System.currentTimeMillis();
            return StubServer.ok();
        });
        s.route("/user/exitApp.dx", c -> {
            if (c.user == null) return Accounts.relogin();
            c.user.exitTime = System.currentTimeMillis();
            return StubServer.ok();
        });
        s.route("/space/getUserParam.dx", c -> {
            if (c.user == null) return Accounts.relogin();
            JSONArray interests = new JSONArray();
            for (Object o : interests(s)) {
                JSONObject type = new JSONObject(true);
                type.put("type", ((JSONObject) o).getIntValue("id"));
                interests.add(type);
            }
            JSONObject o = StubServer.ok();
            o.put("interests", interests);
            o.put("subtitles", new JSONArray(new ArrayList<>(store.subtitles)));
            return o;
        });
        s.route("/topic/getTopicList.dx", c -> {
            if (c.user == null) return Accounts.relogin();
            int size = Math.max(c.num("size", 10), 1);
            JSONArray list = new JSONArray();
            for (int i = (Math.max(c.num("page", 1), 1) - 1) * size; i < store.topics.size() && list.size() < size; i++) {
                list.add(store.topics.get(i));
            }
            JSONObject o = StubServer.ok();
            o.put("content", list);
            return o;
        });
        s.route("/user/loginGuide.dx", c -> {
            if (c.user == null) return Accounts.relogin();
            String time = c.str("time");
            if (time == null || !time.matches("\\d+")) return StubServer.error(-1, "No log-in time");
            c.user.lastFirstLogin = Long.parseLong(time);
            return StubServer.ok();
        });
        s.route("/user/interceptConf.dx", c -> {
            if (c.user == null) return Accounts.relogin();
            JSONArray configs = new JSONArray();
            for (Map.Entry<Integer, Integer> e : store.interceptPoints.entrySet()) {
                JSONObject conf = new JSONObject(true);
                conf.put("point", e.getKey());
                conf.put("priority", e.getValue());
                configs.add(conf);
            }
            JSONObject o = StubServer.ok();
            o.put("configs", configs);
            return o;
        });
        s.route("/v1/getAllInterest.dx", c -> {
            if (c.user == null) return Accounts.relogin();
            JSONArray list = new JSONArray();
            for (Object o : interests(s)) {
                JSONObject interest = new JSONObject(true);
                interest.putAll((JSONObject) o);
                interest.put("recommendUserList", recommended(store, c.user, interest.getIntValue("id")));
                list.add(interest);
            }
            JSONObject o = StubServer.ok();
            o.put("interests", list);
            return o;
        });
        s.route("/v1/putInterest.dx", c -> {
            if (c.user == null) return Accounts.relogin();
            JSONArray ids = c.body.getJSONArray("interestIds");
            c.user.interests.clear();
            for (int i = 0; ids != null && i < ids.size(); i++) {
                if (ids.getIntValue(i) != 0) c.user.interests.add(ids.getIntValue(i));
            }
            return StubServer.ok();
        });
        s.route("/v1/sayGroupHello.dx", c -> {
            if (c.user == null) return Accounts.relogin();
            JSONObject receivers = c.body.getJSONObject("receivers");
            if (receivers == null || receivers.isEmpty()) return StubServer.error(-1, "No one to greet");
            for (String id : receivers.keySet()) {
                Store.User to = store.users.get(Long.parseLong(id));
                if (to == null) continue;
                Push.send(s, c.user.id, to.id, "10001", "Hello, nice to meet you!");
            }
            return StubServer.ok();
        });
    }

    /** Users of the other sex, those who picked the interest first, at most six. */
    private static JSONArray recommended(Store store, Store.User me, int interest) {
        List<Store.User> others = new ArrayList<>();
        for (Store.User u : store.users.values()) {
            if (u.sex != me.sex) others.add(u);
        }
        others.sort((a, b) -> Boolean.compare(b.interests.contains(interest), a.interests.contains(interest)));
        JSONArray list = new JSONArray();
        for (Store.User u : others.subList(0, Math.min(6, others.size()))) {
            JSONObject o = new JSONObject(true);
            o.put("userId", String.valueOf(u.id));
            o.put("nickName", u.nickName);
            o.put("sex", u.sex);
            o.put("age", age(u));
            o.put("userIcon", u.userIcon);
            list.add(o);
        }
        return list;
    }

    private static int age(Store.User u) {
        long born = u.birthdayMillis();
        return born == 0 ? 18 : (int) ((System.currentTimeMillis() - born) / (365.25 * 24 * 3600 * 1000));
    }

    /** The interests users may pick, from the stand-in's conf/interests.json. */
    static JSONArray interests(StubServer s) throws Exception {
        return JSON.parseArray(new String(Files.readAllBytes(new File(s.confDir(), "interests.json").toPath()),
                StandardCharsets.UTF_8));
    }
}
