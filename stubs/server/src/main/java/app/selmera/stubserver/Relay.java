/*
 * Stand-in for the app's chat server (part of StandInServer): the WebSocket end that the app's
 * ChatWebSocketClient connects to. Binary WebSocketMessage frames (src/main/proto): PING gets a
 * PONG with the server time; CHAT_MESSAGE is ACKed, checked (target, blacklist), stamped with the
 * sender and relayed to the target, who gets it at once or when next connected (call signalling
 * CallMessage travels the same way, and an answered call to a user who set a price per minute
 * is paid by the caller when it ends, the seconds the balance affords told as it drains, and each
 * side told the call's length when it ends); the
 * sender gets a CHAT_MESSAGE_NOTICE for its seq;
 * CHAT_MESSAGE_NOTICE (read, take back) is ACKed and relayed; a frame stays kept for its user
 * until that user's client ACKs it or fetches it as offline.
 */
package app.selmera.stubserver;

import app.selmera.stubserver.proto.ChatMessages.CallMessage;
import app.selmera.stubserver.proto.ChatMessages.ChatMessage;
import app.selmera.stubserver.proto.WebSocketProtos.ChatMessageNoticeMessage;
import app.selmera.stubserver.proto.WebSocketProtos.SystemNoticeMessage;
import app.selmera.stubserver.proto.WebSocketProtos.UserNoticeMessage;
import app.selmera.stubserver.proto.WebSocketProtos.UserOfflineMessage;
import app.selmera.stubserver.proto.WebSocketProtos.WebSocketMessage;
import com.google.gson.JsonPrimitive;
import com.google.protobuf.ByteString;
import com.google.protobuf.Int64Value;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLite;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

final class Relay {
    /** Close codes the client reads (remote/websocket/WebSocketCodes). */
    static final int CLOSE_ACCOUNT_OFFLINE = 4010, CLOSE_INVALID_MESSAGE = 4020;

    private final State state;
    private final Map<String, WebSocket> sessions = new HashMap<>();

    /** A call between an offer and its end: the caller pays the callee's price per started minute. */
    private static final class Call {
        final String caller, callee;
        final boolean video;
        long answeredAt;
        /** The seconds of the caller's balance last told, while the callee charges (-1 before). */
        int told = -1;

        Call(String caller, String callee, boolean video) {
            this.caller = caller;
            this.callee = callee;
            this.video = video;
        }
    }

    private final Map<String, Call> calls = new HashMap<>();
    /** Tells each charged call's caller, every second, how long the balance still pays for. */
    private final java.util.concurrent.ScheduledExecutorService billingClock =
            java.util.concurrent.Executors.newSingleThreadScheduledExecutor(r -> {
                Thread t = new Thread(r, "stand-in call billing");
                t.setDaemon(true);
                return t;
            });

    Relay(State state) {
        this.state = state;
    }

    /** The listener of one accepted connection of the given user. */
    WebSocketListener listenerFor(State.User user) {
        return new WebSocketListener() {
            @Override
            public void onOpen(WebSocket socket, Response response) {
                synchronized (state) {
                    WebSocket old = sessions.put(user.id, socket);
                    if (old != null) {
                        old.close(CLOSE_ACCOUNT_OFFLINE, "another connection");
                    }
                    resetSent(user);
                    send(socket, frame(WebSocketMessage.Type.USER_NOTICE, userNotice(
                            UserNoticeMessage.Type.USER_SYNC_DATA, syncData(user))));
                    flush(user);
                    if (user.type == 10) {
                        ringLoveBells(user);
                    }
                    sendVersion(user);
                    sendSettings(user);
                }
            }

            @Override
            public void onMessage(WebSocket socket, okio.ByteString bytes) {
                synchronized (state) {
                    if (sessions.get(user.id) != socket) {
                        return;
                    }
                    try {
                        receive(user, socket, WebSocketMessage.parseFrom(bytes.toByteArray()));
                    } catch (InvalidProtocolBufferException e) {
                        socket.close(CLOSE_INVALID_MESSAGE, "invalid message");
                    }
                }
            }

            @Override
            public void onClosing(WebSocket socket, int code, String reason) {
                socket.close(1000, null);
                gone(user, socket);
            }

            @Override
            public void onFailure(WebSocket socket, Throwable t, Response response) {
                gone(user, socket);
            }
        };
    }

    private void gone(State.User user, WebSocket socket) {
        synchronized (state) {
            sessions.remove(user.id, socket);
        }
    }

    boolean online(String userId) {
        synchronized (state) {
            return sessions.containsKey(userId);
        }
    }

