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
        /** 0 while an uploaded avatar is in review; an account with none has nothing in review. */
        public volatile int iconStatus = 1;
        public volatile String inviteCode;
        public volatile long invitedBy;
        public volatile long loginTime;
        public volatile int loginCount;
        public volatile int coins;
        public volatile int vipLevel;
        public final Set<Long> following = ConcurrentHashMap.newKeySet();
        // Session, onboarding and settings
        public volatile String smDeviceId = "";
        public volatile String lastDevice = "";
        public volatile long backRunTime;
        public volatile long exitTime;
        public final Set<Integer> interests = ConcurrentHashMap.newKeySet();
        /** The last day's first log-in time a man's home reported (loginGuide), 0 none. */
        public volatile long lastFirstLogin;
        /** The gift strategy requests of a woman's registration (1) and later posts (0), in order. */
        public final List<Integer> giftToGirl = new CopyOnWriteArrayList<>();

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
    public final Map<Long, User> users = new ConcurrentHashMap<>();
    /** Activation reports per device. */
    public final Map<String, Integer> activated = new ConcurrentHashMap<>();
    /** Uploaded files served back under /files/, by name. */
    public final Map<String, byte[]> files = new ConcurrentHashMap<>();

    /** A chat message between two users: say hi, chat, red-packet and wish answers, call records. */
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
    /** "blocker>blocked". */
    public final Set<String> blocks = ConcurrentHashMap.newKeySet();

    // Push, analytics and downloads: user status reports, uploaded logs, download settings
    /** The last status each user reported (userLively): userStatus and callStatus. */
    public final Map<Long, JSONObject> lively = new ConcurrentHashMap<>();
    /** Analytics and log uploads in order, each with the path it came to under "path". */
    public final List<JSONObject> logs = new CopyOnWriteArrayList<>();
    /** Files under /files/ offered as the strategy video and the call plug-in ("" none). */
    public volatile String strategyVideo = "";
    public volatile String plugin = "";

    // Session, onboarding and settings
    /** The pay switches getSetting answers (GetSystemSettingResponse). */
    public volatile int alipaySign;
    public volatile int alipaySignFree;
    /** Interception points interceptConf answers: point to priority. */
    public final Map<Integer, Integer> interceptPoints = new ConcurrentHashMap<>();
    /** Feedback and customer service texts (comment.dx), each with its sender and score. */
    public final List<JSONObject> comments = new CopyOnWriteArrayList<>();
    /** The topics and subtitles the start caches load (settings): each a JSON object of the app's fields. */
    public final List<JSONObject> topics = new CopyOnWriteArrayList<>();
    public final List<JSONObject> subtitles = new CopyOnWriteArrayList<>();

    /** Forgets every user, activation, file, message and setting. */
    public void clear() {
        users.clear();
        activated.clear();
        files.clear();
        messages.clear();
        blocks.clear();
        lively.clear();
        logs.clear();
        strategyVideo = "";
        plugin = "";
        alipaySign = 0;
        alipaySignFree = 0;
        interceptPoints.clear();
        comments.clear();
        topics.clear();
        subtitles.clear();
        quickReplies.clear();
        demoVoices.clear();
        reviewOutcome = 1;
        online.clear();
        adverts.clear();
        gifts.clear();
        grabbed.clear();
        grabQuota = 10;
        photos.clear();
        clips.clear();
        profiles.clear();
        reports.clear();
        visits.clear();
        unlocked.clear();
        redPacketSenders.clear();
        triggered.clear();
        freeGiftUsed.clear();
        defaultGifts();
        freeMessages = 3;
        redPackets.clear();
        wishes.clear();
        points.clear();
        levels.clear();
        callStatus.clear();
        freeCallMinutes = 0;
        callCoins.clear();
        quickHangUps.clear();
        ratings.clear();
        ratingPoints = 10;
        videoRecommendCount = 3;
        orders.clear();
        wechatAppPay = false;
        skills.clear();
        defaultSettings();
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

    public Message message(long from, long to, String type, String content) {
        Message m = new Message(from, to, type, content);
        messages.add(m);
        return m;
    }

    // Home discovery: who is online, banners, gifts, questions, play offers, grab quota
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

    public final List<Offer> offers = new CopyOnWriteArrayList<>();
    public final List<Question> questions = new CopyOnWriteArrayList<>();
    /** The answer each user chose, by "userId questionId". */
    public final Map<String, Integer> answers = new ConcurrentHashMap<>();
    public final List<Gift> gifts = new CopyOnWriteArrayList<>();
    public final Set<Long> online = ConcurrentHashMap.newKeySet();
    public final List<Advert> adverts = new CopyOnWriteArrayList<>();
    /** The calls and chats a woman may start from the online men list per day, and those used ("id day"). */
    public volatile int grabQuota = 10;
    public final Map<String, Integer> grabbed = new ConcurrentHashMap<>();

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

    // Profiles and my space (D, J): photos, profile fields, reports, visits, unlocked photos
    public static final class Photo {
        public final String id = UUID.randomUUID().toString().replace("-", "");
        public final long userId;
        /** 2 public, 102 private. */
        public final int type;
        public final String url;
        public final String desc;
        public final long time = System.currentTimeMillis();

        public Photo(long userId, int type, String url, String desc) {
            this.userId = userId;
            this.type = type;
            this.url = url;
            this.desc = desc;
        }
    }

    public final List<Photo> photos = new CopyOnWriteArrayList<>();
    /** Voice clips recorded for a topic (uploadAudio.dx): {_id, userId, time (length, seconds), url}. */
    public final List<JSONObject> clips = new CopyOnWriteArrayList<>();
    /** Profile fields the user set (sign, voiceSign, height, ...), by user id. */
    public final Map<Long, JSONObject> profiles = new ConcurrentHashMap<>();
    /** {from, to, type, reason}. */
    public final List<JSONObject> reports = new CopyOnWriteArrayList<>();
    /** {visitor, visited, time}: who opened whose profile. */
    public final List<long[]> visits = new CopyOnWriteArrayList<>();
    /** "userId>photoId": private photos paid for. */
    public final Set<String> unlocked = ConcurrentHashMap.newKeySet();
    /** Coins a private photo costs. */
    public volatile int privatePhotoPrice = 10;

    /** The moderators' verdict on an uploaded avatar or identity card (a setting): 1 passed, 0 in review, -1 refused. */
    public volatile int reviewOutcome = 1;
    /** The sample voice signatures (a setting): each {icon, amr}, names of files under /files/. */
    public final List<JSONObject> demoVoices = new CopyOnWriteArrayList<>();

    public JSONObject profile(long userId) {
        return profiles.computeIfAbsent(userId, k -> new JSONObject(true));
    }

    // Chat and mailbox
    /** Messages a man without VIP may send to one woman before the pay wall (-71). */
    public volatile int freeMessages = 3;
    /** Coins a secret (burn after reading) picture costs. */
    public volatile int secretPrice = 30;
    /** The user lists of red-packet senders the app reported, per reporter. */
    public final Map<Long, List<String>> redPacketSenders = new ConcurrentHashMap<>();
    /** The quick replies offered when answering a red packet (a setting, at most five): each {status, content}. */
    public final List<JSONObject> quickReplies = new CopyOnWriteArrayList<>();
    /** The peers whose strategy each user's chat triggered, per user. */
    public final Map<Long, List<Long>> triggered = new ConcurrentHashMap<>();

    // Gifts
    /** A gift on offer in the gift panel: its id, name, price in coins and picture. */
    public static final class GiftKind {
        public int guid;
        public String giftName;
        public int price;
        public String giftImg = "";
    }

    public final List<GiftKind> giftKinds = new CopyOnWriteArrayList<>();
    /** Users who used their free first gift (say hi with a gift). */
    public final Set<Long> freeGiftUsed = ConcurrentHashMap.newKeySet();

    private void defaultGifts() {
        giftKinds.clear();
        giftKind(30, "Rose", 200);
        giftKind(32, "Clover", 10);
        giftKind(58, "Heart", 20);
    }

    public GiftKind giftKind(int guid, String name, int price) {
        GiftKind g = new GiftKind();
        g.guid = guid;
        g.giftName = name;
        g.price = price;
        giftKinds.add(g);
        return g;
    }

    // Red packets, wishes and calls (Wishes, Calls)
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
        public final long time = System.currentTimeMillis();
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
    /** Call status by user (1 free, 2 in a call); coins a voice / video call minute costs. */
    public final Map<Long, Integer> callStatus = new ConcurrentHashMap<>();
    public volatile int voiceCallPrice = 200;
    public volatile int videoCallPrice = 300;
    /** Minutes at the start of a man's call that cost nothing (a setting; 0 none). */
    public volatile int freeCallMinutes;
    /** Coins the turntable charges (a setting), by the app's betId: 1 a spin, 2 a call left without a spin. */
    public final Map<Integer, Integer> turntablePrices = new ConcurrentHashMap<>();
    /** Coins each call's charges moved, by the call's group id (the app's groupId, the turntable's uuid). */
    public final Map<String, Integer> callCoins = new ConcurrentHashMap<>();
    /** Calls their caller hung up within five seconds of dialing: {from, to, msgTypeId, time}. */
    public final List<JSONObject> quickHangUps = new CopyOnWriteArrayList<>();
    /** The labels a rating after a call may give (a setting), by label id. */
    public final Map<Integer, String> ratingLabels = new ConcurrentHashMap<>();
    /** Ratings given after calls: {from, to, level, labelIds, type, time}. */
    public final List<JSONObject> ratings = new CopyOnWriteArrayList<>();
    /** Points a woman earns by rating a call (a man's rating costs nothing). */
    public volatile int ratingPoints = 10;
    /** How many users the offer after a man's video call shows. */
    public volatile int videoRecommendCount = 3;
    /** The game switch the call check hands the app (1 shows the in-chat game icon). */
    public volatile int gameSwitch = 0;
    /** The host of the turntable's own push server, which the app names and this stand-in plays. */
    public volatile String turntablePushHost = "203.0.113.10:9094";
    /** Points earned by answering red packets and wishes, and by liked replies, by user. */
    public final Map<Long, Integer> points = new ConcurrentHashMap<>();
    /** Service-girl level by user (a setting; the app counts 0 or more as a service girl), else -1. */
    public final Map<Long, Integer> levels = new ConcurrentHashMap<>();

    // Payments and My space part 2 (skills, identity, points): orders, products, per-user records
    public static final class Order {
        public final String orderId;
        public final long userId;
        public final String productId;
        /** The product's type: "vip", "coin", "wxid", "gift" or "refill". */
        public final String type;
        public final int amount;
        public final String channel;
        public volatile boolean paid;

        Order(String orderId, long userId, String productId, String type, int amount, String channel) {
            this.orderId = orderId;
            this.userId = userId;
            this.productId = productId;
            this.type = type;
            this.amount = amount;
            this.channel = channel;
        }
    }

    public final Map<String, Order> orders = new ConcurrentHashMap<>();
    /** The customer service QQ shown to large payers (a setting). */
    public volatile String serviceQq = "800100200";
    /** WeChat orders are paid in the WeChat app (an app-pay order) instead of on WeChat's H5 page (a setting). */
    public volatile boolean wechatAppPay;
    /** The products on sale (a setting): id → {productId, type, name, price, amount, pId, money in hundredths}. */
    public final Map<String, JSONObject> products = new ConcurrentHashMap<>();
    /** The turntable (adventure) options offered (a setting): {guid, content, sex (1 hers, 0 his)}. */
    public final List<JSONObject> adventureOptions = new ArrayList<>();
    /** The Q&A letter questions, their types and the greeting interests (a setting). */
    public final JSONObject authQa = new JSONObject(true);
    /** Daily sign-in: days needed for the reward, points per sign-in, the reward in cash (settings). */
    public volatile int signinCount = 7;
    public volatile int signinPoints = 10;
    public volatile int signinReward = 200;
    /** The largest certification media file taken, in bytes (a setting). */
    public volatile int maxMediaBytes = 180 * 1024 * 1024;
    /** Per user: certifications, turntable options, greeting settings, identity, points. */
    public final Map<Long, JSONObject> skills = new ConcurrentHashMap<>();

    public Order order(long userId, String productId, String channel) {
        JSONObject p = products.get(productId);
        Order o = new Order(UUID.randomUUID().toString().replace("-", "").substring(0, 20), userId, productId,
                p.getString("type"), p.getIntValue("amount"), channel);
        orders.put(o.orderId, o);
        return o;
    }

    public JSONObject productById(int pId) {
        for (JSONObject p : products.values()) {
            if (p.getIntValue("pId") == pId) return p;
        }
        return null;
    }

    /** A user's record of skills, settings and points, made on first use. */
    public JSONObject skills(User u) {
        return skills.computeIfAbsent(u.id, k -> new JSONObject(true));
    }

    private void defaultSettings() {
        turntablePrices.clear();
        turntablePrices.put(1, 88);
        turntablePrices.put(2, 88);
        ratingLabels.clear();
        String[] labels = {"Friendly", "Funny", "Good listener", "Sweet voice", "Patient"};
        for (int i = 0; i < labels.length; i++) ratingLabels.put(i + 1, labels[i]);
        adventureOptions.clear();
        String[] options = {"Sing a song", "Tell a secret", "Send a voice kiss", "Say a tongue twister",
                "Tell a joke", "Share a photo"};
        for (int sex = 1; sex >= 0; sex--) {
            for (String content : options) {
                JSONObject o = new JSONObject(true);
                o.put("guid", adventureOptions.size() + 1);
                o.put("content", content);
                o.put("sex", sex);
                adventureOptions.add(o);
            }
        }
        authQa.clear();
        authQa.putAll(com.alibaba.fastjson.JSON.parseObject("{\"qTypes\":[{\"qtId\":1,\"qtName\":\"About me\"},"
                + "{\"qtId\":2,\"qtName\":\"Dating\"}],\"qaList\":[{\"qid\":1,\"qName\":\"What do you do at weekends?\","
                + "\"qType\":1,\"voiceUrl\":\"\"},{\"qid\":2,\"qName\":\"What is your ideal date?\",\"qType\":2,"
                + "\"voiceUrl\":\"\"},{\"qid\":3,\"qName\":\"Do you like to travel?\",\"qType\":0,\"voiceUrl\":\"\"}],"
                + "\"interests\":[{\"id\":1,\"name\":\"Music\"},{\"id\":2,\"name\":\"Travel\"},"
                + "{\"id\":3,\"name\":\"Movies\"}]}"));
        products.clear();
        product("vip_month", "vip", "VIP, one month", "9.99", 30);
        product("coin_100", "coin", "100 coins", "1.99", 100);
        product("coin_600", "coin", "600 coins", "9.99", 600);
        product("wechat_id", "wxid", "A WeChat ID", "4.99", 1);
        // the Alipay withholding offers: a gift bear sent with a message, coins when none are left
        product("bear_gift", "gift", "A gift bear", "1.00", 1);
        products.get("bear_gift").put("pId", 352);
        product("coin_refill", "refill", "Coins when none are left", "6.00", 60);
        products.get("coin_refill").put("pId", 353);
    }

    private void product(String id, String type, String name, String price, int amount) {
        JSONObject p = new JSONObject(true);
        p.put("productId", id);
        p.put("type", type);
        p.put("name", name);
        p.put("price", price);
        p.put("amount", amount);
        p.put("pId", products.size() + 1);
        p.put("money", new java.math.BigDecimal(price).movePointRight(2).intValue());
        products.put(id, p);
    }

    {
        defaultSettings();
        defaultGifts();
    }
}
