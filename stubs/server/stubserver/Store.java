/* The backend stand-in's in-memory store (see StubServer). */
package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

public final class Store {

    public static final class User {
        public final long id;
        /** A new log-in gives a new token; the old one is then refused with -99. */
        public volatile String token;
        public final long regTime = System.currentTimeMillis();
        public volatile String password;
        public volatile String mobileNo = "";
        public volatile String nickName = "";
        public volatile int sex;
        public volatile String birthday = "";
        public volatile String country = "";
        public volatile String province = "";
        public volatile String city = "";
        public volatile String device = "";
        public volatile String thirdPartyId = "";
        public volatile int thirdPartyType = -1;
        public volatile String userIcon = "";
        public volatile int iconStatus;
        public volatile String inviteCode;
        public volatile long invitedBy;
        public volatile long loginTime;
        public volatile int loginCount;
        public volatile int coins;
        public volatile int vipLevel;
        public final Set<Long> following = ConcurrentHashMap.newKeySet();

        User(long id) {
            this.id = id;
            this.token = newToken();
            this.inviteCode = Long.toString(id * 7919L, 36).toUpperCase(Locale.ROOT);
        }

        public String newToken() {
            token = UUID.randomUUID().toString().replace("-", "");
            return token;
        }

        /** The birthday ("yyyy-MM-dd") in epoch milliseconds, 0 when none is set. */
        public long birthdayMillis() {
            try {
                return birthday.isEmpty() ? 0 : new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).parse(birthday).getTime();
            } catch (ParseException e) {
                return 0;
            }
        }

        /** The userInfo object of the log-in and register answers. */
        public JSONObject info() {
            JSONObject o = new JSONObject(true);
            o.put("userId", id);
            o.put("nickName", nickName);
            o.put("sex", sex);
            o.put("birthday", birthdayMillis());
            o.put("country", country);
            o.put("mobileNo", mobileNo);
            o.put("userIcon", userIcon);
            o.put("iconStatus", iconStatus);
            o.put("createTime", regTime);
            o.put("vipLevel", vipLevel);
            o.put("isPayUser", 0);
            return o;
        }
    }

    private final AtomicLong ids = new AtomicLong(100000);

    // Chat and mailbox: messages between users, and the chat's prices and switches
    public static final class Message {
        public final String id = UUID.randomUUID().toString().replace("-", "");
        public final long from;
        public final long to;
        public final String type;
        public final String content;
        public final long time = System.currentTimeMillis();
        public volatile String ext = "{}";
        public volatile int clientMsgId;
        public volatile boolean read;

        public Message(long from, long to, String type, String content) {
            this.from = from;
            this.to = to;
            this.type = type;
            this.content = content;
        }
    }

    public final List<Message> messages = new CopyOnWriteArrayList<>();
    /** Who blocked whom ("blocker:blocked"). */
    public final Set<String> blocks = ConcurrentHashMap.newKeySet();
    /** Messages a man without VIP may send to one woman before the pay wall (-71). */
    public volatile int freeMessages = 3;
    /** Coin prices: a call minute, a private photo, a secret (burn after reading) picture. */
    public volatile int voicePrice = 60;
    public volatile int videoPrice = 120;
    public volatile int photoPrice = 20;
    public volatile int secretPrice = 30;
    /** The user lists of red-packet senders the app reported, per reporter. */
    public final Map<Long, List<String>> redPacketSenders = new ConcurrentHashMap<>();
    public final Map<Long, User> users = new ConcurrentHashMap<>();
    /** Activation reports per device. */
    public final Map<String, Integer> activated = new ConcurrentHashMap<>();
    /** Uploaded files served back under /files/, by name. */
    public final Map<String, byte[]> files = new ConcurrentHashMap<>();

    /** Forgets every user, activation and file. */
    public void clear() {
        users.clear();
        activated.clear();
        files.clear();
        messages.clear();
        blocks.clear();
        redPacketSenders.clear();
        freeMessages = 3;
    }

    public User create() {
        User u = new User(ids.incrementAndGet());
        users.put(u.id, u);
        return u;
    }

    /** The caller, by its token (and, where given, its plain user id). */
    public User caller(String token, String sid) {
        if (token == null || token.isEmpty()) return null;
        for (User u : users.values()) {
            if (u.token.equals(token) && (sid == null || sid.isEmpty() || sid.equals(String.valueOf(u.id)))) {
                return u;
            }
        }
        return null;
    }

    /** A log-in account is the phone number or the numeric user id. */
    public User byAccount(String account) {
        if (account == null || account.isEmpty()) return null;
        for (User u : users.values()) {
            if (account.equals(u.mobileNo) || account.equals(String.valueOf(u.id))) return u;
        }
        return null;
    }

    public User byInviteCode(String code) {
        if (code == null) return null;
        for (User u : users.values()) {
            if (u.inviteCode.equalsIgnoreCase(code.trim())) return u;
        }
        return null;
    }

    public User byThirdParty(String id, int type) {
        if (id == null || id.isEmpty()) return null;
        for (User u : users.values()) {
            if (id.equals(u.thirdPartyId) && u.thirdPartyType == type) return u;
        }
        return null;
    }

    public List<User> byDevice(String device) {
        List<User> list = new ArrayList<>();
        for (User u : users.values()) {
            if (!device.isEmpty() && device.equals(u.device)) list.add(u);
        }
        list.sort((a, b) -> Long.compare(b.regTime, a.regTime));
        return list;
    }
}
