/* The backend stand-in's settings and support endpoints (see StubServer). */
package stubserver;

import com.alibaba.fastjson.JSONObject;

final class Settings {

    static void register(StubServer s) {
        Store store = s.store;
        s.route("/space/updatePassword.dx", c -> {
            if (c.user == null) return relogin();
            String password = c.str("newPassword");
            if (password == null || password.trim().isEmpty()) return StubServer.error(-1, "Please enter a new password");
            c.user.password = password.trim();
            return StubServer.ok();
        });
        s.route("/user/comment.dx", c -> {
            if (c.user == null) return relogin();
            String content = c.str("content");
            if (content == null || content.trim().isEmpty()) return StubServer.error(-1, "Please write something");
            JSONObject comment = new JSONObject(true);
            comment.put("userId", c.user.id);
            comment.put("score", c.num("score", 0));
            comment.put("content", content.trim());
            comment.put("time", System.currentTimeMillis());
            store.comments.add(comment);
            return StubServer.ok();
        });
    }

    private static JSONObject relogin() {
        return StubServer.error(-99, "Your account was signed in elsewhere, please log in again");
    }
}
