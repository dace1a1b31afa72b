/*
 * Stand-in for the app's HTTP API (part of StandInServer): the endpoints that the app's Retrofit
 * interfaces declare and its jobs call, answered from State. Every answer is the envelope the app
 * reads, {"code": int, "data": ...}; code 0 is success, the other codes are the app's own
 * (base/network/ErrorCode). Requests other than sign-in carry X-TOKEN; without a live token the
 * answer is 99998. Uploads are two-step: a PUT under /v1/attachments/ hands out presigned URLs,
 * the bytes are then PUT to those URLs and served back from them.
 */
package app.selmera.stubserver;

import app.selmera.stubserver.proto.ChatMessages;
import app.selmera.stubserver.proto.WebSocketProtos.UserNoticeMessage;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.protobuf.ByteString;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Supplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

final class Api {

    /** Ends a handler with a business code (no data). */
    static final class Fail extends RuntimeException {
        final int code;

        Fail(int code) {
            super(null, null, false, false);
            this.code = code;
        }
    }

    static final class Call {
        final RecordedRequest request;
        final Map<String, String> path = new LinkedHashMap<>();
        JsonObject body = new JsonObject();
        byte[] raw;
        State.User user;

        Call(RecordedRequest request) {
            this.request = request;
        }

        String str(String... keys) {
            for (String k : keys) {
                JsonElement e = body.get(k);
                if (e != null && !e.isJsonNull()) {
                    return e.isJsonPrimitive() ? e.getAsString() : e.toString();
                }
            }
            return null;
        }

        int integer(String key, int def) {
            String s = str(key);
            try {
                return s == null ? def : (int) Double.parseDouble(s);
            } catch (NumberFormatException e) {
                throw new Fail(State.INVALID_PARAM);
            }
        }

        String need(String... keys) {
            String s = str(keys);
            if (s == null || s.isEmpty()) {
                throw new Fail(State.INVALID_PARAM);
            }
            return s;
        }
    }

    interface Handler {
        Object handle(Call c);
    }

    private static final class Route {
        final String method;
        final Pattern pattern;
        final List<String> names = new ArrayList<>();
        final boolean open;
        final Handler handler;

        Route(String method, String template, boolean open, Handler handler) {
            this.method = method;
            this.open = open;
            this.handler = handler;
            Matcher m = Pattern.compile("\\{(\\w+)\\}").matcher(template);
            StringBuilder re = new StringBuilder();
            int last = 0;
            while (m.find()) {
                re.append(Pattern.quote(template.substring(last, m.start()))).append("([^/]*)");
                names.add(m.group(1));
                last = m.end();
            }
            re.append(Pattern.quote(template.substring(last)));
            pattern = Pattern.compile(re.toString());
        }
    }

    private static final Gson GSON = new GsonBuilder().serializeNulls().create();

    private final State state;
    private final Relay relay;
    private final Supplier<String> baseUrl;
    private final List<Route> routes = new ArrayList<>();

    Api(State state, Relay relay, Supplier<String> baseUrl) {
        this.state = state;
        this.relay = relay;
        this.baseUrl = baseUrl;
        signIn();
        profile();
        contacts();
        bookings();
        messages();
        shop();
        callGifts();
        giftBags();
        uploads();
        album();
        mine();
        purchases();
        reports();
        web();
        misc();
        messagePart();
        sdkAuth();
        upstreamSms();
        editorPart();
        cameraPart();
        musicPart();
    }

    private void open(String method, String path, Handler h) {
        routes.add(new Route(method, path, true, h));
    }

    private void on(String method, String path, Handler h) {
        routes.add(new Route(method, path, false, h));
    }

    MockResponse dispatch(RecordedRequest request) {
        String path = request.getRequestUrl() == null ? request.getPath() : request.getRequestUrl().encodedPath();
        boolean known = false;
        for (Route r : routes) {
            Matcher m = r.pattern.matcher(path);
            if (!m.matches()) {
                continue;
            }
            known = true;
            if (!r.method.equals(request.getMethod())) {
                continue;
            }
            Call c = new Call(request);
            for (int i = 0; i < r.names.size(); i++) {
                c.path.put(r.names.get(i), decode(m.group(i + 1)));
            }
            c.raw = request.getBody().readByteArray();
            if (c.raw.length > 0) {
                try {
                    JsonElement e = JsonParser.parseString(new String(c.raw, java.nio.charset.StandardCharsets.UTF_8));
                    if (e.isJsonObject()) {
                        c.body = e.getAsJsonObject();
                    }
                } catch (RuntimeException ignored) {
                    // not JSON: uploads and bodies of other kinds keep raw only
                }
            }
            synchronized (state) {
                c.user = state.userByToken(request.getHeader("X-TOKEN"));
                try {
                    if (!r.open && c.user == null) {
                        throw new Fail(State.TOKEN_INVALID);
                    }
                    Object data = r.handler.handle(c);
                    if (data instanceof MockResponse) {
                        return (MockResponse) data;
                    }
                    Map<String, Object> out = new LinkedHashMap<>();
                    out.put("code", 0);
                    out.put("data", data);
                    return json(out);
                } catch (Fail f) {
                    return json(map("code", f.code));
                } catch (IllegalStateException | ClassCastException | UnsupportedOperationException e) {
                    // a body of the wrong shape (an object where a value was due, and so on)
                    return json(map("code", State.INVALID_PARAM));
                }
            }
        }
        return new MockResponse().setResponseCode(known ? 405 : 404);
    }

