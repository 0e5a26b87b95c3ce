/* The backend stand-in's endpoints for the user's own space: profile edits, photos, voice sign, voice clips, visitors, follows. */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class MySpace {

    static void register(StubServer s) {
        Store store = s.store;
        s.route("/space/getMeUserInfo.dx", c -> {
            if (c.user == null) return Accounts.relogin();
            JSONObject view = Profiles.userView(store, c.user);
            int unread = 0;
            long seen = store.profile(c.user.id).getLongValue("visitorsSeen");
            for (Map.Entry<Long, Long> v : visitors(store, c.user.id).entrySet()) {
                if (v.getValue() > seen) unread++;
            }
            view.put("visitNum", visitors(store, c.user.id).size());
            view.put("visitUnReadNum", unread);
            view.put("level", store.levels.getOrDefault(c.user.id, -1));
            JSONObject o = StubServer.ok();
            o.put("userView", view);
            o.put("visitNum", visitors(store, c.user.id).size());
            o.put("visitUnReadNum", unread);
            o.put("onOff", "off");
            o.put("bindingFacebook", c.user.thirdPartyType == 0 && !c.user.thirdPartyId.isEmpty());
            return o;
        });
        s.route("/space/updateUserInfo.dx", c -> {
            if (c.user == null) return Accounts.relogin();
            for (Map.Entry<String, Object> e : c.body.entrySet()) {
                if (e.getValue() == null || "0".equals(String.valueOf(e.getValue()))) continue;
                if (e.getKey().equals("nickName")) {
                    c.user.nickName = String.valueOf(e.getValue());
                } else if (e.getKey().equals("birthday")) {
                    c.user.birthday = String.valueOf(e.getValue());
                } else if (!e.getKey().equals("from") && !e.getKey().equals("fromPage") && !e.getKey().equals("platformInfo")) {
                    store.profile(c.user.id).put(e.getKey().equals("eductionId") ? "educationId" : e.getKey(), e.getValue());
                }
            }
            return StubServer.ok();
        });
        s.route("/space/updateUserSign.dx", c -> {
            if (c.user == null) return Accounts.relogin();
            store.profile(c.user.id).put("sign", c.str("sign"));
            return StubServer.ok();
        });
        s.route("/v1/findInterest.dx", c -> {
            if (c.user == null) return Accounts.relogin();
            JSONObject o = StubServer.ok();
            o.put("allInterest", Session.interests(s));
            o.put("userSelectInterest", new JSONArray(new ArrayList<>(c.user.interests)));
            return o;
        });
        s.route("/v1/getDemoAmr.dx", c -> {
            if (c.user == null) return Accounts.relogin();
            JSONArray list = new JSONArray();
            for (JSONObject demo : store.demoVoices) {
                JSONObject voice = new JSONObject(true);
                voice.put("iconUrl", c.base() + "/files/" + demo.getString("icon"));
                voice.put("amrUrl", c.base() + "/files/" + demo.getString("amr"));
                list.add(voice);
            }
            JSONObject o = StubServer.ok();
            o.put("demoamr", list);
            return o;
        });
        s.route("/space/putAudioSign.dx", c -> {
            if (c.user == null) return Accounts.relogin();
            String name = keepRecording(store, c);
            if (name == null) return StubServer.error(-1, "No recording received");
            String url = c.base() + "/files/" + name;
            store.profile(c.user.id).put("voiceSign", url);
            store.profile(c.user.id).put("signTime", c.num("time", 0));
            JSONObject o = StubServer.ok();
            o.put("audioId", name);
            o.put("fileLocation", url);
            return o;
        });
        s.route("/upload/uploadAudio.dx", c -> {
            if (c.user == null) return Accounts.relogin();
            String name = keepRecording(store, c);
            if (name == null) return StubServer.error(-1, "No recording received");
            JSONObject clip = new JSONObject(true);
            clip.put("_id", name);
            clip.put("userId", c.user.id);
            clip.put("time", c.num("weibo", 0));
            clip.put("url", c.base() + "/files/" + name);
            store.clips.add(clip);
            JSONObject o = StubServer.ok();
            o.put("content", clip);
            return o;
        });
        s.route("/upload/uploadImage.dx", c -> {
            if (c.user == null) return Accounts.relogin();
            int type = c.num("type", 2);
            List<byte[]> images = c.files();
            if (images.isEmpty()) return StubServer.error(-1, "No picture received");
            for (byte[] image : images) {
                String name = c.user.id + "_" + System.nanoTime() + ".jpg";
                store.files.put(name, image);
                store.photos.add(new Store.Photo(c.user.id, type, c.base() + "/files/" + name, c.str("text")));
            }
            return StubServer.ok();
        });
        s.route("/user/delUserPhoto.dx", c -> {
            if (c.user == null) return Accounts.relogin();
            String id = c.str("photoId");
            store.photos.removeIf(p -> p.userId == c.user.id && p.id.equals(id));
            return StubServer.ok();
        });
        s.route("/space/getMyVisitor.dx", c -> {
            if (c.user == null) return Accounts.relogin();
            store.profile(c.user.id).put("visitorsSeen", System.currentTimeMillis());
            JSONArray list = new JSONArray();
            for (Map.Entry<Long, Long> v : visitors(store, c.user.id).entrySet()) {
                Store.User u = store.users.get(v.getKey());
                if (u == null) continue;
                JSONObject o = Profiles.followUserView(store, u);
                o.put("visitTime", String.valueOf(v.getValue()));
                list.add(o);
            }
            JSONObject o = StubServer.ok();
            o.put("visitors", list);
            o.put("timestamp", System.currentTimeMillis());
            return o;
        });
        s.route("/relationship/followings.dx", c -> {
            if (c.user == null) return Accounts.relogin();
            List<Store.User> list = new ArrayList<>();
            for (Long id : c.user.following) {
                if (store.users.containsKey(id)) list.add(store.users.get(id));
            }
            JSONObject o = StubServer.ok();
            o.put("followings", page(store, list, c.num("page", 1)));
            return o;
        });
        s.route("/relationship/followers.dx", c -> {
            if (c.user == null) return Accounts.relogin();
            List<Store.User> list = new ArrayList<>();
            for (Store.User u : store.users.values()) {
                if (u.following.contains(c.user.id)) list.add(u);
            }
            JSONObject o = StubServer.ok();
            o.put("followers", page(store, list, c.num("page", 1)));
            o.put("now", System.currentTimeMillis());
            return o;
        });
    }

    /** The recording the request carries, kept under a new name; null when it carries none. */
    private static String keepRecording(Store store, StubServer.Call c) {
        byte[] audio = c.file();
        if (audio == null || audio.length == 0) return null;
        String name = c.user.id + "_" + System.nanoTime() + ".amr";
        store.files.put(name, audio);
        return name;
    }

    /** One page of 20 follow-list entries (pages count from 1). */
    private static JSONArray page(Store store, List<Store.User> users, int page) {
        users.sort((a, b) -> Long.compare(a.id, b.id));
        JSONArray list = new JSONArray();
        for (int i = Math.max(page - 1, 0) * 20; i < users.size() && list.size() < 20; i++) {
            JSONObject entry = new JSONObject(true);
            entry.put("followUserView", Profiles.followUserView(store, users.get(i)));
            list.add(entry);
        }
        return list;
    }

    /** Who opened this user's profile, the latest visit first: visitor id to time. */
    private static Map<Long, Long> visitors(Store store, long userId) {
        List<long[]> visits = new ArrayList<>(store.visits);
        visits.sort((a, b) -> Long.compare(b[2], a[2]));
        Map<Long, Long> map = new LinkedHashMap<>();
        for (long[] v : visits) {
            if (v[1] == userId) map.putIfAbsent(v[0], v[2]);
        }
        return map;
    }
}
