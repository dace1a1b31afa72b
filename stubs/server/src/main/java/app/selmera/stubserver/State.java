/*
 * Stand-in for the app's backend (part of StandInServer): the server's in-memory state and the
 * rules that change it (accounts and codes, tokens, relations, conversations, undelivered frames,
 * diamonds, gifts and orders, uploads). Written from what the app sends and reads.
 */
package app.selmera.stubserver;

import java.security.SecureRandom;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;

final class State {

    /** Business codes the app reads (base/network/ErrorCode). */
    static final int OK = 0;
    static final int INVALID_PARAM = 41002;
    static final int LOGIN_EMPTY_PWD = 41001;
    static final int VCODE_INVALID = 31001;
    static final int VCODE_LIMIT = 31003;
    static final int PASSWORD_ERROR = 43011;
    static final int ACCOUNT_NOT_EXIST = 43012;
    static final int PHONE_BOUND = 30008;
    static final int PERMISSION_DENIED = 30004;
    static final int TOKEN_INVALID = 99998;
    static final int FRIEND_BLOCKED = 42001;
    static final int FRIEND_NO_USER = 42004;
    static final int FRIEND_ALREADY = 42005;
    static final int FRIEND_ACCEPT = 42007;
    static final int FRIEND_ADD_SELF = 42017;
    static final int FOLLOW_BLOCKLIST = 42020;
    static final int NO_SUCH_GIFT = 900000;
    static final int DIAMOND_NOT_ENOUGH = 900001;
    static final int GIFT_NOT_ALLOWED = 900002;

    /** Relation of one user to another, as the app numbers them (User.getUserRelation, ContactUserData.Relation). */
    static final int NONE = 0, FOLLOWING = 1, FRIEND = 2, FOLLOWER = 3;

    /** A code may be asked for once a minute per mobile; it stays good for ten. */
    static final long CODE_INTERVAL_MS = 60_000L, CODE_LIFE_MS = 600_000L;

    static final class Code {
        final String code;
        final String scene;
        final long sentAt;

        Code(String code, String scene, long sentAt) {
            this.code = code;
            this.scene = scene;
            this.sentAt = sentAt;
        }
    }

    static final class Conversation {
        final long id;
        final String targetId;
        long updateTime;
        boolean top;
        boolean deleted;
        int unread;
        /** The owner's conversation version at this conversation's last change. */
        long version;

        Conversation(long id, String targetId) {
            this.id = id;
            this.targetId = targetId;
        }
    }

    /** A frame kept for a user until the user's client ACKs it or fetches it as offline. */
    static final class Pending {
        final long id;
        final long created;
        final long seq;
        final byte[] frame;
        /** Chat messages and their notices wait for the client's ACK; other notices do not. */
        final boolean needsAck;
        final String from;
        boolean sent;

        Pending(long id, long created, long seq, byte[] frame, boolean needsAck, String from) {
            this.id = id;
            this.created = created;
            this.seq = seq;
            this.frame = frame;
            this.needsAck = needsAck;
            this.from = from;
        }
    }

