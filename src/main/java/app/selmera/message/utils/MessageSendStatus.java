package app.selmera.message.utils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The link-preview state of text messages being sent, by message id: 1 while the page is read,
 * 2 when it failed; finish forgets the message, which then reads as 0.
 */
public class MessageSendStatus {
    private static final MessageSendStatus INSTANCE = new MessageSendStatus();

    private final Map<Long, Integer> statuses = new ConcurrentHashMap<>();

    public static MessageSendStatus getInstance() {
        return INSTANCE;
    }

    public void update(long messageId, int status) {
        statuses.put(messageId, status);
    }

    public void finish(long messageId) {
        statuses.remove(messageId);
    }

    public int getParseStatus(long messageId) {
        Integer status = statuses.get(messageId);
        return status == null ? 0 : status;
    }
}
