/*
 * Keeps a per-process record of chat messages sent over the WebSocket, keyed by the chat seq
 * decoded from each message's payload. addPendingMessage parses the payload, skips call signalling
 * other than OFFER and HANGUP, stores each seq once and starts a 20-second timer that drops it.
 * Callers can remove an entry early, read a snapshot, or empty the map. Every access to the map,
 * including the timer callbacks on RxJava threads, synchronizes on the map itself.
 */
package app.selmera.remote.manager;

import app.selmera.lib.base.util.LogUtils;
import app.selmera.lib.message.bean.protobuf.ChatMessages;
import app.selmera.lib.message.bean.protobuf.WebSocketProtos;

import com.google.protobuf.InvalidProtocolBufferException;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Outgoing Message Manager
 * <p>
 * 所有发送的消息在这个Manager里按seq维护一份，并且启动定时器，超时后从这个Manager里移除。
 */
public class OutgoingMessageManager {
    private static final String TAG = "OutgoingMessageManager";
    /**
     * getInstance creates this lazily with double-checked locking. volatile makes the fully built
     * instance visible to other threads.
     */
    private volatile static OutgoingMessageManager instance = null;
    /**
     * Keyed by the chat seq, not the WebSocketMessage id, in insertion order. It is read and
     * written from callers and RxJava timer threads while holding its own lock.
     */
    private LinkedHashMap<Long, WebSocketProtos.WebSocketMessage> pendingMessages;
    // 待发消息状态timeout20s移除
    private static final int RESEND_TIMEOUT_SECONDS = 20;

    private OutgoingMessageManager() {
        pendingMessages = new LinkedHashMap<Long, WebSocketProtos.WebSocketMessage>();
    }

    /**
     * After 20 seconds the entry is dropped unless already gone. If a seq is removed and added
     * again before this timer fires, this timer leaves the new entry to its own timer.
     */
    private void scheduleRemoval(final long id) {
        final WebSocketProtos.WebSocketMessage scheduled;
        synchronized (pendingMessages) {
            // The message present now is captured so the timer can later tell it apart from a
            // replacement stored under the same seq.
            scheduled = pendingMessages.get(id);
        }
        // Observable.timer emits once on RxJava's computation scheduler. The subscription is not
        // kept, so the timer cannot be cancelled, and clearPendingMessages does not stop it.
        Observable.timer(RESEND_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .filter(new Predicate<Long>() {
                    @Override
                    public boolean test(Long aLong) throws Exception {
                        // 已被移除则跳过
                        synchronized (pendingMessages) {
                            // Identity is compared, not equality. Example: seq 7 is added at 0 s,
                            // removed at 5 s and added again at 10 s. The first timer fires at 20
                            // s, sees a different object and skips; the second timer removes the
                            // entry at 30 s.
                            return pendingMessages.get(id) == scheduled;
                        }
                    }
                }).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {
                synchronized (pendingMessages) {
                    // The lock was released after the filter, so another thread may have changed
                    // the entry and it is checked again here.
                    if (pendingMessages.get(id) == scheduled) {
                        pendingMessages.remove(id);
                    }
                }
                LogUtils.logDebug("[WebSocket重发机制]延迟移除待发消息==》" + id);
            }
        });
    }

    public static OutgoingMessageManager getInstance() {
        if (instance == null) {
            synchronized (OutgoingMessageManager.class) {
                if (instance == null) {
                    instance = new OutgoingMessageManager();
                }
            }
        }
        return instance;
    }

    /**
     * 跳过CallMessage中除OFFER和HANGUP以外的消息
     * Video/Voice Calling
     *
     * @param message WebSocketMessage message
     */
    public void addPendingMessage(WebSocketProtos.WebSocketMessage message) {
        try {
            ChatMessages.ChatMessage chatMessage = ChatMessages.ChatMessage.parseFrom(message.getData());
            // Only call messages are filtered, and they pass only as OFFER or HANGUP. Every other
            // chat type is stored whatever its content.
            if (chatMessage.getType() == ChatMessages.ChatMessage.Type.VOICE_CALL ||
                    chatMessage.getType() == ChatMessages.ChatMessage.Type.VIDEO_CALL) {
                ChatMessages.CallMessage callMessage = ChatMessages.CallMessage.parseFrom(chatMessage.getContent());
                if (callMessage.getType() != ChatMessages.CallMessage.Type.OFFER &&
                        callMessage.getType() != ChatMessages.CallMessage.Type.HANGUP) {
                    return;
                }
            }
            long seq = chatMessage.getSeq();
            synchronized (pendingMessages) {
                // A seq already held keeps its first message and timer, and the new message is
                // ignored rather than replacing it.
                if (!pendingMessages.containsKey(seq)) {
                    LogUtils.logDebug("[WebSocket重发机制]step1:消息队列不包含该条待发消息，添加至其中==>" + seq);
                    pendingMessages.put(seq, message);
                    // This is called while the map lock is held. Java monitors are reentrant, so
                    // the nested lock in scheduleRemoval does not block.
                    scheduleRemoval(seq);
                } else {
                    LogUtils.logDebug("[WebSocket重发机制]step1:消息队列已包含该条待发消息，不处理==>" + seq);
                }
            }
        } catch (InvalidProtocolBufferException e) {
            // A payload that fails to parse is printed and not stored.
            e.printStackTrace();
        }
    }

    /**
     * Returns a copy taken under the lock, so iterating it is safe while a timer removes an entry.
     */
    public LinkedHashMap<Long, WebSocketProtos.WebSocketMessage> getPendingMessages() {
        synchronized (pendingMessages) {
            return new LinkedHashMap<Long, WebSocketProtos.WebSocketMessage>(pendingMessages);
        }
    }

    public void removePendingMessage(long id) {
        synchronized (pendingMessages) {
            // A missing seq is a no-op. The timer for a removed seq later reads null, which never
            // equals its captured message, so it skips.
            pendingMessages.remove(id);
        }
    }

    public void clearPendingMessages() {
        LogUtils.logDebug("[WebSocket重发机制]step3:关闭服务，移除所有的待发消息");
        synchronized (pendingMessages) {
            Iterator<Map.Entry<Long, WebSocketProtos.WebSocketMessage>> iterator = pendingMessages.entrySet().iterator();
            while (iterator.hasNext()) {
                iterator.next();
                iterator.remove();
            }
        }
    }
}