    static final class User {
        final String id;
        String mobile;
        String password;
        String nick = "";
        String avatar = "";
        /** The profile's photos after the avatar (personalImage), as they are served. */
        final List<String> personalImage = new ArrayList<>();
        String birthday = "";
        String introduction = "";
        int gender;
        final long created = System.currentTimeMillis();
        int diamonds;
        int crystal;
        long contactsVersion = 1, conversationVersion = 1, settingsVersion = 1;
        final Set<String> follows = new LinkedHashSet<>();
        final Map<String, String> pendingFrom = new LinkedHashMap<>();
        final Set<String> blocked = new LinkedHashSet<>();
        final Map<String, String> remarks = new HashMap<>();
        final Map<String, Conversation> conversations = new LinkedHashMap<>();
        final Deque<Pending> inbox = new ArrayDeque<>();
        final List<Map<String, Object>> diamondRecords = new ArrayList<>();
        final List<Map<String, Object>> giftsReceived = new ArrayList<>();
        final Map<Long, Integer> backpack = new LinkedHashMap<>();
        final Map<String, Object> voiceSettings = new LinkedHashMap<>();
        String pushToken;
        final Map<String, Object> notificationConfig = new LinkedHashMap<>();
        /** Private album: items by id, the prices of a locked image and video, who unlocked what. */
        final Map<Long, Map<String, Object>> album = new LinkedHashMap<>();
        String imgPriceId, videoPriceId;
        final Set<String> unlocked = new LinkedHashSet<>();
        String qrCode;
        /** The first charge an operator offered this user (a recharge product and its bonus percent). */
        String offerPayId;
        int offerDiscount;
        /** The official events this user opened. */
        final Set<String> eventsRead = new LinkedHashSet<>();
        final Map<String, Object> paidChat = new LinkedHashMap<>();
        /** The token the in-app browser's pages and mini-programs act with (operatetoken). */
        String operateToken;
        /** Account type as FriendType numbers it: 1 a user, 10 a host; an operator sets it. */
        int type = 1;
        /** Part contact: bookings with this host (id, booker, bookTime, status), love bells rung. */
        final List<Map<String, Object>> bookings = new ArrayList<>();
        final Set<String> rungBy = new LinkedHashSet<>();
        final List<String> popUpReports = new ArrayList<>();
        /** Part message: the peers whose chats are on do-not-disturb, the system notices (oldest first)
         *  and the last notice id reported read. */
        final Set<String> dnd = new LinkedHashSet<>();
        final List<Map<String, Object>> notices = new ArrayList<>();
        long noticesConsumed;
        /** Part mine: 2 refuses messages from strangers; the user whose invite code this one gave. */
        int friendMode = 1;
        User inviter;
        /** Real-person check: 2 passed; 1 while a recorded video waits for review; the pending upload. */
        int identificationStatus, identificationVerifyStatus;
        Map<String, String> verification;
        /** The languages chosen in the profile (a JSON array of codes; null until chosen). */
        com.google.gson.JsonArray expertLangs;
        /** Notices: 1 while background notices are off (dnd_mode); 1 while they show details. */
        int dndMode, notificationMode = 1;

        User(String id) {
            this.id = id;
        }

        String username() {
            return "u" + id;
        }
    }

    static final class Gift {
        final long id;
        final String name;
        final int price;
        /** The MD5 of its animation, the upload gift-<id>-svga. */
        String animationMd5;

        Gift(long id, String name, int price) {
            this.id = id;
            this.name = name;
            this.price = price;
        }
    }

    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, String> tokens = new HashMap<>();
    final Map<String, Code> codes = new HashMap<>();
    final Map<String, String> tickets = new HashMap<>();
    final Map<String, String> opcodes = new HashMap<>();
    final Map<String, byte[]> uploads = new HashMap<>();
    final Map<String, String> uploadTypes = new HashMap<>();
    final Map<String, Map<String, Object>> orders = new LinkedHashMap<>();
    /** Paid pictures and videos sent in chat: id to owner, receiver, url, price, who paid. */
    final Map<String, Map<String, Object>> purchases = new LinkedHashMap<>();
    final Map<Long, Gift> gifts = new LinkedHashMap<>();
    /** The new user's gift bag (type 1): gift id to quantity; the users who claimed theirs. */
    final Map<Long, Integer> registerBag = new LinkedHashMap<>();
    final Set<String> registerBagClaimed = new LinkedHashSet<>();
    /** Reports users have filed: reporter, target, reason and reason types, images. */
    final List<Map<String, Object>> reports = new ArrayList<>();
    /** Recharge products: code to diamonds given when paid (none is ever paid here). */
    final Map<String, Integer> rechargeProducts = new LinkedHashMap<>();
    /** The price steps an owner may set on private album items (id to diamonds). */
    final Map<String, Integer> albumPrices = new LinkedHashMap<>();
    /** Login codes the PC's login page showed: code to the user who confirmed it (null while none did). */
    final Map<String, String> pcLogins = new HashMap<>();
    /** Part message: published word animations (id, keyWord, matchMode, resourcesUrl, version) and their version. */
    final List<Map<String, Object>> wordAnims = new ArrayList<>();
    long wordAnimsVersion;
    /** Part editor: published camera props (id, name, category, categoryId, scene, thumbnailUrl, srcUrl). */
    final List<Map<String, Object>> props = new ArrayList<>();
    /** Part camera: published camera filters (id, name, category, categoryId, thumbnailUrl, srcUrl). */
    final List<Map<String, Object>> filters = new ArrayList<>();
    /** Photo frames (id, name, category, categoryId, thumbnailUrl, srcUrl, uses), published by operators. */
    final List<Map<String, Object>> frames = new ArrayList<>();
    /** Music (id, name, category, categoryId, thumbnailUrl, srcUrl, fileMd5, duration, created), published by operators. */
    final List<Map<String, Object>> music = new ArrayList<>();
    /** Diamonds paid for slot-machine draws (the lottery's prize pool). */
    int lotteryPool;
    /** Feedback users have sent (user, category, contact, description, images) and error logs (category 0). */
    final List<Map<String, Object>> feedback = new ArrayList<>();
    /** Published mini-programs, as the guest list gives them (appid, pos, platforms, md5, url, versionCode). */
    final List<Map<String, Object>> miniPrograms = new ArrayList<>();
    // Third-party authorizations asked for (code to user, clientId, lang, state), and
    // the app version published last (null while none)
    final Map<String, Map<String, Object>> authRequests = new LinkedHashMap<>();
    /** Accounts of sign-in platforms ("platform:subject") to the user they signed in. */
    final Map<String, String> externalAccounts = new HashMap<>();
    /** Upstream SMS sign-ins, ticket to mobile, code to text, and the text once received. */
    final Map<String, String[]> upstream = new HashMap<>();
    static final String SMS_NUMBER = "+10000000123";

