/*
 * Holds sent WebSocket notices keyed by the WebSocketMessage id, and drops each one 15 seconds
 * after it is added unless it is removed first. Every public method is synchronized on the manager
 * instance, and the timer callbacks take the same monitor. As a result, lookup, removal and
 * clearing never run at the same time as an expiry.
 */
package app.selmera.remote.manager;

import app.selmera.lib.message.bean.protobuf.WebSocketProtos;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Outgoing Notice Manager
 * <p>
 * 所有发送的通知在这个Manager里按id维护一份，并且启动定时器，超时后从这个Manager里移除。
 */
public class OutgoingNoticeManager {
    private static final String TAG = "OutgoingNoticeManager";
    /**
     * volatile supports the double-checked locking in getInstance.
     */
    private volatile static OutgoingNoticeManager instance = null;
    private LinkedHashMap<Long, WebSocketProtos.WebSocketMessage> pendingNotices;

    private static final int RESEND_TIMEOUT_SECONDS = 15;


    private OutgoingNoticeManager() {
        pendingNotices = new LinkedHashMap<Long, WebSocketProtos.WebSocketMessage>();
    }

    /**
     * The filter skips ids already removed. An id removed and added again before this timer fires
     * keeps its new entry until that entry's own timer.
     */
    private void scheduleRemoval(final long id) {
        // This read takes no lock of its own because its only caller, addPendingNotice, already
        // holds the instance monitor.
        final WebSocketProtos.WebSocketMessage scheduled = pendingNotices.get(id);
        Observable.timer(RESEND_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .filter(new Predicate<Long>() {
                    @Override
                    public boolean test(Long aLong) throws Exception {
                        // 已被移除则跳过
                        synchronized (OutgoingNoticeManager.this) {
                            // Example: id 3 is added at 0 s, removed at 4 s and added again at 8
                            // s. At 15 s this check fails, and the new entry lasts until its own
                            // timer fires at 23 s.
                            return pendingNotices.get(id) == scheduled;
                        }
                    }
                }).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {
                synchronized (OutgoingNoticeManager.this) {
                    // The monitor was released after the filter, so the entry is checked again
                    // before removal.
                    if (pendingNotices.get(id) == scheduled) {
                        pendingNotices.remove(id);
                    }
                }
            }
        });
    }

    public static OutgoingNoticeManager getInstance() {
        if (instance == null) {
            synchronized (OutgoingNoticeManager.class) {
                if (instance == null) {
                    instance = new OutgoingNoticeManager();
                }
            }
        }
        return instance;
    }

    public synchronized void addPendingNotice(WebSocketProtos.WebSocketMessage notice) {
        long id = notice.getId();
        // A duplicate id keeps the first notice and its timer.
        if (!pendingNotices.containsKey(id)) {
            pendingNotices.put(id, notice);
            scheduleRemoval(id);
        }
    }

    public synchronized boolean containsNotice(long id) {
        return pendingNotices.containsKey(id);
    }

    public synchronized WebSocketProtos.WebSocketMessage getNotice(long id) {
        return pendingNotices.get(id);
    }

    public synchronized void removeNotice(long id) {
        pendingNotices.remove(id);
    }

    public synchronized void clearPendingNotices() {
        Iterator<Map.Entry<Long, WebSocketProtos.WebSocketMessage>> iterator = pendingNotices.entrySet().iterator();
        while (iterator.hasNext()) {
            iterator.next();
            iterator.remove();
        }
    }
}