    void closeAll() {
        billingClock.shutdownNow();
        synchronized (state) {
            for (WebSocket s : sessions.values()) {
                s.close(1001, "server stops");
            }
            sessions.clear();
        }
    }

    /** Drops the user's connection (logout, token gone). */
    void kick(String userId) {
        synchronized (state) {
            WebSocket s = sessions.remove(userId);
            if (s != null) {
                s.close(CLOSE_ACCOUNT_OFFLINE, "logged out");
            }
        }
    }

    /** A new sign-in of the user on another device: the older connection is told (USER_OFFLINE) and closed. */
    void kickedOut(String userId, String deviceId) {
        synchronized (state) {
            WebSocket s = sessions.remove(userId);
            if (s != null) {
                send(s, frame(WebSocketMessage.Type.USER_OFFLINE, UserOfflineMessage.newBuilder()
                        .setReason(UserOfflineMessage.Reason.KICKED_OUT).setDeviceId(deviceId).build().toByteString()));
                s.close(CLOSE_ACCOUNT_OFFLINE, "signed in on another device");
            }
        }
    }

    private void receive(State.User user, WebSocket socket, WebSocketMessage msg)
            throws InvalidProtocolBufferException {
        switch (msg.getType()) {
            case PING:
                send(socket, WebSocketMessage.newBuilder().setId(msg.getId()).setVersion(1f)
                        .setType(WebSocketMessage.Type.PONG)
                        .setData(Int64Value.of(System.currentTimeMillis()).toByteString()).build());
                break;
            case ACK:
                for (Iterator<State.Pending> it = user.inbox.iterator(); it.hasNext(); ) {
                    if (it.next().id == msg.getId()) {
                        it.remove();
                    }
                }
                break;
            case CHAT_MESSAGE:
                ack(socket, msg.getId());
                chat(user, ChatMessage.parseFrom(msg.getData()));
                break;
            case CHAT_MESSAGE_NOTICE:
                ack(socket, msg.getId());
                chatNotice(user, ChatMessageNoticeMessage.parseFrom(msg.getData()));
                break;
            case ROOM_NOTICE:
                // There are no rooms on this server.
                ack(socket, msg.getId());
                break;
            default:
                break;
        }
    }

    private void ack(WebSocket socket, long id) {
        send(socket, WebSocketMessage.newBuilder().setId(id).setVersion(1f)
                .setType(WebSocketMessage.Type.ACK).build());
    }

    private void chat(State.User from, ChatMessage in) throws InvalidProtocolBufferException {
        long now = System.currentTimeMillis();
        State.User to = state.users.get(in.getToUserId());
        ChatMessageNoticeMessage.Builder notice = ChatMessageNoticeMessage.newBuilder()
                .setSeq(in.getSeq()).setUuid(in.getUuid()).setMsgType(in.getType())
                .setTimestamp(now).setToUserId(in.getToUserId()).setFromUserId(from.id)
                .setToRoomId(in.getToRoomId());
        if (to == null || to == from) {
            deliver(from, WebSocketMessage.Type.CHAT_MESSAGE_NOTICE,
                    notice.setType(ChatMessageNoticeMessage.Type.UNREACHED).build(), 0, false);
            return;
        }
        if (to.blocked.contains(from.id) || from.blocked.contains(to.id)) {
            deliver(from, WebSocketMessage.Type.CHAT_MESSAGE_NOTICE,
                    notice.setType(ChatMessageNoticeMessage.Type.REJECTED)
                            .setToTargetBlocked(to.blocked.contains(from.id)).build(), 0, false);
            return;
        }
        ChatMessage out = in.toBuilder()
                .setFromUserId(from.id)
                .setFromUserNickname(utf8(from.nick))
                .setFromUserAvatar(from.avatar)
                .setFromUserRelation(state.relation(to, from))
                .setTimestamp(in.getTimestamp() == 0 ? now : in.getTimestamp())
                .setToUserNickname(utf8(to.nick))
                .setToUserAvatar(to.avatar)
                .build();
        boolean call = in.getType() == ChatMessage.Type.VOICE_CALL || in.getType() == ChatMessage.Type.VIDEO_CALL;
        boolean keep = true;
        if (call) {
            // Only an offer and a hangup mean anything to a client that comes back later.
            CallMessage cm = CallMessage.parseFrom(in.getContent());
            keep = cm.getType() == CallMessage.Type.OFFER || cm.getType() == CallMessage.Type.HANGUP;
            bill(from, to, cm, in.getType() == ChatMessage.Type.VIDEO_CALL);
        }
        if (!call) {
            state.conversation(from, to.id, out.getTimestamp());
            state.conversation(to, from.id, out.getTimestamp()).unread++;
        }
        boolean live = online(to.id);
        if (keep || live) {
            deliver(to, WebSocketMessage.Type.CHAT_MESSAGE, out, out.getSeq(), keep, from.id);
        }
        deliver(from, WebSocketMessage.Type.CHAT_MESSAGE_NOTICE, notice
                .setType(keep || live ? ChatMessageNoticeMessage.Type.DELIVERED
                        : ChatMessageNoticeMessage.Type.UNDELIVERED)
                .setServerMsgSeq(state.nextId()).setDeliveredUserCount(1).build(), 0, false);
    }

