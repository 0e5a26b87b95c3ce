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
            o.put("vipLevel", 0);
            o.put("isPayUser", 0);
            return o;
        }
    }

    // Red packets, wishes and calls (Wishes, Calls); chat messages
    public static final class Message {
        public final String id = UUID.randomUUID().toString().replace("-", "");
        public long from;
        public long to;
        public String type;
        public String content = "";
        public final long time = System.currentTimeMillis();
    }

    public final List<Message> messages = new CopyOnWriteArrayList<>();

    /** A man's red packet on offer to women; each woman grabs it once, then answers it. */
    public static final class RedPacket {
        public final String id = UUID.randomUUID().toString().replace("-", "");
        public long from;
        public final Set<Long> grabbedBy = ConcurrentHashMap.newKeySet();
        public final Set<Long> answeredBy = ConcurrentHashMap.newKeySet();
    }

    public final List<RedPacket> redPackets = new CopyOnWriteArrayList<>();
    /** Red-packet grabs a woman has, and the points an answer earns. */
    public volatile int redPacketGrabs = 5;
    public volatile int redPacketPoints = 10;

    /** A man's wish; a service girl grabs it and answers it with a picture or voice clip. */
    public static final class Wish {
        public final String id = UUID.randomUUID().toString().replace("-", "");
        public long from;
        public String content = "";
        public int mediaType = 2;
        public int redPacketCount = 1;
        public final Map<Long, Long> grabbedAt = new ConcurrentHashMap<>();
        public final List<WishReply> replies = new CopyOnWriteArrayList<>();
    }

    public static final class WishReply {
        public final String id = UUID.randomUUID().toString().replace("-", "");
        public long from;
        public int mediaType;
        public String url = "";
        public int audioTime;
        public final Set<Long> likes = ConcurrentHashMap.newKeySet();
    }

    public final List<Wish> wishes = new CopyOnWriteArrayList<>();
    /** Points a wish reply earns, and how long a grabbed wish waits for its reply (ms). */
    public volatile int wishPoints = 20;
    public volatile long wishAnswerTime = 30 * 60_000L;
    /** Points a like gives the reply's author. */
    public volatile int wishLikePoints = 5;
    /** Call status by user (1 free, 2 in a call); VIP users; coins a voice / video call minute costs. */
    public final Map<Long, Integer> callStatus = new ConcurrentHashMap<>();
    public final Set<Long> vip = ConcurrentHashMap.newKeySet();
    public volatile int voiceCallPrice = 200;
    public volatile int videoCallPrice = 300;
    /** The host of the turntable's own push server, which the app names and this stand-in plays. */
    public volatile String turntablePushHost = "203.0.113.10:9094";
    /** Points earned by answering red packets and wishes, and by liked replies, by user. */
    public final Map<Long, Integer> points = new ConcurrentHashMap<>();

    private final AtomicLong ids = new AtomicLong(100000);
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
        redPackets.clear();
        wishes.clear();
        points.clear();
        callStatus.clear();
        vip.clear();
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