    /** An upstream sign-in of this mobile whose code the server received; the ticket is used up. */
    boolean upstreamVerified(String mobile, String ticket) {
        String[] up = ticket == null ? null : upstream.get(ticket);
        if (up == null || !up[0].equals(mobile) || up[2] == null) {
            return false;
        }
        upstream.remove(ticket);
        return true;
    }
    app.selmera.stubserver.proto.WebSocketProtos.SystemNoticeMessage.AppVersionMessage appVersion;
    // The app settings the operators set (text translation; null while
    // none), and the published emoji packs (id, name, icon, total, resources: name, url, md5, sequence, id)
    app.selmera.stubserver.proto.WebSocketProtos.SystemNoticeMessage.AppSettings appSettings;
    final List<Map<String, Object>> emojiPacks = new ArrayList<>();
    /** Official events operators published (id, title, titleSub, imageUrl, actUrl, content, publishTime, endsAt). */
    final List<Map<String, Object>> officialEvents = new ArrayList<>();
    /** Quick phrases operators published, by language, and their version (told in the app settings). */
    final Map<String, List<String>> phrases = new LinkedHashMap<>();
    long phrasesVersion;

    private final SecureRandom random = new SecureRandom();
    private final AtomicLong ids = new AtomicLong(System.currentTimeMillis());
    private long nextUserId = 100001;

    State() {
        addGift(new Gift(1, "Rose", 1), 0xE53935);
        addGift(new Gift(2, "Heart", 10), 0xEC407A);
        addGift(new Gift(3, "Crown", 99), 0xFBC02D);
        addGift(new Gift(4, "Castle", 520), 0x5C6BC0);
        registerBag.put(1L, 3);
        registerBag.put(2L, 1);
        rechargeProducts.put("diamond_60", 60);
        rechargeProducts.put("diamond_300", 300);
        rechargeProducts.put("diamond_980", 980);
        albumPrices.put("p10", 10);
        albumPrices.put("p30", 30);
        albumPrices.put("p60", 60);
    }

