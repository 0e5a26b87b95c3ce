/* The backend stand-in's in-memory store (see StubServer). */
package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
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
        online.clear();
        adverts.clear();
        statLogs.clear();
        gifts.clear();
        grabbed.clear();
        grabQuota = 10;
        questions.clear();
        answers.clear();
        offers.clear();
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

    // Home discovery: messages (also the chat's), who is online, banners, stat logs, gifts, questions, play offers, grab quota
    public static final class Message {
        public long id;
        public long from;
        public long to;
        public String type;
        public String content;
        public long time;
    }

    public static final class Advert {
        public int guid;
        public String advName;
        public String advImg;
        public String linkUrl;
        public int type;
        public int subType;
    }

    /** A gift given: its coins count for the receiver's charm and the giver's riches. */
    public static final class Gift {
        public long from;
        public long to;
        public String giftName;
        public String giftImg;
        public int coins;
        public long time;
    }

    /** An interaction question and its answers (answer id to text). */
    public static final class Question {
        public int id;
        public String name;
        public String imgUrl = "";
        public final Map<Integer, String> answers = new LinkedHashMap<>();
    }

    /** What a woman offers on the play tab: 201 voice chat, 202 turntable, 301 short video (a stored file). */
    public static final class Offer {
        public long userId;
        public int type;
        public String text = "";
        public String file;
        public int seconds;
        public int callScale;
    }

    public final List<Message> messages = new CopyOnWriteArrayList<>();
    public final List<Offer> offers = new CopyOnWriteArrayList<>();
    public final List<Question> questions = new CopyOnWriteArrayList<>();
    /** The answer each user chose, by "userId questionId". */
    public final Map<String, Integer> answers = new ConcurrentHashMap<>();
    public final List<Gift> gifts = new CopyOnWriteArrayList<>();
    public final Set<Long> online = ConcurrentHashMap.newKeySet();
    public final List<Advert> adverts = new CopyOnWriteArrayList<>();
    public final List<Map<String, String>> statLogs = new CopyOnWriteArrayList<>();
    /** The calls and chats a woman may start from the online men list per day, and those used ("id day"). */
    public volatile int grabQuota = 10;
    public final Map<String, Integer> grabbed = new ConcurrentHashMap<>();

    public Message message(long from, long to, String type, String content) {
        Message m = new Message();
        m.id = ids.incrementAndGet();
        m.from = from;
        m.to = to;
        m.type = type;
        m.content = content;
        m.time = System.currentTimeMillis();
        messages.add(m);
        return m;
    }

    public Question question(String name, String... answerNames) {
        Question q = new Question();
        q.id = (int) ids.incrementAndGet();
        q.name = name;
        for (String a : answerNames) q.answers.put((int) ids.incrementAndGet(), a);
        questions.add(q);
        return q;
    }

    public Advert advert(int type, int subType, String linkUrl) {
        Advert a = new Advert();
        a.guid = (int) ids.incrementAndGet();
        a.type = type;
        a.subType = subType;
        a.linkUrl = linkUrl;
        adverts.add(a);
        return a;
    }
}