    private static String decode(String s) {
        try {
            return java.net.URLDecoder.decode(s, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static MockResponse json(Object o) {
        return new MockResponse().setHeader("Content-Type", "application/json; charset=utf-8")
                .setBody(GSON.toJson(o));
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    private State.User other(String id) {
        State.User u = id == null ? null : state.users.get(id);
        if (u == null) {
            throw new Fail(State.FRIEND_NO_USER);
        }
        return u;
    }

    // ---- sign-in: codes, login, passwords ----

    private void signIn() {
        // The guard allows the code to be sent down by SMS, without a verify frame, or up by the
        // user (upMode below); the ticket lets this mobile ask for one code.
        open("POST", "/v1/vcode/guest/guard/check", c -> {
            String mobile = c.need("mobile");
            return map("upMode", map("status", 3, "recipient", null, "interval", 0, "expireAt", 0),
                    "downMode", map("status", 3, "verify", false, "verifyFrame", null),
                    "ticket", state.issueTicket(mobile));
        });
        open("POST", "/v1/vcode/guest/create", c -> {
            String mobile = c.need("mobile");
            if (!state.takeTicket(c.str("ticket"), mobile)) {
                throw new Fail(State.VCODE_INVALID);
            }
            return sent(state.sendCode(mobile, c.str("scene")));
        });
        open("POST", "/v1/vcode/send", c -> sent(state.sendCode(c.str("mobile") == null && c.user != null
                ? c.user.mobile : c.need("mobile"), c.str("scene"))));
        open("PUT", "/v1/vcode/create/{mobile}", c -> sent(state.sendCode(c.path.get("mobile"), "login")));
        open("PUT", "/v1/vcode/create/{mobile}/{scene}",
                c -> sent(state.sendCode(c.path.get("mobile"), c.path.get("scene"))));
        open("POST", "/v1/vcode/check", c -> {
            if (!state.useCode(c.need("mobile"), c.str("verify_code", "code"))) {
                throw new Fail(State.VCODE_INVALID);
            }
            return null;
        });
        open("POST", "/v1/login", this::login);
        // Retrieving a password: a right code gives a one-time opcode, the opcode sets the password.
        open("POST", "/v1/password/verify_retrieve_phone", c -> {
            String mobile = c.need("mobile");
            if (!state.useCode(mobile, c.str("verify_code", "code"))) {
                throw new Fail(State.VCODE_INVALID);
            }
            String opcode = state.token();
            state.opcodes.put(opcode, mobile);
            return map("opcode", opcode);
        });
        open("POST", "/v1/password/reset", c -> {
            String mobile = c.need("mobile");
            String password = plainPassword(c.need("password"));
            String opcode = c.str("opcode");
            boolean allowed = opcode != null ? mobile.equals(state.opcodes.remove(opcode))
                    : state.useCode(mobile, c.str("verify_code"));
            if (!allowed) {
                throw new Fail(State.VCODE_INVALID);
            }
            State.User u = state.userByMobile(mobile);
            if (u == null) {
                throw new Fail(State.ACCOUNT_NOT_EXIST);
            }
            u.password = password;
            return null;
        });
        on("PUT", "/v1/user/password", c -> {
            String password = plainPassword(c.need("password"));
            String code = c.str("verify_code");
            String opcode = c.str("opcode");
            boolean allowed = code != null ? state.useCode(c.user.mobile, code)
                    : opcode != null ? c.user.mobile != null && c.user.mobile.equals(state.opcodes.remove(opcode))
                    : c.user.password == null;
            if (!allowed) {
                throw new Fail(State.VCODE_INVALID);
            }
            c.user.password = password;
            return null;
        });
        on("POST", "/v1/user/logout", c -> {
            state.tokens.values().removeIf(c.user.id::equals);
            relay.kick(c.user.id);
            return null;
        });
        on("GET", "/v1/websocket/server", c -> {
            String base = baseUrl.get().replaceFirst("^http", "ws");
            return base + "v1/websocket/connect?token=" + c.request.getHeader("X-TOKEN");
        });
    }

    /** The placeholder keys under which the app's screens encrypt a password (network/util/AudioDecryptor). */
    private static final String[] PASSWORD_KEYS = {"YOUR_AES_KEY", "REPLACE_WITH_KEY"};

    /**
     * The password as typed: the app sends it as AudioDecryptor makes it (AES/ECB/PKCS5, the key's
     * bytes cut or zero-padded to 16, Base64); text that is not so made is taken as it is.
     */
    static String plainPassword(String sent) {
        if (sent == null) {
            return null;
        }
        for (String key : PASSWORD_KEYS) {
            try {
                Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
                cipher.init(Cipher.DECRYPT_MODE,
                        new SecretKeySpec(Arrays.copyOf(key.getBytes(StandardCharsets.UTF_8), 16), "AES"));
                String plain = StandardCharsets.UTF_8.newDecoder()
                        .decode(java.nio.ByteBuffer.wrap(cipher.doFinal(Base64.getDecoder().decode(sent)))).toString();
                if (plain.chars().noneMatch(Character::isISOControl)) {
                    return plain;
                }
            } catch (GeneralSecurityException | IllegalArgumentException | java.nio.charset.CharacterCodingException e) {
                // not made under this key
            }
        }
        return sent;
    }

    private static Object sent(int code) {
        if (code != State.OK) {
            throw new Fail(code);
        }
        return "";
    }

    /**
     * Phone and code: the code must be the one last sent to the mobile; an unknown mobile gets a
     * new account. Phone and password: the account must exist and the password match. The
     * device field is an encrypted blob whose key the app leaves as a placeholder: it is taken
     * unread.
     */
    private Object login(Call c) {
        String mobile = c.need("mobile");
        String code = c.str("verify_code");
        String password = plainPassword(c.str("password"));
        State.User u = state.userByMobile(mobile);
        boolean isNew = false;
        if (code != null) {
            if (!state.useCode(mobile, code)) {
                throw new Fail(State.VCODE_INVALID);
            }
            if (u == null) {
                u = state.newUser(mobile);
                isNew = true;
            }
        } else if (password != null) {
            if (password.isEmpty()) {
                throw new Fail(State.LOGIN_EMPTY_PWD);
            }
            if (u == null) {
                throw new Fail(State.ACCOUNT_NOT_EXIST);
            }
            if (!password.equals(u.password)) {
                throw new Fail(State.PASSWORD_ERROR);
            }
        } else if (state.upstreamVerified(mobile, c.str("ticket"))) {
            if (u == null) {
                u = state.newUser(mobile);
                isNew = true;
            }
        } else {
            throw new Fail(State.INVALID_PARAM);
        }
        // One signed-in device per account: an older token ends, its socket is told and closed.
        final String id = u.id;
        String deviceId = state.token().substring(0, 16);
        state.tokens.values().removeIf(id::equals);
        relay.kickedOut(id, deviceId);
        String token = state.token();
        state.tokens.put(token, u.id);
        return map("device_id", deviceId, "is_new", isNew, "token", token,
                "user_id", u.id, "username", u.username(), "nick_name", u.nick, "avatar", u.avatar,
                "birthday", u.birthday, "gender", u.gender, "type", u.type, "flags", new ArrayList<>(),
                "expertLangs", u.expertLangs, "equipmentExpertLanguage", languages(u));
    }

    // ---- profile ----

    Map<String, Object> profileOf(State.User u, State.User viewer) {
        int relation = viewer == null || viewer == u ? State.NONE : state.relation(viewer, u);
        return map("user_id", u.id, "nick_name", u.nick, "username", u.username(), "avatar", u.avatar,
                "gender", u.gender, "birthday", u.birthday, "introduction", u.introduction,
                "created", u.created, "type", u.type, "vipLevel", 0,
                "is_friend", relation == State.FRIEND, "userRelation", relation,
                "blocked", viewer != null && viewer.blocked.contains(u.id),
                "online", relay.online(u.id), "last_updated", u.created, "friend_mode", u.friendMode,
                "inviteUserNickName", u.inviter == null ? null : u.inviter.nick,
                "expertLangs", u.expertLangs, "equipmentExpertLanguage", languages(u),
                "dnd_mode", u.dndMode, "notification_mode", u.notificationMode,
                "personalImage", u.personalImage);
    }

    /** The languages a user speaks: those of the paid-chat set-up, else those chosen in the profile. */
    private static Object languages(State.User u) {
        Object set = u.paidChat.get("equipmentExpertLanguage");
        return set != null ? set : u.expertLangs != null ? u.expertLangs : new ArrayList<>();
    }

    /** The paid-chat set-up of a user as PaidChatSetting reads it, with the real-person check's state. */
    private static Map<String, Object> paidChatSetting(State.User u) {
        Map<String, Object> m = new LinkedHashMap<>(u.paidChat);
        m.put("userId", Long.parseLong(u.id));
        m.put("identificationStatus", u.identificationStatus);
        m.put("identificationVerifyStatus", u.identificationVerifyStatus);
        m.put("expertLangs", u.expertLangs);
        m.put("equipmentExpertLanguage", languages(u));
        return m;
    }

    private void profile() {
        on("GET", "/v1/user/profile", c -> profileOf(c.user, c.user));
        on("PUT", "/v1/user/profile", c -> {
            String nick = c.str("nick_name");
            if (nick != null) {
                if (nick.trim().isEmpty()) {
                    throw new Fail(State.INVALID_PARAM);
                }
                c.user.nick = nick.trim();
            }
            String avatar = c.str("avatar");
            if (avatar != null) {
                // The app sends the id of a presigned upload; the profile keeps where it is served.
                c.user.avatar = state.uploads.containsKey(avatar) ? fileUrl(avatar) : avatar;
            }
            if (c.body.get("personalImage") instanceof JsonArray) {
                c.user.personalImage.clear();
                for (JsonElement image : c.body.getAsJsonArray("personalImage")) {
                    String photo = image.getAsString();
                    c.user.personalImage.add(state.uploads.containsKey(photo) ? fileUrl(photo) : photo);
                }
            }
            if (c.str("gender") != null) {
                c.user.gender = c.integer("gender", 0);
            }
            if (c.str("birthday") != null) {
                c.user.birthday = c.str("birthday");
            }
            if (c.str("introduction") != null) {
                c.user.introduction = c.str("introduction");
            }
            if (c.str("friend_mode") != null) {
                c.user.friendMode = c.integer("friend_mode", 1);
            }
            if (c.str("inviteUserCode") != null) {
                c.user.inviter = state.byInviteCode(c.str("inviteUserCode"), c.user);
            }
            if (c.body.get("expertLangs") instanceof JsonArray) {
                c.user.expertLangs = c.body.getAsJsonArray("expertLangs");
            }
            if (c.str("dnd_mode") != null) {
                c.user.dndMode = c.integer("dnd_mode", 0);
            }
            if (c.str("notification_mode") != null) {
                c.user.notificationMode = c.integer("notification_mode", 1);
            }
            for (State.User u : state.users.values()) {
                if (u.follows.contains(c.user.id)) {
                    u.contactsVersion++;
                }
            }
            return profileOf(c.user, c.user);
        });
        // 0 when the nickname is free; taken by another account gives INVALID_PARAM_5, which the
        // profile screen (ProfileViewModel.checkNickname) reads as a name it can't have.
        on("POST", "/v1/profile/check/nick", c -> {
            if (state.nickTaken(c.need("nick_name"), c.user)) {
                throw new Fail(42025);
            }
            return null;
        });
        on("GET", "/v1/profile/statis", c -> {
            int fans = 0;
            for (State.User u : state.users.values()) {
                if (u.follows.contains(c.user.id)) {
                    fans++;
                }
            }
            return map("fansCount", fans, "coinBalance", 0, "diamonds", c.user.diamonds,
                    "crystal", c.user.crystal + ".00", "newFansCount", 0, "invitationAward", 0,
                    "isFirst", c.user.diamondRecords.isEmpty());
        });
        on("GET", "/v1/vip/config/info", c -> map("subLevel", 0, "expireTime", 0,
                "leftoverPairVideoCount", 0, "leftoverUnlockLotteryCount", 0));
        on("GET", "/v1/user/settings/sync/{version}", c -> {
            List<Object> settings = new ArrayList<>();
            if (!c.user.voiceSettings.isEmpty()) {
                settings.add(map("key", "voice", "data", map("voice", c.user.voiceSettings)));
            }
            return map("version", c.user.settingsVersion, "settings", settings);
        });
        on("PUT", "/v1/user/settings/voice", c -> {
            c.user.voiceSettings.put("enabled", true);
            c.user.settingsVersion++;
            return null;
        });
        // The sound and vibration of notices with the app open and closed (SettingVoice), kept
        // with the voice settings that the settings sync hands back.
        on("POST", "/v1/user/settings/voice/audio", c -> {
            for (String key : new String[]{"calling", "sms", "appOpen", "appClose"}) {
                if (c.body.get(key) != null && !c.body.get(key).isJsonNull()) {
                    c.user.voiceSettings.put(key, c.body.get(key));
                }
            }
            c.user.settingsVersion++;
            return null;
        });
        // Changing the phone: a code to the current phone gives an opcode; the opcode and a code
        // sent to the new phone bind it, unless another account holds that phone.
        on("POST", "/v1/user/phonenumber/verify", c -> {
            if (c.user.mobile == null || !state.useCode(c.user.mobile, c.str("verify_code"))) {
                throw new Fail(State.VCODE_INVALID);
            }
            String opcode = state.token();
            state.opcodes.put(opcode, c.user.mobile);
            return map("opcode", opcode);
        });
        on("POST", "/v1/user/phonenumber/bind", c -> {
            String mobile = c.need("mobile");
            String opcode = c.str("opcode");
            if (c.user.mobile != null && (opcode == null || !c.user.mobile.equals(state.opcodes.get(opcode)))) {
                throw new Fail(State.VCODE_INVALID);
            }
            State.User holder = state.userByMobile(mobile);
            if (holder != null && holder != c.user) {
                throw new Fail(State.PHONE_BOUND);
            }
            if (!state.useCode(mobile, c.str("verify_code"))) {
                throw new Fail(State.VCODE_INVALID);
            }
            if (opcode != null) {
                state.opcodes.remove(opcode);
            }
            c.user.mobile = mobile;
            return null;
        });
        on("DELETE", "/v1/user/cancellation", c -> {
            String id = c.user.id;
            state.tokens.values().removeIf(id::equals);
            relay.kick(id);
            state.users.remove(id);
            for (State.User u : state.users.values()) {
                if (u.follows.remove(id) | u.blocked.remove(id) | u.pendingFrom.remove(id) != null) {
                    u.contactsVersion++;
                }
                State.Conversation cv = u.conversations.get(id);
                if (cv != null) {
                    cv.deleted = true;
                    state.changed(u, cv);
                }
            }
            return "";
        });
        // The QR code of a profile: made on request, kept until made again; scanning it finds the user.
        // Before one is made, the code reads "null" (the screen then asks for one to be made).
        on("GET", "/v1/user/qrcode/data", c -> String.valueOf(c.user.qrCode));
        on("PUT", "/v1/user/qrcode/data", c -> {
            c.user.qrCode = state.token();
            return c.user.qrCode;
        });
        on("GET", "/v1/user/qrcode/{qr_code}", c -> {
            for (State.User u : state.users.values()) {
                if (c.path.get("qr_code").equals(u.qrCode)) {
                    return u.id;
                }
            }
            throw new Fail(42060);
        });
        on("GET", "/v1/chatWith/setUp/info", c -> paidChatSetting(c.user));
        // What the chat screen and the call gate read about a partner: its prices, my balance.
        on("GET", "/v1/chatWith/check/{userId}", c -> {
            State.User t = other(c.path.get("userId"));
            Map<String, Object> config = new LinkedHashMap<>(t.paidChat);
            config.put("userId", Long.parseLong(t.id));
            return map("targetUserChatConfig", config,
                    "userDiamondSummary", map("balance", c.user.diamonds, "userId", Long.parseLong(c.user.id)),
                    "chatWithUserInfo", map("deleted", false, "forbid", t.blocked.contains(c.user.id),
                            "enableCall", !t.blocked.contains(c.user.id), "type", typeOf(t)),
                    "currentUserInfo", map("deleted", false, "forbid", false, "type", typeOf(c.user)));
        });
        on("GET", "/v1/user/profile/features/relate/{userId}", c -> {
            State.User t = other(c.path.get("userId"));
            Map<String, Object> config = new LinkedHashMap<>(t.paidChat);
            config.put("userId", Long.parseLong(t.id));
            return map("gender", t.gender, "nickName", t.nick, "userId", t.id, "avatar", t.avatar,
                    "userRelation", state.relation(c.user, t), "toUserTags", new ArrayList<>(),
                    "accompanyChatConfig", config, "enableCall", !t.blocked.contains(c.user.id),
                    "online", relay.online(t.id), "type", t.type);
        });
        on("PUT", "/v1/chatWith/setUp/info/update", c -> {
            for (String kind : new String[]{"text", "voice", "video"}) {
                String id = c.str(kind + "MsgCostId");
                if (id != null && !state.albumPrices.containsKey(id)) {
                    throw new Fail(State.INVALID_PARAM);
                }
            }
            for (Map.Entry<String, JsonElement> e : c.body.entrySet()) {
                if (!e.getValue().isJsonNull()) {
                    c.user.paidChat.put(e.getKey(), e.getValue());
                }
            }
            // a price chosen by its id (the price steps of /v1/chatWith/price/proportion) is the
            // price per message or minute that the lists, the match and the calls read
            for (String kind : new String[]{"text", "voice", "video"}) {
                String id = c.str(kind + "MsgCostId");
                if (id != null) {
                    c.user.paidChat.put(kind + "MsgCost", new com.google.gson.JsonPrimitive(state.albumPrices.get(id)));
                }
            }
            return "";
        });
        // The paid-chat list (LUCK tab): the other users who set up paid chat, in sign-up order,
        // only those who speak the language asked for; "offset" is the index of the next page.
        on("POST", "/v1/fate/recommend2", c -> {
            String lang = c.str("lang");
            List<State.User> hosts = new ArrayList<>();
            for (State.User t : state.users.values()) {
                Object langs = t.paidChat.get("equipmentExpertLanguage");
                if (t != c.user && !t.paidChat.isEmpty() && !t.blocked.contains(c.user.id)
                        && (lang == null || (langs != null && langs.toString().contains("\"" + lang + "\"")))) {
                    hosts.add(t);
                }
            }
            int from = Math.min(c.integer("offset", 0), hosts.size());
            int to = Math.min(from + Math.max(c.integer("limit", 10), 1), hosts.size());
            List<Object> list = new ArrayList<>();
            for (State.User t : hosts.subList(from, to)) {
                list.add(map("userId", t.id, "nickName", t.nick, "avatar", t.avatar, "gender", t.gender,
                        "type", t.type, "isOnline", relay.online(t.id),
                        "equipmentExpertLanguage", t.paidChat.getOrDefault("equipmentExpertLanguage", new ArrayList<>())));
            }
            return map("list", list, "offset", to < hosts.size() ? String.valueOf(to) : null);
        });
        // The LUCK tab's chat videos: the other hosts whose set-up holds an introduction video, in
        // sign-up order; "offset" is the page number (1 first), null after the last page.
        on("POST", "/v1/chatWith/video/page", c -> {
            List<Object> all = new ArrayList<>();
            for (State.User t : state.users.values()) {
                Object videos = t.paidChat.get("introduceVideo");
                if (t != c.user && videos instanceof JsonArray && ((JsonArray) videos).size() > 0
                        && !t.blocked.contains(c.user.id) && !c.user.blocked.contains(t.id)) {
                    all.add(map("userId", Long.parseLong(t.id), "nickname", t.nick, "age", 0, "type", typeOf(t),
                            "paidChatSetting", paidChatSetting(t), "equipmentExpertLanguage", languages(t)));
                }
            }
            int limit = Math.max(c.integer("limit", 10), 1);
            int pageNo = Math.max(c.integer("offset", 1), 1);
            int from = Math.min((pageNo - 1) * limit, all.size()), to = Math.min(from + limit, all.size());
            return map("list", new ArrayList<>(all.subList(from, to)),
                    "offset", to < all.size() ? String.valueOf(pageNo + 1) : null);
        });
        // Video match: the hosts offering paid chat (of the asked gender), each with a dating call
        // token, RM- for a host who charges by the minute, GM- otherwise.
        on("GET", "/v2/user/mate/video", c -> mates(c.user, null));
        on("GET", "/v2/user/mate/video/{gender}", c -> mates(c.user, Integer.valueOf(c.path.get("gender"))));
        on("DELETE", "/v1/user/settings/voice", c -> {
            c.user.voiceSettings.put("enabled", false);
            c.user.settingsVersion++;
            return null;
        });
    }

    // ---- contacts: search, follow, friend requests, blacklist ----

    private List<Object> mates(State.User me, Integer gender) {
        List<Object> list = new ArrayList<>();
        boolean priced = false;
        for (State.User t : state.users.values()) {
            if (t != me && !t.paidChat.isEmpty() && !t.blocked.contains(me.id) && !me.blocked.contains(t.id)
                    && (gender == null || t.gender == gender)) {
                int price = videoPrice(t);
                if (me.diamonds < price) {
                    // a host whose minute the caller's balance can't pay is no match for the caller
                    priced = true;
                    continue;
                }
                list.add(map("userId", t.id, "nickName", t.nick, "avatar", t.avatar, "gender", t.gender,
                        "isAnchor", price > 0, "price", String.valueOf(price),
                        "token", (price > 0 ? "RM-" : "GM-") + UUID.randomUUID()));
            }
        }
        if (list.isEmpty() && priced) {
            // the balance is below every host's price (DatingViewModel: balanceLow)
            throw new Fail(67002);
        }
        return list;
    }

    private Map<String, Object> friendOf(State.User me, State.User u) {
        return map("userId", u.id, "avatar", u.avatar, "nickName", u.nick,
                "realName", me.remarks.getOrDefault(u.id, ""), "mobile", "",
                "introduction", u.introduction, "type", u.type, "gender", u.gender, "dndMode", me.dnd.contains(u.id) ? 1 : 0,
                "blocked", me.blocked.contains(u.id), "relation", state.relation(me, u),
                "created", u.created);
    }

    private void changed(State.User... us) {
        state.touchContacts(us);
        for (State.User u : us) {
            relay.notifySync(u);
        }
    }

    private void follow(State.User me, State.User target) {
        if (target == me) {
            throw new Fail(State.FRIEND_ADD_SELF);
        }
        if (target.blocked.contains(me.id)) {
            throw new Fail(State.FOLLOW_BLOCKLIST);
        }
        me.follows.add(target.id);
    }

    private void contacts() {
        on("GET", "/v1/search/{keyword}", c -> {
            State.User u = state.find(c.path.get("keyword"));
            if (u == null) {
                throw new Fail(State.FRIEND_NO_USER);
            }
            return profileOf(u, c.user);
        });
        on("POST", "/v1/user/searchUser", c -> {
            List<Object> list = new ArrayList<>();
            String key = c.need("key").trim().toLowerCase();
            for (State.User u : state.users.values()) {
                if (u != c.user && (u == state.find(key) || (!u.nick.isEmpty() && u.nick.toLowerCase().contains(key)))) {
                    list.add(profileOf(u, c.user));
                }
            }
            return map("list", list, "offset", null);
        });
        // Following: one way; both ways make friends.
        on("POST", "/v1/friends/relation", c -> {
            State.User target = other(c.need("friend_id", "user_id"));
            follow(c.user, target);
            changed(c.user, target);
            return map("relation", state.relation(c.user, target));
        });
        on("DELETE", "/v1/friends/relation/{friend_id}", c -> {
            State.User target = other(c.path.get("friend_id"));
            c.user.follows.remove(target.id);
            changed(c.user, target);
            return "";
        });
        on("DELETE", "/v1/friends/both/relation/{friendId}", c -> {
            State.User target = other(c.path.get("friendId"));
            c.user.follows.remove(target.id);
            target.follows.remove(c.user.id);
            changed(c.user, target);
            return "";
        });
        // A friend request: the target is told at once (or when next online) and may accept it.
        on("POST", "/v1/friends/handshake", c -> {
            State.User target = other(c.need("friend_id", "user_id", "userId"));
            if (state.relation(c.user, target) == State.FRIEND) {
                throw new Fail(State.FRIEND_ALREADY);
            }
            follow(c.user, target);
            String message = c.str("message", "description");
            target.pendingFrom.put(c.user.id, message == null ? "" : message);
            relay.notifyUser(target, UserNoticeMessage.Type.PENDING_FRIEND,
                    UserNoticeMessage.PendingFriendData.newBuilder().setUserId(c.user.id)
                            .setNickname(Relay.utf8(c.user.nick)).setAvatar(c.user.avatar)
                            .setPendingCount(target.pendingFrom.size())
                            .setMessage(Relay.utf8(message)).build());
            changed(c.user, target);
            return map("relation", state.relation(c.user, target));
        });
        on("PUT", "/v1/friends/handshake/{user_id}", c -> {
            State.User from = other(c.path.get("user_id"));
            if (c.user.pendingFrom.remove(from.id) == null) {
                throw new Fail(State.FRIEND_ACCEPT);
            }
            c.user.follows.add(from.id);
            relay.notifyUser(from, UserNoticeMessage.Type.NEW_CONTACT, contactData(c.user, from));
            changed(c.user, from);
            return map("relation", state.relation(c.user, from));
        });
        on("DELETE", "/v1/friends/handshake/{user_id}", c -> {
            if (c.user.pendingFrom.remove(c.path.get("user_id")) == null) {
                throw new Fail(State.FRIEND_ACCEPT);
            }
            return "";
        });
        on("GET", "/v1/friends/sync/{version}", c -> {
            List<Object> friends = new ArrayList<>();
            for (State.User u : state.users.values()) {
                if (u != c.user && state.relation(c.user, u) != State.NONE) {
                    friends.add(friendOf(c.user, u));
                }
            }
            return map("version", String.valueOf(c.user.contactsVersion), "friends", friends);
        });
        // Type 3 (the fans page) lists the users who follow me, its relation 1 for a fan I do not
        // follow back and 2 for one I do (FansListAdapter); other types list every relation.
        on("POST", "/v1/friends/search", c -> {
            List<Object> list = new ArrayList<>();
            String key = c.str("keyword");
            boolean fans = c.integer("type", 0) == 3;
            for (State.User u : state.users.values()) {
                int r = u == c.user ? State.NONE : state.relation(c.user, u);
                if (fans && (r == State.FRIEND || r == State.FOLLOWER) && (key == null || u.nick.contains(key))) {
                    Map<String, Object> fan = friendOf(c.user, u);
                    fan.put("relation", r == State.FRIEND ? 2 : 1);
                    list.add(fan);
                } else if (!fans && r != State.NONE && (key == null || u.nick.contains(key))) {
                    list.add(friendOf(c.user, u));
                }
            }
            return page(list, c);
        });
        on("POST", "/v1/friends/mark", c -> {
            State.User target = other(c.need("friend_id"));
            String name = c.str("real_name");
            c.user.remarks.put(target.id, name == null ? "" : name);
            c.user.contactsVersion++;
            return map("friend_id", target.id, "real_name", name, "description", c.str("description"),
                    "type", 1, "dnd_mode", 0);
        });
        on("GET", "/v1/friends/blacklist", c -> {
            List<Object> list = new ArrayList<>();
            for (String id : c.user.blocked) {
                list.add(friendOf(c.user, state.users.get(id)));
            }
            return map("list", list);
        });
        on("PUT", "/v1/friends/blacklist/{friend_id}", c -> {
            State.User target = other(c.path.get("friend_id"));
            if (target == c.user) {
                throw new Fail(State.FRIEND_BLOCKED);
            }
            c.user.blocked.add(target.id);
            target.follows.remove(c.user.id);
            changed(c.user, target);
            return "";
        });
        on("DELETE", "/v1/friends/blacklist/{friend_id}", c -> {
            if (!c.user.blocked.remove(c.path.get("friend_id"))) {
                throw new Fail(42002);
            }
            changed(c.user);
            return "";
        });
    }

    // ---- bookings with a host, reports on a host's love bell ----

    /** The price of a host's video minute (paid-chat set-up), which a booking also costs. */
    static int videoPrice(State.User host) {
        Object cost = host.paidChat.get("videoMsgCost");
        return cost instanceof JsonElement ? ((JsonElement) cost).getAsInt() : 0;
    }

    private void bookings() {
        // The times of a host already booked (not refused); hosts (type 10) may be booked.
        on("GET", "/v1/user/booking/bookTimes/{userId}", c -> {
            State.User host = other(c.path.get("userId"));
            List<Long> taken = new ArrayList<>();
            for (Map<String, Object> b : host.bookings) {
                if ((int) b.get("status") != 3) {
                    taken.add((Long) b.get("bookTime"));
                }
            }
            return map("allowReserve", host.type == 10, "price", videoPrice(host), "list", taken);
        });
        // A booking is paid at once from the diamond balance; it waits for the host (status 1).
        on("POST", "/v1/user/booking/book", c -> {
            State.User host = other(c.need("anchorId"));
            long time = Long.parseLong(c.need("bookTime"));
            for (Map<String, Object> b : host.bookings) {
                if ((long) b.get("bookTime") == time && (int) b.get("status") != 3) {
                    throw new Fail(670016);
                }
            }
            int price = videoPrice(host);
            if (host == c.user || host.type != 10) {
                throw new Fail(State.INVALID_PARAM);
            }
            if (c.user.diamonds < price) {
                throw new Fail(State.DIAMOND_NOT_ENOUGH);
            }
            c.user.diamonds -= price;
            host.bookings.add(map("id", state.nextId(), "booker", c.user.id, "bookTime", time,
                    "status", 1, "price", price));
            return null;
        });
        // Records: type 10 the bookings made with me as host, else those I made; offset is an index.
        on("POST", "/v1/user/booking/records", c -> {
            boolean asHost = c.integer("type", 1) == 10;
            List<Object> all = new ArrayList<>();
            for (State.User host : state.users.values()) {
                for (Map<String, Object> b : host.bookings) {
                    State.User booker = state.users.get((String) b.get("booker"));
                    if (asHost ? host == c.user : booker == c.user) {
                        State.User o = asHost ? booker : host;
                        all.add(map("id", b.get("id"), "avatar", o.avatar, "nickName", o.nick,
                                "gender", o.gender, "age", 0, "bookTime", b.get("bookTime"),
                                "status", b.get("status"), "userId", Long.parseLong(o.id)));
                    }
                }
            }
            return page(all, c);
        });
        // The host accepts (2) or refuses (3) a waiting booking; a refused one is paid back.
        on("POST", "/v1/user/booking/status/update", c -> {
            long id = Long.parseLong(c.need("bookTimeId"));
            int status = c.integer("status", 0);
            for (Map<String, Object> b : c.user.bookings) {
                if ((long) b.get("id") == id && (int) b.get("status") == 1 && (status == 2 || status == 3)) {
                    b.put("status", status);
                    if (status == 3) {
                        state.users.get((String) b.get("booker")).diamonds += (int) b.get("price");
                    }
                    return null;
                }
            }
            throw new Fail(State.INVALID_PARAM);
        });
        // What a user did with a host's love bell (ACCEPT, REJECT, BUSY, ...), kept with the host.
        on("PUT", "/v1/user/videoPopUpReport/{userId}/{event}", c -> {
            other(c.path.get("userId")).popUpReports.add(c.user.id + ":" + c.path.get("event"));
            return null;
        });
    }

    private UserNoticeMessage.ContactUserData contactData(State.User u, State.User viewer) {
        int r = state.relation(viewer, u);
        return UserNoticeMessage.ContactUserData.newBuilder().setUserId(u.id)
                .setNickname(Relay.utf8(u.nick)).setAvatar(u.avatar).setGender(u.gender)
                .setFirstTime(System.currentTimeMillis())
                .setRelationValue(r).build();
    }

    // ---- conversations and offline messages ----

    private void messages() {
        // The conversations changed since the version sent (all of them for 0), deleted ones marked.
        on("GET", "/v1/message/conversation/sync/{version}", c -> {
            long since;
            try {
                since = Long.parseLong(c.path.get("version"));
            } catch (NumberFormatException e) {
                since = 0;
            }
            List<Object> items = new ArrayList<>();
            for (State.Conversation cv : c.user.conversations.values()) {
                State.User t = state.users.get(cv.targetId);
                if (cv.version <= since) {
                    continue;
                }
                items.add(map("id", cv.id, "target_id", cv.targetId, "target_type", 1,
                        "name", t == null ? "" : t.nick, "icon", t == null ? "" : t.avatar, "target_user_type", 1,
                        "update_time", cv.updateTime, "is_top", cv.top, "deleted", cv.deleted,
                        "unread", cv.unread, "vipLevel", 0, "rechargeLevel", 0));
            }
            return map("version", c.user.conversationVersion, "items", items);
        });
        on("PUT", "/v1/message/conversation/top", c -> pin(c, true));
        on("DELETE", "/v1/message/conversation/top", c -> pin(c, false));
        on("DELETE", "/v1/message/conversation/", c -> {
            State.Conversation cv = c.user.conversations.get(c.need("target_id"));
            if (cv == null || cv.deleted) {
                throw new Fail(State.INVALID_PARAM);
            }
            cv.deleted = true;
            cv.top = false;
            cv.unread = 0;
            state.changed(c.user, cv);
            return "";
        });
        // Frames kept for the user, oldest first, 50 a page; what is handed out here is delivered.
        on("GET", "/v1/message/offline/{next_id}", c -> {
            long next;
            try {
                next = Long.parseLong(c.path.get("next_id"));
            } catch (NumberFormatException e) {
                throw new Fail(State.INVALID_PARAM);
            }
            List<Object> page = new ArrayList<>();
            for (java.util.Iterator<State.Pending> it = c.user.inbox.iterator(); it.hasNext() && page.size() < 50; ) {
                State.Pending p = it.next();
                if (p.id > next || next <= 0) {
                    page.add(map("id", p.id, "created", p.created, "message_id", p.seq,
                            "data", Base64.getEncoder().encodeToString(p.frame)));
                    it.remove();
                }
            }
            long nextId = c.user.inbox.isEmpty() || page.isEmpty() ? 0
                    : (long) ((Map<?, ?>) page.get(page.size() - 1)).get("id");
            return map("next_id", nextId, "messages", page);
        });
        on("GET", "/v1/emot/emoji/{version}", c -> map("version", c.path.get("version"), "resources", new ArrayList<>()));
        on("GET", "/v1/emot/gifs/{version}", c -> map("version", c.path.get("version"), "catalogs", new ArrayList<>()));
    }

    private Object pin(Call c, boolean top) {
        State.Conversation cv = c.user.conversations.get(c.need("target_id"));
        if (cv == null) {
            throw new Fail(State.INVALID_PARAM);
        }
        cv.top = top;
        state.changed(c.user, cv);
        return "";
    }

    // ---- diamonds, gifts, orders ----

    /** A gift on sale or in the backpack, with its picture and its animation under the names each list reads. */
    private Map<String, Object> goods(State.Gift g, int quantity) {
        return map("productId", g.id, "productType", 3, "payType", 2, "price", g.price,
                "name", g.name, "productName", g.name, "quantity", quantity, "productPic", fileUrl("gift-" + g.id),
                "coverImageUrl", fileUrl("gift-" + g.id), "fileUrl", fileUrl("gift-" + g.id + "-svga"),
                "fileMd5", g.animationMd5, "productFileUrl", fileUrl("gift-" + g.id + "-svga"),
                "productFileMd5", g.animationMd5);
    }

    /** A gift as the receiver's wall and gift log list it: what, how many, from whom. */
    private Map<String, Object> received(State.Gift g, int quantity, State.User from) {
        long now = System.currentTimeMillis();
        return map("id", state.nextId(), "productId", g.id, "productType", 3, "name", g.name, "productName", g.name,
                "productPic", fileUrl("gift-" + g.id), "price", g.price, "quantity", quantity, "fromUserId", from.id,
                "giver", map("giverAvatar", from.avatar, "giverName", from.nick, "giverUserId", Long.parseLong(from.id)),
                "created", now, "updated", now);
    }

    /** A given gift's name and the line that tells of it, by language, as the gift message shows them. */
    private static Map<String, Object> giftTexts(State.Gift g, int quantity, State.User from, Map<String, Object> out) {
        out.put("names", map("en", g.name));
        out.put("copywriting", map("en", from.nick + " sent " + g.name + " x" + quantity));
        return out;
    }

    /** The gift reaches the receiver as a chat message from the sender: what, how many, its name, line and animation. */
    private void relayGift(State.Gift g, int quantity, State.User from, State.User to) {
        ChatMessages.GiftMessage gift = ChatMessages.GiftMessage.newBuilder().setId(String.valueOf(g.id))
                .setImage(fileUrl("gift-" + g.id)).setUrl(fileUrl("gift-" + g.id + "-svga")).setMd5(g.animationMd5)
                .setCount(quantity).setType(3)
                .addNames(ChatMessages.GiftMessage.GiftName.newBuilder().setLang("en").setName(Relay.utf8(g.name))
                        .setDesc(Relay.utf8(from.nick + " sent " + g.name + " x" + quantity)))
                .build();
        relay.sendAs(from, to, ChatMessages.ChatMessage.newBuilder().setSeq(state.nextId())
                .setUuid(UUID.randomUUID().toString()).setType(ChatMessages.ChatMessage.Type.GIFT)
                .setContent(gift.toByteString()).build());
    }

    private void shop() {
        on("POST", "/v1/shop/product/list", c -> {
            List<Object> list = new ArrayList<>();
            for (State.Gift g : state.gifts.values()) {
                list.add(goods(g, 0));
            }
            return map("count", list.size(), "list", list, "offset", null);
        });
        // The bubble (1) or avatar (2) frames changed since a version: this catalogue sells none.
        on("GET", "/v1/shop/product/sync/{type}/{version}", c -> map("version", parseOr(c.path.get("version"), 0),
                "type", parseOr(c.path.get("type"), 0), "list", new ArrayList<>()));
        // A gift is paid from the sender's diamonds; the receiver earns its price.
        on("POST", "/v1/shop/buyAndGive", c -> {
            State.Gift g = state.gifts.get((long) c.integer("productId", 0));
            if (g == null) {
                throw new Fail(State.NO_SUCH_GIFT);
            }
            State.User to = state.users.get(c.str("receiveUserId"));
            int quantity = c.integer("quantity", 1);
            if (to == null || to == c.user || quantity < 1 || to.blocked.contains(c.user.id)) {
                throw new Fail(State.GIFT_NOT_ALLOWED);
            }
            int cost = g.price * quantity;
            if (c.user.diamonds < cost) {
                throw new Fail(State.DIAMOND_NOT_ENOUGH);
            }
            c.user.diamonds -= cost;
            to.crystal += cost;
            state.record(c.user, 2, 1, cost, "gift " + g.name + " x" + quantity);
            to.giftsReceived.add(0, received(g, quantity, c.user));
            relayGift(g, quantity, c.user, to);
            return giftTexts(g, quantity, c.user, map("balance", c.user.diamonds));
        });
        on("POST", "/v1/user/product/backpack", c -> {
            List<Object> list = new ArrayList<>();
            for (Map.Entry<Long, Integer> e : c.user.backpack.entrySet()) {
                list.add(goods(state.gifts.get(e.getKey()), e.getValue()));
            }
            return map("count", list.size(), "list", list, "offset", null);
        });
        // Giving from the backpack takes what is there and costs no diamonds.
        on("POST", "/v1/user/product/regifted", c -> {
            long id = c.integer("productId", 0);
            int quantity = c.integer("quantity", 1);
            State.User to = state.users.get(c.str("receiveUserId"));
            if (to == null || to == c.user || quantity < 1) {
                throw new Fail(State.GIFT_NOT_ALLOWED);
            }
            int have = c.user.backpack.getOrDefault(id, 0);
            if (have < quantity) {
                throw new Fail(State.NO_SUCH_GIFT);
            }
            c.user.backpack.put(id, have - quantity);
            to.giftsReceived.add(0, received(state.gifts.get(id), quantity, c.user));
            relayGift(state.gifts.get(id), quantity, c.user, to);
            return giftTexts(state.gifts.get(id), quantity, c.user, map());
        });
        on("GET", "/v1/product/gifts/wall/{userId}/{limit}/{offset}", c -> {
            State.User u = other(c.path.get("userId"));
            return map("list", u.giftsReceived, "offset", null);
        });
        on("POST", "/v1/shop/diamond/detail/list", c -> page(c.user.diamondRecords, c));
        on("POST", "/v1/shop/diamond/config/product/list", c -> {
            List<Object> prices = new ArrayList<>();
            for (Map.Entry<String, Integer> e : state.rechargeProducts.entrySet()) {
                prices.add(map("payId", e.getKey(), "diamondCount", e.getValue(), "amount", e.getValue() * 100 / 60));
            }
            List<Object> out = new ArrayList<>();
            out.add(map("code", "diamond", "name", "diamond", "prices", prices,
                    "isFirst", c.user.diamondRecords.isEmpty()));
            return out;
        });
        Handler order = c -> {
            String product = c.need("productId");
            if (!state.rechargeProducts.containsKey(product)) {
                throw new Fail(State.NO_SUCH_GIFT);
            }
            String orderId = "o" + state.nextId();
            state.orders.put(orderId, map("orderId", orderId, "userId", c.user.id, "productId", product,
                    "payChannel", c.str("payChannel"), "paid", false));
            return map("orderId", orderId, "isPopUps", false, "copywriting", null, "jumpUrl", null);
        };
        on("POST", "/v1/shop/diamond/recharge/order", order);
        on("POST", "/v1/shop/diamond/recharge/order/uncheck", order);
        // No store can confirm a purchase here: every receipt is refused and the order stays unpaid.
        on("POST", "/v1/shop/product/pay/upload/receipt", c -> {
            Map<String, Object> o = state.orders.get(c.str("orderId"));
            if (o == null || !c.user.id.equals(o.get("userId"))) {
                throw new Fail(State.INVALID_PARAM);
            }
            throw new Fail(State.PERMISSION_DENIED);
        });
        // A move of a call game: the dice number is drawn here, so neither side can choose it.
        on("POST", "/v1/game/operate", c -> map("gamingToken", c.need("gamingToken"),
                "value", java.util.concurrent.ThreadLocalRandom.current().nextInt(1, 7)));
        on("GET", "/v1/webrtc/turn", c -> map("username", (System.currentTimeMillis() / 1000 + 86400) + ":" + c.user.id,
                "password", state.token(), "hosts", new ArrayList<>()));
    }

    // ---- the gift log, gifts asked for in a call ----

    private void callGifts() {
        // The gifts the user received, one entry per sending, newest first; only the user sees them.
        on("GET", "/v1/user/product/gifts/log/list/{userId}/{limit}/{offset}", c -> {
            if (!c.user.id.equals(c.path.get("userId"))) {
                throw new Fail(State.PERMISSION_DENIED);
            }
            List<Map<String, Object>> all = c.user.giftsReceived;
            int from = Math.min(parseOr(c.path.get("offset"), 0), all.size());
            int to = Math.min(from + Math.max(parseOr(c.path.get("limit"), 20), 1), all.size());
            return map("list", new ArrayList<>(all.subList(from, to)), "total", all.size(),
                    "offset", to < all.size() ? String.valueOf(to) : null);
        });
        // A host in a call asks the other side for a gift: the peer gets notice 1005 with the goods.
        on("POST", "/v1/shop/product/askForGift", c -> {
            State.Gift g = state.gifts.get((long) parseOr(c.str("productId"), 0));
            if (g == null) {
                throw new Fail(State.NO_SUCH_GIFT);
            }
            State.User to = state.users.get(c.str("toUserId"));
            if (to == null || to == c.user || to.blocked.contains(c.user.id)) {
                throw new Fail(State.GIFT_NOT_ALLOWED);
            }
            String notice = GSON.toJson(map("id", String.valueOf(g.id), "icon", fileUrl("gift-" + g.id), "type", 3,
                    "giftType", 1, "payType", 2, "price", String.valueOf(g.price)));
            relay.notifyUser(to, UserNoticeMessage.Type.CUSTOMIZED_NOTICE, UserNoticeMessage.CustomizedNotice.newBuilder()
                    .setType(1005).setData(ByteString.copyFromUtf8(notice)).build());
            return null;
        });
    }

    /** The gift bag of a type: type 1 is the new user's, offered until claimed; others are empty. */
    private void giftBags() {
        on("GET", "/v1/shop/giftbag/{type}", c -> {
            List<Object> bag = new ArrayList<>();
            boolean offered = "1".equals(c.path.get("type")) && !state.registerBagClaimed.contains(c.user.id);
            if (offered) {
                for (Map.Entry<Long, Integer> e : state.registerBag.entrySet()) {
                    State.Gift g = state.gifts.get(e.getKey());
                    bag.add(map("id", String.valueOf(g.id), "name", g.name, "type", "gift",
                            "quantity", String.valueOf(e.getValue()), "coverImg", fileUrl("gift-" + g.id), "extra", null));
                }
            }
            return map("id", offered ? "register-" + c.user.id : null, "giftbag", bag);
        });
        // Claiming puts the bag's gifts in the backpack, once.
        on("GET", "/v1/shop/giftbag/consume/{giftbagId}", c -> {
            if (!("register-" + c.user.id).equals(c.path.get("giftbagId")) || !state.registerBagClaimed.add(c.user.id)) {
                throw new Fail(State.INVALID_PARAM);
            }
            for (Map.Entry<Long, Integer> e : state.registerBag.entrySet()) {
                c.user.backpack.merge(e.getKey(), e.getValue(), Integer::sum);
            }
            return null;
        });
    }

    /** A user who set up paid chat is a host (type 10); others have the type an operator gave them (1 unless set). */
    static int typeOf(State.User u) {
        return u.paidChat.isEmpty() ? u.type : 10;
    }

    /**
     * One page of a list whose "offset" is the index of the next item: the offset is always
     * answered, so the page after the last comes back empty, which is how the app's lists
     * (ListHelper) tell their end; a null offset would make them ask for the first page again.
     */
    private static Map<String, Object> page(List<?> all, Call c) {
        int from = Math.min(Math.max(c.integer("offset", 0), 0), all.size());
        int to = Math.min(from + Math.max(c.integer("limit", 10), 1), all.size());
        return map("list", new ArrayList<>(all.subList(from, to)), "offset", String.valueOf(to));
    }

    private static int parseOr(String s, int otherwise) {
        try {
            return s == null || s.isEmpty() ? otherwise : Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    // ---- uploads ----

    String fileUrl(String id) {
        return baseUrl.get() + "files/" + id;
    }

    private Map<String, Object> presign() {
        Map<String, Object> m = new LinkedHashMap<>();
        String[][] slots = {{"id", "putUrl", "getUrl"}, {"imageId", "putImageUrl", "getImageUrl"},
                {"thumbnailId", "putThumbnaiUrl", "getThumbnaiUrl"}, {null, "putOriginalUrl", "getOriginalUrl"},
                {"fuzzyImgId", "putFuzzyImgUrl", "getFuzzyImgUrl"}};
        for (String[] s : slots) {
            // The image slot names the upload again: its get URL serves what was put at putUrl.
            String id = "imageId".equals(s[0]) ? (String) m.get("id") : state.token();
            if (!state.uploads.containsKey(id)) {
                state.uploads.put(id, null);
            }
            if (s[0] != null) {
                m.put(s[0], id);
            }
            m.put(s[1], fileUrl(id));
            m.put(s[2], fileUrl(id));
        }
        return m;
    }

    private Object presignMany(Call c) {
        int count;
        try {
            count = Integer.parseInt(c.path.get("count"));
        } catch (NumberFormatException e) {
            return presign();
        }
        if (count < 1 || count > 9) {
            throw new Fail(State.INVALID_PARAM);
        }
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            list.add(presign());
        }
        return list;
    }

    private void uploads() {
        for (String p : new String[]{"/v1/attachments/emot", "/v1/attachments/file", "/v1/attachments/video",
                "/v1/attachments/audio", "/v1/moments/attachments/video",
                "/v1/attachments/user/profile/{type}"}) {
            on("PUT", p, c -> presign());
        }
        for (String p : new String[]{"/v1/attachments/image/{count}", "/v1/attachments/video/{count}",
                "/v1/attachments/user/personalImage/{count}", "/v1/attachments/user/file/{count}",
                "/v1/moments/attachments/image/{count}"}) {
            on("PUT", p, this::presignMany);
        }
        // The presigned URL itself is the permission: no token, each URL takes its bytes once.
        open("PUT", "/files/{id}", c -> {
            String id = c.path.get("id");
            if (!state.uploads.containsKey(id) || state.uploads.get(id) != null) {
                return new MockResponse().setResponseCode(403);
            }
            state.uploads.put(id, c.raw);
            String type = c.request.getHeader("Content-Type");
            state.uploadTypes.put(id, type == null ? "application/octet-stream" : type);
            return new MockResponse().setResponseCode(200);
        });
        open("GET", "/files/{id}", c -> {
            byte[] b = state.uploads.get(c.path.get("id"));
            if (b == null) {
                return new MockResponse().setResponseCode(404);
            }
            return new MockResponse().setHeader("Content-Type", state.uploadTypes.get(c.path.get("id")))
                    .setBody(new okio.Buffer().write(b));
        });
    }

    // ---- private album: locked items are paid for with diamonds, the owner earns them ----

    private Map<String, Object> albumItem(State.User owner, Map<String, Object> item, State.User viewer) {
        Map<String, Object> m = new LinkedHashMap<>(item);
        boolean seen = state.canSee(viewer, owner, item);
        m.put("userId", owner.id);
        m.put("price", state.albumPrice(owner, item));
        m.put("isPay", seen);
        m.put("nickname", owner.nick);
        m.put("avatar", owner.avatar);
        if (!seen) {
            m.put("url", null);
        }
        return m;
    }

    private void album() {
        on("GET", "/v1/chatWith/price/proportion/{type}", c -> {
            List<Object> list = new ArrayList<>();
            int sort = 0;
            for (Map.Entry<String, Integer> e : state.albumPrices.entrySet()) {
                list.add(map("id", e.getKey(), "price", e.getValue(), "isDefault", sort == 0, "sort", sort++,
                        "type", c.path.get("type"), "created", 0));
            }
            return map("priceList", list, "profitRatio", 100);
        });
        on("POST", "/v1/privateAlbum/addOrUpdate/price", c -> {
            String img = c.str("imgPriceId"), video = c.str("videoPriceId");
            if ((img != null && !state.albumPrices.containsKey(img))
                    || (video != null && !state.albumPrices.containsKey(video))) {
                throw new Fail(State.INVALID_PARAM);
            }
            if (img != null) {
                c.user.imgPriceId = img;
            }
            if (video != null) {
                c.user.videoPriceId = video;
            }
            return "";
        });
        on("POST", "/v1/privateAlbum/add", c -> {
            JsonArray files = c.body.getAsJsonArray("fileList");
            if (files == null || files.size() == 0) {
                throw new Fail(State.INVALID_PARAM);
            }
            for (JsonElement e : files) {
                JsonObject f = e.getAsJsonObject();
                if (!f.has("url") || f.get("url").isJsonNull()) {
                    throw new Fail(State.INVALID_PARAM);
                }
                long id = state.nextId();
                Map<String, Object> item = map("id", id, "url", f.get("url").getAsString(),
                        "thumbnail", f.has("thumbnail") && !f.get("thumbnail").isJsonNull() ? f.get("thumbnail").getAsString() : null,
                        "type", f.has("type") ? f.get("type").getAsInt() : 1,
                        "width", f.has("width") ? f.get("width").getAsInt() : 0,
                        "height", f.has("height") ? f.get("height").getAsInt() : 0,
                        "duration", f.has("duration") ? f.get("duration").getAsLong() : 0,
                        "isFree", f.has("isFree") && f.get("isFree").getAsBoolean(),
                        "created", System.currentTimeMillis());
                c.user.album.put(id, item);
            }
            return "";
        });
        on("POST", "/v1/privateAlbum/write/page", c -> {
            List<Object> list = new ArrayList<>();
            for (Map<String, Object> item : c.user.album.values()) {
                list.add(albumItem(c.user, item, c.user));
            }
            return map("imgPriceId", c.user.imgPriceId, "videoPriceId", c.user.videoPriceId, "list", list);
        });
        on("POST", "/v1/privateAlbum/read/page", c -> {
            State.User owner = other(c.need("toUserId"));
            List<Object> list = new ArrayList<>();
            for (Map<String, Object> item : owner.album.values()) {
                list.add(albumItem(owner, item, c.user));
            }
            return map("list", list, "offset", null, "total", list.size());
        });
        on("DELETE", "/v1/privateAlbum/delete/{ids}", c -> {
            for (String id : c.path.get("ids").split(",")) {
                try {
                    c.user.album.remove(Long.parseLong(id.trim()));
                } catch (NumberFormatException e) {
                    throw new Fail(State.INVALID_PARAM);
                }
            }
            return "";
        });
        on("POST", "/v1/privateAlbum/unlock", c -> {
            State.User owner = other(c.need("unlockUserId"));
            List<Map<String, Object>> wanted = new ArrayList<>();
            List<String> gone = new ArrayList<>();
            if (Boolean.parseBoolean(c.str("isAll"))) {
                wanted.addAll(owner.album.values());
            } else if (c.body.has("ids") && c.body.get("ids").isJsonArray()) {
                for (JsonElement e : c.body.getAsJsonArray("ids")) {
                    Map<String, Object> item = owner.album.get(e.getAsLong());
                    if (item == null) {
                        gone.add(e.getAsString());
                    } else {
                        wanted.add(item);
                    }
                }
            }
            int cost = 0;
            for (Map<String, Object> item : wanted) {
                if (!state.canSee(c.user, owner, item)) {
                    cost += state.albumPrice(owner, item);
                }
            }
            if (c.user.diamonds < cost) {
                throw new Fail(State.DIAMOND_NOT_ENOUGH);
            }
            c.user.diamonds -= cost;
            owner.crystal += cost;
            if (cost > 0) {
                state.record(c.user, 2, 3, cost, "private album of " + owner.id);
            }
            List<Object> info = new ArrayList<>();
            for (Map<String, Object> item : wanted) {
                c.user.unlocked.add(owner.id + "/" + item.get("id"));
                info.add(albumItem(owner, item, c.user));
            }
            return map("albumInfo", info, "deleteIds", gone);
        });
    }

    // ---- feedback and error logs, the slot machine's draw, the real-person check ----

    /** The feedback categories, as the operators set them (StandInServer.setQaCategories). */
    String[] qaCategories = {"Account", "Payment", "Chat and calls", "Suggestion", "Other"};
    /**
     * Diamonds a slot-machine draw costs; up to this many album items are drawn; the draw that
     * brings the prize pool to the jackpot wins the pool.
     */
    private static final int LOTTERY_PRICE = 20, LOTTERY_ITEMS = 3, LOTTERY_JACKPOT = 3 * LOTTERY_PRICE;

    private boolean uploaded(String url) {
        return state.uploads.get(url.substring(url.lastIndexOf('/') + 1)) != null;
    }

    private void mine() {
        // Presigned URLs for paid media and the private album: one set per requested file.
        on("POST", "/v1/attachments/allocateFileSpace", c -> {
            List<Object> list = new ArrayList<>();
            for (JsonElement e : JsonParser.parseString(new String(c.raw, java.nio.charset.StandardCharsets.UTF_8)).getAsJsonArray()) {
                if (e.getAsJsonObject().get("contentType") == null) {
                    throw new Fail(State.INVALID_PARAM);
                }
                list.add(presign());
            }
            return list;
        });
        on("POST", "/v1/qaCategory/list", c -> {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < qaCategories.length; i++) {
                list.add(map("id", String.valueOf(i + 1), "name", qaCategories[i], "sort", i, "created", 0, "updated", 0));
            }
            return list;
        });
        on("POST", "/v1/qa/add", c -> {
            int category = c.integer("qaCategoryId", 0);
            if (category < 1 || category > qaCategories.length || c.need("describe").trim().isEmpty()) {
                throw new Fail(State.INVALID_PARAM);
            }
            state.feedback.add(map("user", c.user.id, "category", category, "contact", c.str("contact"),
                    "describe", c.str("describe"), "images", c.body.get("images") == null ? null : c.body.get("images").toString()));
            return "";
        });
        // An error log report: the log archive must have been uploaded to its presigned URL first.
        on("POST", "/v1/user/error/report", c -> {
            String url = c.need("logUrl");
            if (!url.startsWith(baseUrl.get() + "files/") || !uploaded(url)) {
                throw new Fail(State.INVALID_PARAM);
            }
            state.feedback.add(map("user", c.user.id, "category", 0, "log", url,
                    "env", c.body.get("env") == null ? null : c.body.get("env").toString()));
            return "";
        });
        // A draw unlocks items of other users' private albums, picked at random; what it costs goes to the pool.
        on("GET", "/v1/privateAlbum/lottery", c -> {
            List<Object[]> items = new ArrayList<>();
            for (State.User owner : state.users.values()) {
                if (owner != c.user && !owner.blocked.contains(c.user.id)) {
                    for (Map<String, Object> item : owner.album.values()) {
                        items.add(new Object[]{owner, item});
                    }
                }
            }
            if (c.user.diamonds < LOTTERY_PRICE) {
                throw new Fail(State.DIAMOND_NOT_ENOUGH);
            }
            c.user.diamonds -= LOTTERY_PRICE;
            state.lotteryPool += LOTTERY_PRICE;
            state.record(c.user, 2, 3, LOTTERY_PRICE, "slot machine");
            java.util.Collections.shuffle(items, java.util.concurrent.ThreadLocalRandom.current());
            List<Object> list = new ArrayList<>();
            int won = state.lotteryPool >= LOTTERY_JACKPOT ? state.lotteryPool : 0;
            String told = "The prize pool holds " + state.lotteryPool + " diamonds";
            if (won > 0) {
                // the jackpot: the pool's diamonds are the drawer's, its reel shows the reward (type -1)
                state.lotteryPool = 0;
                c.user.diamonds += won;
                state.record(c.user, 1, 3, won, "slot machine prize");
                list.add(map("id", "reward", "userId", 0L, "avatar", "", "nickname", "", "thumbnail", "", "vagueImg", "",
                        "url", "", "type", -1, "created", System.currentTimeMillis(), "isFree", false));
                relay.customNotice(c.user, 1002, GSON.toJson(map("message", "You won " + won + " diamonds", "duration", 3)));
                told = c.user.nick + " won " + won + " diamonds from the prize pool";
            }
            // every online user hears of the pool (a trumpet, 9998), and the discover page shows it anew
            relay.trumpet(GSON.toJson(map("type", 1, "message", List.of(map("lang", "en", "text", told)), "duration", 5)));
            for (Object[] drawn : items.subList(0, Math.min(LOTTERY_ITEMS - list.size(), items.size()))) {
                State.User owner = (State.User) drawn[0];
                @SuppressWarnings("unchecked") Map<String, Object> item = (Map<String, Object>) drawn[1];
                c.user.unlocked.add(owner.id + "/" + item.get("id"));
                Map<String, Object> m = new LinkedHashMap<>(item);
                m.put("id", String.valueOf(item.get("id")));
                m.put("userId", Long.parseLong(owner.id));
                m.put("avatar", owner.avatar);
                m.put("nickname", owner.nick);
                m.put("vagueImg", item.get("thumbnail") == null ? item.get("url") : item.get("thumbnail"));
                list.add(m);
            }
            return map("isFree", false, "list", list);
        });
        on("GET", "/v1/lottery/draw/info", c -> map("diamondPool", state.lotteryPool));
        // The real-person check: a code to read aloud and where to put the video and its cover;
        // the uploaded pair then waits for review.
        on("POST", "/v1/user/identification/verifyCode", c -> {
            String video = state.token(), cover = state.token();
            state.uploads.put(video, null);
            state.uploads.put(cover, null);
            c.user.verification = new LinkedHashMap<>();
            c.user.verification.put("key", state.token());
            c.user.verification.put("url", fileUrl(video));
            c.user.verification.put("pic", fileUrl(cover));
            return map("identificationStatus", c.user.identificationStatus,
                    "identificationVerifyStatus", c.user.identificationVerifyStatus,
                    "key", c.user.verification.get("key"), "putUrl", fileUrl(video), "getUrl", fileUrl(video),
                    "thumbPutUrl", fileUrl(cover), "thumbGetUrl", fileUrl(cover),
                    "verifyCode", String.valueOf(1000 + Math.floorMod(c.user.verification.get("key").hashCode(), 9000)));
        });
        on("POST", "/v1/user/identification/paidChat/config", c -> {
            Map<String, String> v = c.user.verification;
            if (v == null || !v.get("key").equals(c.str("key")) || !v.get("url").equals(c.str("url"))
                    || !v.get("pic").equals(c.str("pic")) || !uploaded(v.get("url")) || !uploaded(v.get("pic"))) {
                throw new Fail(State.INVALID_PARAM);
            }
            c.user.verification = null;
            c.user.identificationVerifyStatus = 1;
            return "";
        });
    }

    // ---- paid pictures and videos in chat: the receiver pays the sender's price to see one ----

    private void purchases() {
        on("PUT", "/v1/message/chat/pictureVideo/send", c -> {
            State.User to = other(c.need("toUserId"));
            if (to == c.user || to.blocked.contains(c.user.id)) {
                throw new Fail(State.GIFT_NOT_ALLOWED);
            }
            JsonObject info = c.body.getAsJsonObject("info");
            if (info == null || !info.has("url")) {
                throw new Fail(State.INVALID_PARAM);
            }
            boolean video = c.integer("type", 2) == 4;
            Map<String, Object> item = map("type", video ? 2 : 1, "isFree", false);
            int price = state.albumPrice(c.user, item);
            String id = "pv" + state.nextId();
            state.purchases.put(id, map("owner", c.user.id, "to", to.id, "url", info.get("url").getAsString(),
                    "price", price, "paid", false));
            String thumbnail = info.has("thumbnail") ? info.get("thumbnail").getAsString() : "";
            ByteString media = video
                    ? ChatMessages.VideoMessage.newBuilder().setId(id)
                            .setThumbnail(Relay.utf8(thumbnail)).build().toByteString()
                    : ChatMessages.ImageMessage.newBuilder().setId(id)
                            .setThumbnail(Relay.utf8(thumbnail)).build().toByteString();
            ChatMessages.PurchaseMessage purchase =
                    ChatMessages.PurchaseMessage.newBuilder().setId(id)
                            .setType(video ? ChatMessages.PurchaseMessage.Type.VIDEO
                                    : ChatMessages.PurchaseMessage.Type.IMAGE)
                            .setImage(thumbnail).setPrice(price).setData(media).build();
            relay.sendAs(c.user, to, ChatMessages.ChatMessage.newBuilder()
                    .setSeq(state.nextId()).setUuid(c.need("uuid"))
                    .setType(ChatMessages.ChatMessage.Type.PURCHASE)
                    .setContent(purchase.toByteString()).build());
            return map("id", id, "price", price);
        });
        on("PUT", "/v1/message/chat/pictureVideo/unlock", c -> {
            Map<String, Object> p = state.purchases.get(c.need("id"));
            if (p == null || !c.user.id.equals(p.get("to"))) {
                throw new Fail(State.NO_SUCH_GIFT);
            }
            if (!Boolean.TRUE.equals(p.get("paid"))) {
                int price = (Integer) p.get("price");
                if (c.user.diamonds < price) {
                    // the chat reads this endpoint's own code for a short balance (ChatViewModel.unlockMedia)
                    throw new Fail(67003);
                }
                c.user.diamonds -= price;
                State.User owner = state.users.get((String) p.get("owner"));
                if (owner != null) {
                    owner.crystal += price;
                }
                state.record(c.user, 2, 4, price, "paid picture or video");
                p.put("paid", true);
            }
            return map("id", c.str("id"), "url", p.get("url"));
        });
    }

    // ---- reports ----

    /** The reasons the operators offer, each with its finer reasons. */
    private static final Object[][] REPORT_REASONS = {
            {1, "Harassment", new Object[][]{{101, "Abusive words"}, {102, "Unwanted contact"}}},
            {2, "Fraud", new Object[][]{{201, "Asks for money"}, {202, "Fake identity"}}},
            {3, "Inappropriate content", new Object[0][]},
            {4, "Other", new Object[0][]},
    };

    private void reports() {
        on("GET", "/v1/report/reason/types", c -> {
            List<Object> types = new ArrayList<>();
            for (Object[] r : REPORT_REASONS) {
                List<Object> sub = new ArrayList<>();
                for (Object[] s : (Object[][]) r[2]) {
                    sub.add(map("type", s[0], "name", s[1], "sub", null));
                }
                types.add(map("type", r[0], "name", r[1], "sub", sub));
            }
            return types;
        });
        on("POST", "/v1/report/commit", c -> {
            String target = c.need("target_id");
            if (c.integer("target_type", 0) == 1) {
                other(target);
            }
            String reason = c.str("reason");
            state.reports.add(map("reporter", c.user.id, "target_type", c.integer("target_type", 0),
                    "target_id", target, "reason", reason == null ? "" : reason,
                    "reasonType", c.str("reasonType"), "reportSubType", c.str("reportSubType"),
                    "reportImages", c.body.get("reportImages") == null ? null : c.body.get("reportImages").toString()));
            return "";
        });
    }

    // ---- web: a page's operate token, the PC login by QR code, mini-programs ----

    private void web() {
        on("GET", "/v1/openapi/operatetoken", c -> {
            if (c.user.operateToken == null) {
                c.user.operateToken = state.token();
            }
            return c.user.operateToken;
        });
        // The phone scanned a code of the PC's login page: what it asks for (3, a login on the PC).
        on("POST", "/v1/user/qrcode/login/info", c -> {
            pcLogin(c);
            return map("type", 3, "info", GSON.toJson(map("name", "PC", "avatar", "")));
        });
        // Operation 1 confirms the login as this user, 2 cancels the code.
        on("POST", "/v1/user/qrcode/login/authorize", c -> {
            String code = pcLogin(c);
            int operation = c.integer("operation", 0);
            if (operation == 1) {
                state.pcLogins.put(code, c.user.id);
            } else if (operation == 2) {
                state.pcLogins.remove(code);
            } else {
                throw new Fail(State.INVALID_PARAM);
            }
            return "";
        });
        on("POST", "/v1/user/pc/logout", c -> {
            if (!state.pcLogins.values().removeIf(c.user.id::equals)) {
                throw new Fail(66011);
            }
            return "";
        });
        open("GET", "/v1/miniprog/guest/list", c -> state.miniPrograms);
        // Following an official account (a type of 100 to 199, database/constants/FriendType); any other id is none.
        on("PUT", "/v1/official/favor/{official_id}", c -> {
            c.user.follows.add(official(c).id);
            return "";
        });
        on("DELETE", "/v1/official/favor/{official_id}", c -> {
            c.user.follows.remove(official(c).id);
            return "";
        });
    }

    private State.User official(Call c) {
        State.User u = state.users.get(c.path.get("official_id"));
        if (u == null || u.type < 100 || u.type >= 200) {
            throw new Fail(State.FRIEND_NO_USER);
        }
        return u;
    }

    /** The code of a PC login that is waiting for its confirmation; 42060 (invalid) otherwise. */
    private String pcLogin(Call c) {
        String code = c.need("qr_code_data");
        if (!state.pcLogins.containsKey(code) || state.pcLogins.get(code) != null) {
            throw new Fail(42060);
        }
        return code;
    }

    // ---- devices and the rest of what the start calls ----

    /** The pages of ResponseH5Config, with the query of those that the app fills in. */
    private static final String[] H5_PAGES = {"auditHomePage?tk=%s", "articleAudit", "avatarAudit", "photoAlbum",
            "authenticationAudit", "vcodeAction", "userAgreement", "privacyAgreement", "myWallet?userid=%s",
            "walletInvitejoin?id=%s", "walletInviterules", "goldRules", "redirectChange?type=&id=%s", "myIncome",
            "incomeStatement", "greetingCard?cardId=%s&cardType=%s&cardNumber=%s", "addfriends", "createdRoom?room=%s",
            "cratedUser?user=%s", "shareArticle?ticker=%s", "officialAccountDetail?ticker=%s", "aboutOfficialAccount",
            "diamondDesc", "rechargeAgreement", "talkExplain", "cancellationAgreement", "giftDesc", "helpAndFeedback",
            "anchorAgreement", "unionEntrance", "femaleFreeReward", "maleFreeReward", "priceDesc"};

    private void misc() {
        Handler pushToken = c -> {
            String t = c.str("token", "gcm_id", "umen_id", "device_token");
            if (t == null) {
                throw new Fail(State.INVALID_PARAM);
            }
            c.user.pushToken = t;
            return "";
        };
        on("POST", "/v1/device/push/token", pushToken);
        on("POST", "/v1/device/gcm", pushToken);
        on("POST", "/v1/device/umen", pushToken);
        on("PUT", "/v1/device/lang", c -> null);
        on("POST", "/v1/device/sync/notificationConfig", c -> {
            for (Map.Entry<String, JsonElement> e : c.body.entrySet()) {
                c.user.notificationConfig.put(e.getKey(), e.getValue().toString());
            }
            return "";
        });
        // The operators set no splash, banner or country line here.
        open("POST", "/v1/startup/splash", c -> null);
        on("GET", "/v1/banner/{type}", c -> new ArrayList<>());
        // The addresses of the app's web pages (ResponseH5Config), each one of this server's own
        // pages; the %s slots are filled by the app (user id, ticker, card, ...).
        open("GET", "/v1/sys/guest/actions", c -> {
            Map<String, Object> pages = new LinkedHashMap<>();
            for (String page : H5_PAGES) {
                String[] p = page.split("\\?", 2);
                pages.put(p[0], baseUrl.get() + "web/" + p[0] + (p.length > 1 ? "?" + p[1] : ""));
            }
            return pages;
        });
        // The in-app browser opens only http(s) addresses; this server's own pages are trusted most.
        on("GET", "/v1/url/verify", c -> {
            okhttp3.HttpUrl url = okhttp3.HttpUrl.parse(String.valueOf(c.request.getRequestUrl().queryParameter("url")));
            if (url == null) {
                throw new Fail(State.INVALID_PARAM);
            }
            okhttp3.HttpUrl self = okhttp3.HttpUrl.parse(baseUrl.get());
            return map("trustLevel", self != null && self.host().equals(url.host()) ? 2 : 1);
        });
        open("GET", "/web/{page}", c -> new MockResponse().setHeader("Content-Type", "text/html; charset=utf-8")
                .setBody("<html><head><title>" + c.path.get("page") + "</title></head><body><h1>"
                        + c.path.get("page") + "</h1></body></html>"));
        open("GET", "/v1/area/telcode", c -> new String[]{"CN", "US", "GB", "SA", "KH", "IN", "ID", "PH"});
    }

    // ---- do-not-disturb per chat, system notices, word animations ----

    private void messagePart() {
        // One friend's mode ({friend_id, dnd_mode}) is set; a list of user_ids is answered with their modes.
        on("POST", "/v1/friends/settings", c -> {
            if (c.body.has("user_ids")) {
                List<Object> users = new ArrayList<>();
                for (JsonElement id : c.body.getAsJsonArray("user_ids")) {
                    users.add(map("user_id", id.getAsString(), "dnd", c.user.dnd.contains(id.getAsString()),
                            "blocked", c.user.blocked.contains(id.getAsString())));
                }
                return map("users", users);
            }
            State.User friend = other(c.need("friend_id"));
            if (c.integer("dnd_mode", 0) == 1) {
                c.user.dnd.add(friend.id);
            } else {
                c.user.dnd.remove(friend.id);
            }
            c.user.contactsVersion++;
            return "";
        });
        // Notices after the offset (after the last one reported read when there is none), 20 a page.
        on("POST", "/v1/message/user/notice/system/page", c -> {
            String offset = c.str("offset");
            long after = offset == null || offset.isEmpty() ? c.user.noticesConsumed : Long.parseLong(offset);
            int limit = c.integer("limit", 20);
            List<Object> page = new ArrayList<>();
            for (Map<String, Object> n : c.user.notices) {
                if (Long.parseLong((String) n.get("id")) > after && page.size() < limit) {
                    page.add(n);
                }
            }
            String next = page.isEmpty() ? offset : (String) ((Map<?, ?>) page.get(page.size() - 1)).get("id");
            return map("list", page, "offset", next);
        });
        // The word animations published after the version the app holds.
        on("POST", "/v1/words/animation/list", c -> {
            long since = Long.parseLong(c.str("version") == null ? "0" : c.str("version"));
            List<Object> changed = new ArrayList<>();
            for (Map<String, Object> anim : state.wordAnims) {
                if ((Long) anim.get("version") > since) {
                    changed.add(anim);
                }
            }
            return map("version", state.wordAnimsVersion, "deletedIds", new ArrayList<>(), "resources", changed);
        });
        on("POST", "/v1/message/user/notice/report/consumed", c -> {
            String offset = c.str("offset");
            if (offset != null && !offset.isEmpty()) {
                c.user.noticesConsumed = Math.max(c.user.noticesConsumed, Long.parseLong(offset));
            }
            return true;
        });

        // A text translated into the language of the device that asks
        // (X-DEVICE: version,language,...); the emoji packs the operators published, a page after
        // the offset with the first subCount pictures of each, a pack's pictures, downloads counted.
        on("POST", "/v1/translate/text", c -> {
            String[] device = String.valueOf(c.request.getHeader("X-DEVICE")).split(",");
            return map("result", translate(c.need("text"), device.length > 1 ? device[1] : "en"));
        });
        // The quick phrases published for the language of the asking device, with their version.
        on("GET", "/v1/wordArtConfig/getUserWordArtList", c -> {
            String[] device = String.valueOf(c.request.getHeader("X-DEVICE")).split(",");
            String lang = device.length > 1 ? device[1].split("-")[0] : "en";
            List<Object> list = new ArrayList<>();
            for (String p : state.phrases.getOrDefault(lang, new ArrayList<>())) {
                list.add(map("id", String.valueOf(list.size() + 1), "content", p));
            }
            return map("version", state.phrasesVersion, "list", list);
        });
        // Official events, newest first, a page after the offset; each ended once past its end
        // (status 2, else 1) and read once the user opened it.
        on("POST", "/v1/official/event", c -> {
            int from = c.str("offset") == null || c.str("offset").isEmpty() ? 0 : Integer.parseInt(c.str("offset"));
            List<Object> page = new ArrayList<>();
            for (Map<String, Object> e : state.officialEvents.subList(Math.min(from, state.officialEvents.size()),
                    Math.min(from + c.integer("size", 20), state.officialEvents.size()))) {
                page.add(map("id", e.get("id"), "title", e.get("title"), "titleSub", e.get("titleSub"),
                        "imageUrl", e.get("imageUrl"), "actUrl", e.get("actUrl"), "publishTime", e.get("publishTime"),
                        "isup", false, "isRead", c.user.eventsRead.contains((String) e.get("id")), "status", eventStatus(e)));
            }
            return map("offset", String.valueOf(from + page.size()), "events", page);
        });
        on("GET", "/v1/official/event/status/{id}", c -> {
            Map<String, Object> e = officialEvent(c.path.get("id"));
            c.user.eventsRead.add((String) e.get("id"));
            return map("status", eventStatus(e));
        });
        on("POST", "/v1/official/event/detail/{id}", c -> map("content", officialEvent(c.path.get("id")).get("content")));
        on("POST", "/v1/emot/gif/category/list", c -> {
            long after = c.str("offset") == null || c.str("offset").isEmpty() ? 0 : Long.parseLong(c.str("offset"));
            List<Object> page = new ArrayList<>();
            for (Map<String, Object> pack : state.emojiPacks) {
                if ((Long) pack.get("id") > after && page.size() < c.integer("size", 20)) {
                    Map<String, Object> shown = new LinkedHashMap<>(pack);
                    List<?> all = (List<?>) pack.get("resources");
                    shown.put("resources", all.subList(0, Math.min(all.size(), c.integer("subCount", 6))));
                    page.add(shown);
                    after = (Long) pack.get("id");
                }
            }
            return map("offset", String.valueOf(after), "categories", page);
        });
        on("GET", "/v1/emot/gif/category/detail/{categoryId}", c -> emojiPack(c.path.get("categoryId")).get("resources"));
        on("POST", "/v1/emot/gif/statis", c -> {
            for (JsonElement stat : c.body.has("statis") ? c.body.getAsJsonArray("statis") : new JsonArray()) {
                emojiPack(stat.getAsJsonObject().get("id").getAsString()).merge("downloads",
                        stat.getAsJsonObject().get("count").getAsInt(), (a, b) -> (Integer) a + (Integer) b);
            }
            return "";
        });
    }

    private Map<String, Object> emojiPack(String id) {
        for (Map<String, Object> pack : state.emojiPacks) {
            if (String.valueOf(pack.get("id")).equals(id)) {
                return pack;
            }
        }
        throw new Fail(State.INVALID_PARAM);
    }

    /** Chinese and English words and phrases of the translation table, each with its meaning. */
    private static final String[][] WORDS = {{"你好", "hello"}, {"朋友", "friend"}, {"谢谢", "thank you"},
            {"早上好", "good morning"}, {"晚安", "good night"}, {"明天", "tomorrow"}, {"见", "see"}, {"我", "I"},
            {"爱", "love"}, {"你", "you"}};

    /**
     * The text in the language asked for (Chinese for zh*, else English): the longest phrase of the
     * table at each place is replaced by its meaning; what the table lacks stays as it is.
     */
    static String translate(String text, String to) {
        int from = to.toLowerCase(java.util.Locale.ROOT).startsWith("zh") ? 1 : 0;
        List<String> parts = new ArrayList<>();
        StringBuilder rest = new StringBuilder();
        for (int i = 0; i < text.length(); ) {
            String[] best = null;
            for (String[] w : WORDS) {
                int end = i + w[from].length();
                boolean whole = from == 0 || end >= text.length() || !Character.isLetter(text.charAt(end));
                if (whole && text.regionMatches(true, i, w[from], 0, w[from].length())
                        && (best == null || w[from].length() > best[from].length())) {
                    best = w;
                }
            }
            if (best == null) {
                rest.append(text.charAt(i++));
                continue;
            }
            if (!rest.toString().trim().isEmpty()) {
                parts.add(rest.toString().trim());
            }
            rest.setLength(0);
            parts.add(best[1 - from]);
            i += best[from].length();
        }
        if (!rest.toString().trim().isEmpty()) {
            parts.add(rest.toString().trim());
        }
        return String.join(from == 1 ? "" : " ", parts);
    }

    private Map<String, Object> officialEvent(String id) {
        for (Map<String, Object> e : state.officialEvents) {
            if (e.get("id").equals(id)) {
                return e;
            }
        }
        throw new Fail(State.INVALID_PARAM);
    }

    private static int eventStatus(Map<String, Object> e) {
        long endsAt = (Long) e.get("endsAt");
        return endsAt > 0 && System.currentTimeMillis() >= endsAt ? 2 : 1;
    }

    // ---- a third-party app's authorization (login/sdk/net/SdkAuthApi) ----

    private void sdkAuth() {
        // The signed-in user is sent to the authorization page of the client that asked; the
        // request waits under the page's code.
        on("POST", "/v1/openapi/authurl", c -> {
            String client = c.need("clientId");
            String code = state.token();
            state.authRequests.put(code, map("user", c.user.id, "clientId", client, "lang", c.str("lang"),
                    "state", c.str("state")));
            return baseUrl.get() + "web/authorize?oauthScene=APP&code=" + code;
        });
        // Sign-in with a Google (4) or Facebook (2) account: the account is known by the platform
        // and the subject of its token (a JWT's "sub"; the platform's keys cannot be had here, so
        // its signature is not checked), a Facebook account by the Graph account id of its access
        // token; its first sign-in makes a new user.
        open("POST", "/v1/auth/external/login", c -> {
            int platform = c.integer("platform", 0);
            String subject = platform == 2 ? FacebookGraph.accountId(c.need("platformToken"))
                    : subject(c.need("platformToken"));
            if (subject == null) {
                throw new Fail(State.INVALID_PARAM);
            }
            String account = platform + ":" + subject;
            State.User u = state.users.get(state.externalAccounts.get(account));
            boolean isNew = u == null;
            if (isNew) {
                u = state.newUser(null);
                state.externalAccounts.put(account, u.id);
            }
            final String id = u.id;
            String deviceId = state.token().substring(0, 16);
            state.tokens.values().removeIf(id::equals);
            relay.kickedOut(id, deviceId);
            String token = state.token();
            state.tokens.put(token, u.id);
            return map("device_id", deviceId, "is_new", isNew, "token", token,
                    "user_id", u.id, "username", u.username(), "nick_name", u.nick, "avatar", u.avatar,
                    "birthday", u.birthday, "gender", u.gender, "type", u.type, "flags", new ArrayList<>());
        });
    }

    // Upstream SMS (login/network/LoginApiService): the user texts the code shown to the server's
    // number (StandInServer.receiveSms); the ticket is then good for one sign-in of that mobile.
    private void upstreamSms() {
        open("POST", "/v1/vcode/guest/guard/upMode/reset", c -> {
            String code = String.valueOf(100000 + Math.floorMod(state.token().hashCode(), 900000));
            state.upstream.put(c.need("ticket"), new String[]{c.need("mobile"), code, null});
            return map("recipient", map("mobile", State.SMS_NUMBER, "code", code), "interval", 1, "expire", 300);
        });
        open("POST", "/v1/vcode/guest/guard/upMode/check", c -> {
            String[] up = state.upstream.get(c.need("ticket"));
            if (up == null || !up[0].equals(c.need("mobile")) || up[2] == null) {
                throw new Fail(State.VCODE_INVALID);
            }
            return "";
        });
    }

    // ---- camera props (the video editor's effects), by category and scene ----

    private void editorPart() {
        // The categories that hold props for the scene, as props themselves (id and name).
        on("GET", "/v1/camera/prop/category/{scene}", c -> {
            Map<Object, Object> categories = new LinkedHashMap<>();
            for (Map<String, Object> prop : state.props) {
                if (prop.get("scene").toString().equals(c.path.get("scene"))) {
                    categories.putIfAbsent(prop.get("categoryId"), map("id", prop.get("categoryId"), "name", prop.get("category")));
                }
            }
            return new ArrayList<>(categories.values());
        });
        // The props of one category for the scene: id, name, thumbnail and the zip to download.
        on("GET", "/v1/camera/prop/{categoryId}/{scene}", c -> {
            List<Object> props = new ArrayList<>();
            for (Map<String, Object> prop : state.props) {
                if (prop.get("categoryId").toString().equals(c.path.get("categoryId"))
                        && prop.get("scene").toString().equals(c.path.get("scene"))) {
                    props.add(map("id", prop.get("id"), "name", prop.get("name"),
                            "thumbnailUrl", prop.get("thumbnailUrl"), "srcUrl", prop.get("srcUrl")));
                }
            }
            return props;
        });
    }

    // ---- camera filters, by category ----

    private void cameraPart() {
        // The categories that hold filters (id and name), before the filters of one category.
        on("GET", "/v1/camera/filter/category", c -> {
            Map<Object, Object> categories = new LinkedHashMap<>();
            for (Map<String, Object> filter : state.filters) {
                categories.putIfAbsent(filter.get("categoryId"), map("id", filter.get("categoryId"), "name", filter.get("category")));
            }
            return new ArrayList<>(categories.values());
        });
        // The filters of one category: id, name, thumbnail and the zip to download.
        on("GET", "/v1/camera/filter/{categoryId}", c -> inCategory(state.filters, c.path.get("categoryId")));
        // Photo frames, as filters: the categories that hold frames, the frames of one category
        // (the picture to download), and a count of each frame's uses.
        on("GET", "/v1/camera/photo/frame/category", c -> {
            Map<Object, Object> categories = new LinkedHashMap<>();
            for (Map<String, Object> frame : state.frames) {
                categories.putIfAbsent(frame.get("categoryId"), map("id", frame.get("categoryId"), "name", frame.get("category")));
            }
            return new ArrayList<>(categories.values());
        });
        on("GET", "/v1/camera/photo/frame/{categoryId}", c -> inCategory(state.frames, c.path.get("categoryId")));
        on("POST", "/v1/camera/photo/frame/statis/{id}", c -> {
            for (Map<String, Object> frame : state.frames) {
                if (frame.get("id").toString().equals(c.path.get("id"))) {
                    frame.merge("uses", 1, (a, b) -> (Integer) a + (Integer) b);
                    return null;
                }
            }
            throw new Fail(State.INVALID_PARAM);
        });
    }

    // ---- music, by category ----

    private void musicPart() {
        // The categories that hold music (id and name), all in one page.
        on("GET", "/v1/music/category/list/{limit}/{offset}", c -> {
            Map<Object, Object> categories = new LinkedHashMap<>();
            for (Map<String, Object> music : state.music) {
                categories.putIfAbsent(music.get("categoryId"), map("id", music.get("categoryId").toString(), "name", music.get("category")));
            }
            return map("offset", "", "list", new ArrayList<>(categories.values()));
        });
        // A page of the music of a category (of all music without one) from the offset; the next
        // page's offset comes back with it.
        on("POST", "/v1/music/list", c -> {
            String category = c.str("catagoryId");
            int offset = c.integer("offset", 0);
            int limit = c.integer("limit", 20);
            List<Object> list = new ArrayList<>();
            int at = 0;
            for (Map<String, Object> music : state.music) {
                if ((category == null || category.isEmpty() || music.get("categoryId").toString().equals(category))
                        && at++ >= offset && list.size() < limit) {
                    list.add(map("id", music.get("id").toString(), "name", music.get("name"), "icon", music.get("thumbnailUrl"),
                            "fileUrl", music.get("srcUrl"), "fileMd5", music.get("fileMd5"), "created", music.get("created"),
                            "duration", music.get("duration")));
                }
            }
            return map("offset", String.valueOf(offset + list.size()), "list", list);
        });
    }

    /** The items of one category of a camera list: id, name, thumbnail and the file to download. */
    private static List<Object> inCategory(List<Map<String, Object>> items, String categoryId) {
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> item : items) {
            if (item.get("categoryId").toString().equals(categoryId)) {
                list.add(map("id", item.get("id"), "name", item.get("name"),
                        "thumbnailUrl", item.get("thumbnailUrl"), "srcUrl", item.get("srcUrl")));
            }
        }
        return list;
    }

    private static String subject(String token) {
        String[] parts = token.split("\\.");
        if (parts.length == 3) {
            try {
                JsonElement sub = JsonParser.parseString(new String(Base64.getUrlDecoder().decode(parts[1]),
                        StandardCharsets.UTF_8)).getAsJsonObject().get("sub");
                if (sub != null) {
                    return sub.getAsString();
                }
            } catch (RuntimeException e) {
                // not a JWT: the token itself names the account
            }
        }
        return token;
    }
}