    /** A chat message that the server itself sends on a user's behalf (paid picture or video). */
    void sendAs(State.User from, State.User to, ChatMessage message) {
        synchronized (state) {
            ChatMessage out = message.toBuilder().setFromUserId(from.id).setFromUserNickname(utf8(from.nick))
                    .setFromUserAvatar(from.avatar).setFromUserRelation(state.relation(to, from))
                    .setTimestamp(System.currentTimeMillis()).setToUserId(to.id).build();
            state.conversation(from, to.id, out.getTimestamp());
            state.conversation(to, from.id, out.getTimestamp()).unread++;
            deliver(to, WebSocketMessage.Type.CHAT_MESSAGE, out, out.getSeq(), true, from.id);
        }
    }

    private void bill(State.User from, State.User to, CallMessage cm, boolean video) {
        switch (cm.getType()) {
            case OFFER:
                calls.put(cm.getToken(), new Call(from.id, to.id, video));
                break;
            case ANSWER: {
                Call call = calls.get(cm.getToken());
                if (call != null && call.callee.equals(from.id) && call.answeredAt == 0) {
                    call.answeredAt = System.currentTimeMillis();
                    if (costPerMinute(from, call.video) > 0) {
                        tellBalance(cm.getToken(), call);
                    }
                }
                break;
            }
            case HANGUP:
            case REJECT:
            case BUSY:
            case FAILED: {
                Call call = calls.remove(cm.getToken());
                if (call == null || call.answeredAt == 0) {
                    break;
                }
                State.User caller = state.users.get(call.caller), callee = state.users.get(call.callee);
                // each side's call record gets the call's length (custom notice 1001, settled)
                long seconds = (System.currentTimeMillis() - call.answeredAt) / 1000;
                for (State.User[] side : new State.User[][]{{caller, callee}, {callee, caller}}) {
                    if (side[0] != null && side[1] != null) {
                        customNotice(side[0], 1001, "{\"targetUserId\":" + side[1].id + ",\"token\":\"" + cm.getToken()
                                + "\",\"time\":" + call.answeredAt + ",\"duration\":" + seconds + ",\"settlementStatus\":2}");
                    }
                }
                int cost = callee == null ? 0 : costPerMinute(callee, call.video);
                if (caller != null && cost > 0) {
                    long minutes = (System.currentTimeMillis() - call.answeredAt + 59_999) / 60_000;
                    int charge = (int) Math.min(minutes * cost, caller.diamonds);
                    caller.diamonds -= charge;
                    callee.crystal += charge;
                    state.record(caller, 2, 5, charge, (call.video ? "video" : "voice") + " call");
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Tells the caller of a charged call the seconds that the balance still pays for (the balance
     * less what the call has used, at the callee's price a minute), now and again each time the
     * number changes while the call lasts; the call screen warns at 5 seconds and asks for a
     * recharge at 3.
     */
    private void tellBalance(String token, Call call) {
        synchronized (state) {
            State.User caller = state.users.get(call.caller), callee = state.users.get(call.callee);
            if (calls.get(token) != call || caller == null || callee == null) {
                return;
            }
            int cost = costPerMinute(callee, call.video);
            long used = System.currentTimeMillis() - call.answeredAt;
            int left = (int) Math.max(0, ((long) caller.diamonds * 60_000 - used * cost) / 1000 / cost);
            if (left != call.told) {
                call.told = left;
                deliver(caller, WebSocketMessage.Type.USER_NOTICE, userNotice(UserNoticeMessage.Type.CALL_DURATION,
                        UserNoticeMessage.CallDuration.newBuilder().setToken(token).setDuration(left).build()),
                        0, false, null);
            }
            try {
                billingClock.schedule(() -> tellBalance(token, call), 1, java.util.concurrent.TimeUnit.SECONDS);
            } catch (java.util.concurrent.RejectedExecutionException stopped) {
                // the server stops
            }
        }
    }

    /**
     * An operator's warning to a user in a call (custom notice 9999, type 1, with the call's
     * token); whether the user is in a call.
     */
    boolean warnInCall(String userId, String message) {
        synchronized (state) {
            for (Map.Entry<String, Call> e : calls.entrySet()) {
                State.User user = state.users.get(userId);
                if (user != null && (e.getValue().caller.equals(userId) || e.getValue().callee.equals(userId))) {
                    customNotice(user, 9999, "{\"type\":1,\"message\":" + new JsonPrimitive(message)
                            + ",\"token\":\"" + e.getKey() + "\"}");
                    return true;
                }
            }
            return false;
        }
    }

    /** A trumpet (custom notice 9998, its JSON) to every user online now. */
    void trumpet(String json) {
        synchronized (state) {
            for (String id : new java.util.ArrayList<>(sessions.keySet())) {
                customNotice(state.users.get(id), 9998, json);
            }
        }
    }

    /** A custom notice (UserNoticeMessage CUSTOMIZED_NOTICE) of a type, with its JSON. */
    void customNotice(State.User user, int type, String json) {
        notifyUser(user, UserNoticeMessage.Type.CUSTOMIZED_NOTICE, UserNoticeMessage.CustomizedNotice.newBuilder()
                .setType(type).setData(ByteString.copyFromUtf8(json)).build());
    }

    private static int costPerMinute(State.User callee, boolean video) {
        String cost = text(callee.paidChat.get(video ? "videoMsgCost" : "voiceMsgCost"));
        String enabled = text(callee.paidChat.get(video ? "videoMsgEnable" : "voiceMsgEnable"));
        if (cost == null || (enabled != null && !"true".equals(enabled))) {
            return 0;
        }
        try {
            return (int) Double.parseDouble(cost);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String text(Object o) {
        return o == null ? null : o instanceof JsonPrimitive ? ((JsonPrimitive) o).getAsString() : o.toString();
    }

    private void chatNotice(State.User from, ChatMessageNoticeMessage in) {
        State.User to = state.users.get(in.getToUserId());
        if (to == null || to.blocked.contains(from.id)) {
            return;
        }
        if (in.getType() == ChatMessageNoticeMessage.Type.TAKE_BACK) {
            // A message taken back before its target got it is not delivered any more.
            to.inbox.removeIf(p -> p.seq == in.getSeq() && from.id.equals(p.from));
        }
        if (in.getType() == ChatMessageNoticeMessage.Type.READ) {
            State.Conversation c = from.conversations.get(to.id);
            if (c != null) {
                c.unread = 0;
                state.changed(from, c);
            }
        }
        deliver(to, WebSocketMessage.Type.CHAT_MESSAGE_NOTICE,
                in.toBuilder().setFromUserId(from.id).build(), in.getSeq(), true, from.id);
    }

    /**
     * Part contact: a host coming online rings each online user who is no host (once a pair, and
     * not across a block) with its card, of type 100 when the user's balance is below its price.
     */
    private void ringLoveBells(State.User host) {
        for (String id : sessions.keySet()) {
            State.User u = state.users.get(id);
            if (u.type != 10 && !u.blocked.contains(host.id) && !host.blocked.contains(u.id) && u.rungBy.add(host.id)) {
                notifyUser(u, UserNoticeMessage.Type.MEET_UP_CARD, UserNoticeMessage.MeetUpCard.newBuilder()
                        .setUserId(host.id).setNickname(utf8(host.nick)).setAvatar(host.avatar)
                        .setGender(host.gender).setType(u.diamonds < Api.videoPrice(host) ? 100 : 0).build());
            }
        }
    }

    /** Sends a user notice (friend request, new contact, sync) to the user, now or on reconnect. */
    void notifyUser(State.User user, UserNoticeMessage.Type type, MessageLite data) {
        synchronized (state) {
            deliver(user, WebSocketMessage.Type.USER_NOTICE, userNotice(type, data), 0, false, null);
        }
    }

    // An operator's release of a new app version, told to the open connections now
    // and to each that opens later

    void publishVersion(SystemNoticeMessage.AppVersionMessage version) {
        synchronized (state) {
            state.appVersion = version;
            for (String id : new java.util.ArrayList<>(sessions.keySet())) {
                sendVersion(state.users.get(id));
            }
        }
    }

    private void sendVersion(State.User user) {
        if (state.appVersion != null && user != null) {
            deliver(user, WebSocketMessage.Type.SYSTEM_NOTICE, SystemNoticeMessage.newBuilder()
                    .setType(SystemNoticeMessage.Type.APP_VERSION).setData(state.appVersion.toByteString())
                    .build(), 0, false);
        }
    }

    // The app settings the operators set (text translation), told to the
    // open connections now and to each that opens later

    void publishSettings(SystemNoticeMessage.AppSettings settings) {
        synchronized (state) {
            state.appSettings = settings;
            for (String id : new java.util.ArrayList<>(sessions.keySet())) {
                sendSettings(state.users.get(id));
            }
        }
    }

    /** App settings for one user alone. */
    private void sendSettings(State.User user, SystemNoticeMessage.AppSettings settings) {
        synchronized (state) {
            deliver(user, WebSocketMessage.Type.SYSTEM_NOTICE, SystemNoticeMessage.newBuilder()
                    .setType(SystemNoticeMessage.Type.APP_SETTINGS).setData(settings.toByteString()).build(), 0, false);
        }
    }

    /**
     * The app settings as this user is told them while connected: the operators', the quick
     * phrases' version and, in the ext data, the user's first charge.
     */
    void sendSettings(State.User user) {
        if (user != null && sessions.containsKey(user.id)) {
            SystemNoticeMessage.AppSettings base = state.appSettings != null ? state.appSettings
                    : SystemNoticeMessage.AppSettings.getDefaultInstance();
            sendSettings(user, base.toBuilder().setQuickSentencesVersion(state.phrasesVersion)
                    .setExtData(utf8(state.firstCharge(user))).build());
        }
    }

    void notifySync(State.User user) {
        notifyUser(user, UserNoticeMessage.Type.USER_SYNC_DATA, syncData(user));
    }

    private void deliver(State.User user, WebSocketMessage.Type type, MessageLite payload,
                         long seq, boolean needsAck) {
        deliver(user, type, payload.toByteString(), seq, needsAck, null);
    }

    private void deliver(State.User user, WebSocketMessage.Type type, MessageLite payload,
                         long seq, boolean needsAck, String from) {
        deliver(user, type, payload.toByteString(), seq, needsAck, from);
    }

    /** Keeps the frame for the user and sends what the user's open connection may take. */
    private void deliver(State.User user, WebSocketMessage.Type type, ByteString data,
                         long seq, boolean needsAck, String from) {
        WebSocketMessage f = frame(type, data);
        user.inbox.add(new State.Pending(f.getId(), System.currentTimeMillis(), seq, f.toByteArray(),
                needsAck, from));
        flush(user);
    }

    /** Sends every kept frame; those the client never ACKs (notices) are dropped once sent. */
    private void flush(State.User user) {
        WebSocket socket = sessions.get(user.id);
        if (socket == null) {
            return;
        }
        for (Iterator<State.Pending> it = user.inbox.iterator(); it.hasNext(); ) {
            State.Pending p = it.next();
            if (p.sent && p.needsAck) {
                continue;
            }
            socket.send(okio.ByteString.of(p.frame, 0, p.frame.length));
            p.sent = true;
            if (!p.needsAck) {
                it.remove();
            }
        }
    }

    /** A connection that comes back gets again what it never ACKed. */
    void resetSent(State.User user) {
        for (State.Pending p : user.inbox) {
            p.sent = false;
        }
    }

    private WebSocketMessage frame(WebSocketMessage.Type type, ByteString data) {
        return WebSocketMessage.newBuilder().setId(state.nextId()).setVersion(1f).setType(type)
                .setData(data).build();
    }

    private static void send(WebSocket socket, WebSocketMessage msg) {
        byte[] b = msg.toByteArray();
        socket.send(okio.ByteString.of(b, 0, b.length));
    }

    private static ByteString userNotice(UserNoticeMessage.Type type, MessageLite data) {
        return UserNoticeMessage.newBuilder().setType(type).setData(data.toByteString()).build()
                .toByteString();
    }

    UserNoticeMessage.UserSyncData syncData(State.User user) {
        int waiting = 0;
        for (State.Pending p : user.inbox) {
            if (p.needsAck) {
                waiting++;
            }
        }
        return UserNoticeMessage.UserSyncData.newBuilder()
                .setContactsVersion(user.contactsVersion)
                .setConversationVersion(user.conversationVersion)
                .setUserSettingsVersion(user.settingsVersion)
                .setOfflineMessageCount(waiting).build();
    }

    static ByteString utf8(String s) {
        return ByteString.copyFrom(s == null ? "" : s, StandardCharsets.UTF_8);
    }
}