    /**
     * A catalog gift, with its picture (a small square of its colour) served as the upload gift-<id>,
     * and its animation as the upload gift-<id>-svga.
     */
    private void addGift(Gift gift, int rgb) {
        gifts.put(gift.id, gift);
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(16, 16, java.awt.image.BufferedImage.TYPE_INT_RGB);
        for (int i = 0; i < 16 * 16; i++) {
            image.setRGB(i % 16, i / 16, rgb);
        }
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        try {
            javax.imageio.ImageIO.write(image, "png", png);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        uploads.put("gift-" + gift.id, png.toByteArray());
        uploadTypes.put("gift-" + gift.id, "image/png");
        try {
            byte[] animation = animation(gift.id, rgb);
            uploads.put("gift-" + gift.id + "-svga", animation);
            uploadTypes.put("gift-" + gift.id + "-svga", "application/zip");
            StringBuilder md5 = new StringBuilder();
            for (byte b : java.security.MessageDigest.getInstance("MD5").digest(animation)) {
                md5.append(String.format("%02x", b));
            }
            gift.animationMd5 = md5.toString();
        } catch (java.io.IOException | java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The fields of one protobuf message. */
    private interface Fields {
        void write(com.google.protobuf.CodedOutputStream out) throws java.io.IOException;
    }

    private static byte[] message(Fields fields) throws java.io.IOException {
        java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
        com.google.protobuf.CodedOutputStream out = com.google.protobuf.CodedOutputStream.newInstance(bytes);
        fields.write(out);
        out.flush();
        return bytes.toByteArray();
    }

    /**
     * A gift's animation, zipped as the app downloads it: gift-<id>.svga, an SVGA 2 file (a deflated
     * protobuf MovieEntity) of one frame that shows a 16x16 square of the gift's colour.
     */
    private static byte[] animation(long id, int rgb) throws java.io.IOException {
        byte[] colour = message(o -> {
            o.writeFloat(1, (rgb >> 16 & 255) / 255f);
            o.writeFloat(2, (rgb >> 8 & 255) / 255f);
            o.writeFloat(3, (rgb & 255) / 255f);
            o.writeFloat(4, 1f);
        });
        // A layout and a rectangle both give their width (3) and height (4).
        byte[] square = message(o -> {
            o.writeFloat(3, 16f);
            o.writeFloat(4, 16f);
        });
        byte[] shape = message(o -> {
            o.writeEnum(1, 1);
            o.writeByteArray(3, square);
            o.writeByteArray(10, message(style -> style.writeByteArray(1, colour)));
        });
        byte[] frame = message(o -> {
            o.writeFloat(1, 1f);
            o.writeByteArray(2, square);
            o.writeByteArray(5, shape);
        });
        byte[] movie = message(o -> {
            o.writeString(1, "2.0");
            o.writeByteArray(2, message(params -> {
                params.writeFloat(1, 16f);
                params.writeFloat(2, 16f);
                params.writeInt32(3, 1);
                params.writeInt32(4, 1);
            }));
            o.writeByteArray(4, message(sprite -> sprite.writeByteArray(2, frame)));
        });
        java.io.ByteArrayOutputStream svga = new java.io.ByteArrayOutputStream();
        try (java.util.zip.DeflaterOutputStream out = new java.util.zip.DeflaterOutputStream(svga)) {
            out.write(movie);
        }
        java.io.ByteArrayOutputStream zip = new java.io.ByteArrayOutputStream();
        try (java.util.zip.ZipOutputStream out = new java.util.zip.ZipOutputStream(zip)) {
            out.putNextEntry(new java.util.zip.ZipEntry("gift-" + id + ".svga"));
            out.write(svga.toByteArray());
        }
        return zip.toByteArray();
    }

    long nextId() {
        return ids.incrementAndGet();
    }

    String token() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 32; i++) {
            sb.append(Character.forDigit(random.nextInt(16), 16));
        }
        return sb.toString();
    }

    // ---- accounts ----

    User userByMobile(String mobile) {
        for (User u : users.values()) {
            if (mobile.equals(u.mobile)) {
                return u;
            }
        }
        return null;
    }

    User userByToken(String token) {
        String id = token == null ? null : tokens.get(token);
        return id == null ? null : users.get(id);
    }

    User newUser(String mobile) {
        User u = new User(String.valueOf(nextUserId++));
        u.mobile = mobile;
        users.put(u.id, u);
        return u;
    }

    /** Looks a user up the ways the app searches: id, username or mobile (with or without '+'). */
    User find(String key) {
        if (key == null) {
            return null;
        }
        String k = key.trim();
        if (users.containsKey(k)) {
            return users.get(k);
        }
        // "-" and a user id: the app's look-up of a user by id (SyncUserInfoWorker).
        if (k.startsWith("-") && users.containsKey(k.substring(1))) {
            return users.get(k.substring(1));
        }
        for (User u : users.values()) {
            if (k.equalsIgnoreCase(u.username()) || (u.mobile != null
                    && (k.equals(u.mobile) || k.equals("+" + u.mobile) || ("+" + k).equals(u.mobile)))) {
                return u;
            }
        }
        return null;
    }

    /** The user whose invite code (the username, any case) this is; INVALID_PARAM for none or oneself. */
    User byInviteCode(String code, User me) {
        for (User u : users.values()) {
            if (u != me && u.username().equalsIgnoreCase(code.trim())) {
                return u;
            }
        }
        throw new Api.Fail(INVALID_PARAM);
    }

    boolean nickTaken(String nick, User except) {
        for (User u : users.values()) {
            if (u != except && nick.equalsIgnoreCase(u.nick)) {
                return true;
            }
        }
        return false;
    }

    /** A ticket from the guard check lets the guest ask for a code for that mobile, once. */
    String issueTicket(String mobile) {
        String t = token();
        tickets.put(t, mobile);
        return t;
    }

    boolean takeTicket(String ticket, String mobile) {
        return ticket != null && mobile.equals(tickets.remove(ticket));
    }

    /** Time let pass on the server (StandInServer.passTime), for the code rules' clock. */
    long passed;

    long now() {
        return System.currentTimeMillis() + passed;
    }

    /** Sends (records) a new code, or VCODE_LIMIT when the last one went out under a minute ago. */
    int sendCode(String mobile, String scene) {
        if (mobile == null || mobile.isEmpty()) {
            return INVALID_PARAM;
        }
        long now = now();
        Code last = codes.get(mobile);
        if (last != null && now - last.sentAt < CODE_INTERVAL_MS) {
            return VCODE_LIMIT;
        }
        codes.put(mobile, new Code(String.format("%06d", random.nextInt(1_000_000)), scene, now));
        return OK;
    }

    /** A code is good once: checking it right uses it up. */
    boolean useCode(String mobile, String code) {
        Code c = mobile == null ? null : codes.get(mobile);
        if (c == null || code == null || !c.code.equals(code)
                || now() - c.sentAt > CODE_LIFE_MS) {
            return false;
        }
        codes.put(mobile, new Code("", c.scene, c.sentAt));
        return true;
    }

    // ---- relations ----

    int relation(User me, User other) {
        boolean out = me.follows.contains(other.id), in = other.follows.contains(me.id);
        return out && in ? FRIEND : out ? FOLLOWING : in ? FOLLOWER : NONE;
    }

    void touchContacts(User... us) {
        for (User u : us) {
            u.contactsVersion++;
        }
    }

    // ---- conversations ----

    Conversation conversation(User owner, String targetId, long time) {
        Conversation c = owner.conversations.get(targetId);
        if (c == null) {
            c = new Conversation(nextId(), targetId);
            owner.conversations.put(targetId, c);
        }
        c.updateTime = Math.max(c.updateTime, time);
        c.deleted = false;
        changed(owner, c);
        return c;
    }

    void changed(User owner, Conversation c) {
        c.version = ++owner.conversationVersion;
    }

    // ---- private album ----

    int albumPrice(User owner, Map<String, Object> item) {
        if (Boolean.TRUE.equals(item.get("isFree"))) {
            return 0;
        }
        String priceId = Integer.valueOf(2).equals(item.get("type")) ? owner.videoPriceId : owner.imgPriceId;
        return priceId == null ? albumPrices.values().iterator().next() : albumPrices.get(priceId);
    }

    boolean canSee(User viewer, User owner, Map<String, Object> item) {
        return viewer == owner || albumPrice(owner, item) == 0
                || viewer.unlocked.contains(owner.id + "/" + item.get("id"));
    }

    // ---- diamonds ----

    /**
     * A user's first charge as the app settings' ext data tell it: the set-up
     * (first_recharge_config_item) is the smallest recharge product, and the offer
     * (first_recharge_item) the product an operator offered with its bonus percent, or none (price
     * -1); either is a first charge while the user has no diamond record. Prices as the product
     * list gives them.
     */
    String firstCharge(User u) {
        Map.Entry<String, Integer> product = null;
        for (Map.Entry<String, Integer> e : rechargeProducts.entrySet()) {
            if (product == null || e.getValue() < product.getValue()) {
                product = e;
            }
        }
        boolean first = u.diamondRecords.isEmpty();
        String offer = "\"price\":-1";
        if (u.offerPayId != null) {
            int diamonds = rechargeProducts.get(u.offerPayId);
            int price = diamonds * 100 / 60;
            offer = "\"recharge_discount\":" + u.offerDiscount + ",\"diamond_count\":" + diamonds * (100 + u.offerDiscount) / 100
                    + ",\"price\":" + price + ",\"pay_id\":\"" + u.offerPayId + "\",\"origin_price\":"
                    + price * (100 + u.offerDiscount) / 100;
        }
        return "{\"first_recharge_config_item\":{\"diamond_count\":" + product.getValue() + ",\"prices\":"
                + product.getValue() * 100 / 60 + ",\"pay_id\":\"" + product.getKey() + "\",\"is_first_recharge\":"
                + first + "},\"first_recharge_item\":{" + offer + ",\"is_first_recharge\":" + first + "}}";
    }

    void record(User u, int operateType, int type, int amount, String describe) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("operateType", operateType);
        r.put("describe", describe);
        r.put("created", System.currentTimeMillis());
        r.put("type", type);
        r.put("amount", String.valueOf(amount));
        u.diamondRecords.add(0, r);
    }
}
