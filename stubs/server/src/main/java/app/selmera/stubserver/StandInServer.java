/*
 * Stand-in for the app's backend, which cannot be had here: one in-memory server on OkHttp's
 * MockWebServer, bound to 127.0.0.1 on a free port, serving the HTTP API (Api) and the chat
 * WebSocket (Relay) from one State. Point the app at it with the system property
 * selmera.apiUrl = baseUrl() before the app starts (ServerEnvironment reads it).
 */
package app.selmera.stubserver;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

public final class StandInServer {
    private final MockWebServer server = new MockWebServer();
    private final State state = new State();
    private final Relay relay = new Relay(state);
    private final Api api = new Api(state, relay, this::baseUrl);

    private StandInServer() {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getRequestUrl() == null ? "" : request.getRequestUrl().encodedPath();
                if ("/v1/websocket/connect".equals(path)) {
                    return connect(request);
                }
                return api.dispatch(request);
            }
        });
    }

    /** Starts a server on 127.0.0.1 and a free port. */
    public static StandInServer start() {
        StandInServer s = new StandInServer();
        try {
            s.server.start(InetAddress.getByName("127.0.0.1"), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return s;
    }

    /** The API base, e.g. http://127.0.0.1:40123/ (ends with '/'). */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getPort() + "/";
    }

    public void shutdown() {
        relay.closeAll();
        try {
            server.shutdown();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * The verification code last sent to a mobile, as the phone would receive it by SMS; null
     * when none was sent.
     */
    public String sentCode(String mobile) {
        synchronized (state) {
            State.Code c = state.codes.get(mobile);
            return c == null || c.code.isEmpty() ? null : c.code;
        }
    }

    /** Lets this much time pass on the server's clock of codes (one a minute, good for ten). */
    public void passTime(long millis) {
        synchronized (state) {
            state.passed += millis;
        }
    }

    /**
     * An operator's credit of diamonds to an account (what a paid recharge would give); the API
     * offers no way to it, and it is not a payment.
     */
    public void creditDiamonds(String userId, int diamonds) {
        synchronized (state) {
            State.User u = state.users.get(userId);
            if (u == null) {
                throw new IllegalArgumentException("no user " + userId);
            }
            boolean first = u.diamondRecords.isEmpty();
            u.diamonds += diamonds;
            state.record(u, 1, 2, diamonds, "operator credit");
            if (first) {
                // no longer a first charge: the user's first-charge set-up changes
                relay.sendSettings(u);
            }
        }
    }

    /**
     * An operator's first-charge offer to a user (told in the app settings' ext data, as
     * first_recharge_item): the recharge product payId with rechargeDiscount percent more
     * diamonds, for its price; it is the user's first charge while the user has no diamond record.
     */
    public void offerFirstCharge(String userId, String payId, int rechargeDiscount) {
        synchronized (state) {
            State.User u = state.users.get(userId);
            Integer diamonds = state.rechargeProducts.get(payId);
            if (u == null || diamonds == null) {
                throw new IllegalArgumentException("no user " + userId + " or product " + payId);
            }
            u.offerPayId = payId;
            u.offerDiscount = rechargeDiscount;
            relay.sendSettings(u);
        }
    }

    /**
     * An operator's warning to a user during a call (custom notice 9999 with the call's token);
     * whether the user was in a call.
     */
    public boolean warnInCall(String userId, String message) {
        return relay.warnInCall(userId, message);
    }

    /**
     * The operators' review of a user's real-person video: passed makes the account
     * verified (identificationStatus 2), else refused (3); the video no longer waits for review.
     */
    public void reviewRealPerson(String userId, boolean passed) {
        synchronized (state) {
            State.User u = state.users.get(userId);
            if (u == null) {
                throw new IllegalArgumentException("no user " + userId);
            }
            u.identificationStatus = passed ? 2 : 3;
            u.identificationVerifyStatus = 0;
        }
    }

    /**
     * An operator sets the type of an account: 10 makes it a host, whom a user pays
     * by the minute to call and may book; the API offers no way to it.
     */
    public void setUserType(String userId, int type) {
        synchronized (state) {
            State.User u = state.users.get(userId);
            if (u == null) {
                throw new IllegalArgumentException("no user " + userId);
            }
            u.type = type;
        }
    }

    /**
     * An operator's system notice to a user: it waits in the user's notice list;
     * actionText and actionUrl may be null.
     */
    public void postNotice(String userId, String content, String actionText, String actionUrl) {
        synchronized (state) {
            State.User u = state.users.get(userId);
            if (u == null) {
                throw new IllegalArgumentException("no user " + userId);
            }
            java.util.Map<String, Object> notice = new java.util.LinkedHashMap<>();
            notice.put("id", String.valueOf(state.nextId()));
            notice.put("content", content);
            notice.put("actionText", actionText);
            notice.put("actionUrl", actionUrl);
            notice.put("timestamp", state.now());
            notice.put("type", 0);
            u.notices.add(notice);
        }
    }

    /**
     * An operator's word animation: a zip with a Lottie data.json (and its images/)
     * that plays in a chat when a message holds one of the keywords (separated by ';').
     */
    public void publishWordAnimation(String keywords, boolean fullMatch, byte[] zip) {
        synchronized (state) {
            String file = state.token();
            state.uploads.put(file, zip);
            state.uploadTypes.put(file, "application/zip");
            java.util.Map<String, Object> anim = new java.util.LinkedHashMap<>();
            anim.put("id", state.wordAnims.size() + 1);
            anim.put("keyWord", keywords);
            anim.put("matchMode", fullMatch ? 1 : 2);
            anim.put("deleted", false);
            anim.put("resourcesUrl", baseUrl() + "files/" + file);
            anim.put("version", ++state.wordAnimsVersion);
            state.wordAnims.add(anim);
        }
    }

    /**
     * An operator's camera prop: a zip with the effect's file (an .svga, .pag or
     * .png) put in a category, for a scene (2: the video editor's effects). Props of a category
     * name share its id. Answers the prop's id.
     */
    public long publishProp(String category, int scene, String name, byte[] zip) {
        synchronized (state) {
            java.util.Map<String, Object> prop = publishZip(state.props, 100, category, name, zip, "application/zip");
            prop.put("scene", scene);
            return (Long) prop.get("id");
        }
    }

    /**
     * An operator's camera filter: a zip with the filter's lookup image (.png) put
     * in a category. Filters of a category name share its id. Answers the filter's id.
     */
    public long publishFilter(String category, String name, byte[] zip) {
        synchronized (state) {
            return (Long) publishZip(state.filters, 200, category, name, zip, "application/zip").get("id");
        }
    }

    /**
     * An operator's photo frame: a picture (.png) laid over a photo, put in a
     * category; the app downloads it as a zip holding name.png, with the picture as its thumbnail.
     * Frames of a category name share its id. Answers the frame's id.
     */
    public long publishFrame(String category, String name, byte[] png) {
        synchronized (state) {
            java.io.ByteArrayOutputStream zip = new java.io.ByteArrayOutputStream();
            try (java.util.zip.ZipOutputStream out = new java.util.zip.ZipOutputStream(zip)) {
                out.putNextEntry(new java.util.zip.ZipEntry(name + ".png"));
                out.write(png);
                out.closeEntry();
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
            java.util.Map<String, Object> frame = publishZip(state.frames, 300, category, name, zip.toByteArray(), "application/zip");
            String thumbnail = state.token();
            state.uploads.put(thumbnail, png);
            state.uploadTypes.put(thumbnail, "image/png");
            frame.put("thumbnailUrl", baseUrl() + "files/" + thumbnail);
            return (Long) frame.get("id");
        }
    }

    /**
     * An operator's music: an audio file of durationMs, offered in a category
     * on the music page's recommended tab. Music of a category name shares its id. Answers the
     * music's id.
     */
    public long publishMusic(String category, String name, long durationMs, String type, byte[] audio) {
        synchronized (state) {
            java.util.Map<String, Object> music = publishZip(state.music, 400, category, name, audio, type);
            music.put("fileMd5", md5(audio));
            music.put("duration", durationMs);
            music.put("created", String.valueOf(state.now()));
            return (Long) music.get("id");
        }
    }

    /**
     * A file (a zip, or a piece of music) put where the app downloads it and listed as the next
     * item of a camera list; items of a category name share its id, the first new category's id
     * counting from firstCategoryId.
     */
    private java.util.Map<String, Object> publishZip(java.util.List<java.util.Map<String, Object>> list,
            long firstCategoryId, String category, String name, byte[] zip, String type) {
        String file = state.token();
        state.uploads.put(file, zip);
        state.uploadTypes.put(file, type);
        long categoryId = firstCategoryId + list.size();
        for (java.util.Map<String, Object> item : list) {
            if (item.get("category").equals(category)) {
                categoryId = (Long) item.get("categoryId");
            }
        }
        java.util.Map<String, Object> item = new java.util.LinkedHashMap<>();
        item.put("id", (long) list.size() + 1);
        item.put("name", name);
        item.put("category", category);
        item.put("categoryId", categoryId);
        item.put("thumbnailUrl", null);
        item.put("srcUrl", baseUrl() + "files/" + file);
        list.add(item);
        return item;
    }

    /**
     * What the PC's login page does first: it asks for a login code and shows it as a QR code for
     * the phone to scan. The code waits for a signed-in phone to confirm it.
     */
    public String pcLoginCode() {
        synchronized (state) {
            String code = "pclogin:" + state.token();
            state.pcLogins.put(code, null);
            return code;
        }
    }

    /** The user id that confirmed this PC login code on the phone; null while none did. */
    public String pcLoginUser(String code) {
        synchronized (state) {
            return state.pcLogins.get(code);
        }
    }

    /**
     * An operator's release of a mini-program: its package (a .wgt zip) is stored for download and
     * listed under the page key it opens at, for the app's platform (11).
     */
    public void publishMiniProgram(String appId, String key, int versionCode, byte[] wgt) {
        synchronized (state) {
            String id = state.token();
            state.uploads.put(id, wgt);
            state.uploadTypes.put(id, "application/octet-stream");
            java.util.Map<String, Object> page = new java.util.LinkedHashMap<>();
            page.put("key", key);
            java.util.Map<String, Object> program = new java.util.LinkedHashMap<>();
            program.put("appid", appId);
            program.put("pos", java.util.List.of(page));
            program.put("platforms", java.util.List.of(11));
            program.put("md5", md5(wgt));
            program.put("force", false);
            program.put("url", baseUrl() + "files/" + id);
            program.put("versionCode", versionCode);
            state.miniPrograms.add(program);
        }
    }

    /**
     * An operator's release of a new app version (forced or optional, with its download address
     * and what changed): the connected apps are told now, the others when they connect.
     */
    public void publishAppVersion(String version, boolean forced, String updateUrl, String log) {
        relay.publishVersion(app.selmera.stubserver.proto.WebSocketProtos.SystemNoticeMessage.AppVersionMessage
                .newBuilder().setVersion(version).setUpdateModeValue(forced ? 1 : 0).setUpdateUrl(updateUrl)
                .setUpdateLog(Relay.utf8(log)).build());
    }

    /**
     * A text message from a phone to the server's number (upstream SMS); it verifies each upstream
     * sign-in of that phone whose code it holds. Whether any was verified.
     */
    public boolean receiveSms(String from, String to, String text) {
        synchronized (state) {
            boolean verified = false;
            for (String[] up : state.upstream.values()) {
                if (State.SMS_NUMBER.equals(to) && up[0].equals(from) && up[1].equals(text.trim())) {
                    up[2] = text;
                    verified = true;
                }
            }
            return verified;
        }
    }

    /** The third-party authorization asked for under this code (user, clientId, lang, state); null if none. */
    public java.util.Map<String, Object> authRequest(String code) {
        synchronized (state) {
            java.util.Map<String, Object> r = state.authRequests.get(code);
            return r == null ? null : new java.util.LinkedHashMap<>(r);
        }
    }


    // Translation settings and emoji packs, set by the operators

    /** The operators' app settings: whether messages may be translated as text and as speech. */
    public void setTranslation(boolean text, boolean speech) {
        relay.publishSettings(app.selmera.stubserver.proto.WebSocketProtos.SystemNoticeMessage.AppSettings.newBuilder()
                .setTranslation(app.selmera.stubserver.proto.WebSocketProtos.SystemNoticeMessage.AppSettings
                        .TranslationSettings.newBuilder().setText(text).setSpeech(speech)).build());
    }

    /**
     * An operators' emoji pack: its icon and pictures are stored for download; the pack list offers
     * it with its pictures, each with the md5 of its bytes.
     */
    public void publishEmojiPack(String name, byte[] icon, byte[]... pictures) {
        synchronized (state) {
            long id = state.emojiPacks.size() + 1;
            java.util.List<Object> resources = new java.util.ArrayList<>();
            for (int i = 0; i < pictures.length; i++) {
                java.util.Map<String, Object> r = new java.util.LinkedHashMap<>();
                r.put("name", name + " " + (i + 1));
                r.put("url", stored(pictures[i]));
                r.put("md5", md5(pictures[i]));
                r.put("sequence", i + 1);
                r.put("id", id * 1000 + i + 1);
                resources.add(r);
            }
            java.util.Map<String, Object> pack = new java.util.LinkedHashMap<>();
            pack.put("id", id);
            pack.put("name", name);
            pack.put("icon", stored(icon));
            pack.put("total", pictures.length);
            pack.put("resources", resources);
            state.emojiPacks.add(pack);
        }
    }

    /**
     * An operators' official event: its cover picture stored for download, the page it opens
     * (actUrl) and its detail text; it runs until endsAt (ms, 0 for no end). Its id.
     */
    public String publishOfficialEvent(String title, String titleSub, byte[] cover, String actUrl, String content,
                                       long endsAt) {
        synchronized (state) {
            java.util.Map<String, Object> event = new java.util.LinkedHashMap<>();
            event.put("id", String.valueOf(state.nextId()));
            event.put("title", title);
            event.put("titleSub", titleSub);
            event.put("imageUrl", stored(cover));
            event.put("actUrl", actUrl);
            event.put("content", content);
            event.put("publishTime", System.currentTimeMillis());
            event.put("endsAt", endsAt);
            state.officialEvents.add(0, event);
            return (String) event.get("id");
        }
    }

    /**
     * The operators' quick phrases for users of a language ("en" for en-US devices), offered in the
     * chat input; connected users are told of the new version in the app settings.
     */
    public void publishPhrases(String language, String... phrases) {
        synchronized (state) {
            state.phrases.put(language, java.util.Arrays.asList(phrases));
            state.phrasesVersion++;
            for (State.User u : state.users.values()) {
                relay.sendSettings(u);
            }
        }
    }

    /** The feedback categories the operators offer, in order; none is a list the app gets empty. */
    public void setQaCategories(String... names) {
        synchronized (state) {
            api.qaCategories = names;
        }
    }

    private String stored(byte[] png) {
        String file = state.token();
        state.uploads.put(file, png);
        state.uploadTypes.put(file, "image/png");
        return baseUrl() + "files/" + file;
    }

    /** Part mine: the log archives a user reported, oldest first, as uploaded to the URL each report named. */
    public java.util.List<byte[]> errorLogs(String userId) {
        synchronized (state) {
            java.util.List<byte[]> logs = new java.util.ArrayList<>();
            for (java.util.Map<String, Object> f : state.feedback) {
                String url = (String) f.get("log");
                if (userId.equals(f.get("user")) && url != null) {
                    logs.add(state.uploads.get(url.substring(url.lastIndexOf('/') + 1)));
                }
            }
            return logs;
        }
    }

    /** Part contact: the users that this user reported, oldest first. */
    public java.util.List<String> reportedBy(String userId) {
        synchronized (state) {
            java.util.List<String> targets = new java.util.ArrayList<>();
            for (java.util.Map<String, Object> r : state.reports) {
                if (userId.equals(r.get("reporter"))) {
                    targets.add((String) r.get("target_id"));
                }
            }
            return targets;
        }
    }

    /** Part contact: the picture URLs of the reports that this user filed, oldest first. */
    public java.util.List<String> reportPictures(String userId) {
        synchronized (state) {
            java.util.List<String> urls = new java.util.ArrayList<>();
            for (java.util.Map<String, Object> r : state.reports) {
                com.google.gson.JsonElement pictures = r.get("reportImages") == null ? null
                        : com.google.gson.JsonParser.parseString((String) r.get("reportImages"));
                if (userId.equals(r.get("reporter")) && pictures != null && pictures.isJsonArray()) {
                    for (com.google.gson.JsonElement url : pictures.getAsJsonArray()) {
                        urls.add(url.getAsString());
                    }
                }
            }
            return urls;
        }
    }

    private static String md5(byte[] bytes) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : java.security.MessageDigest.getInstance("MD5").digest(bytes)) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The handshake of the chat WebSocket: the URL from GET /v1/websocket/server carries the
     * token; the client must send its X-DEVICE header. 401 makes the client sign in again.
     */
    private MockResponse connect(RecordedRequest request) {
        if (request.getHeader("X-DEVICE") == null || request.getHeader("X-DEVICE").isEmpty()) {
            return new MockResponse().setResponseCode(400);
        }
        State.User user;
        synchronized (state) {
            user = state.userByToken(request.getRequestUrl().queryParameter("token"));
        }
        if (user == null) {
            return new MockResponse().setResponseCode(401);
        }
        return new MockResponse().withWebSocketUpgrade(relay.listenerFor(user));
    }
}
