package ack;

import java.util.HashMap;
import java.util.Map;

import app.selmera.lib.message.bean.protobuf.WebSocketProtos;
import app.selmera.remote.factory.WebSocketMessageFactory;

/**
 * Holds the ACK frames of received chat messages until the main process has stored them: the
 * frame that acknowledges frame id is made when the chat message with that seq arrives, and taken
 * (once) when the main process reports the message stored.
 */
public class AckPacketFactory {

    private final Map<Long, WebSocketProtos.WebSocketMessage> pending = new HashMap<>();

    public synchronized void createAndStore(long seq, long frameId) {
        pending.put(seq, WebSocketMessageFactory.createMessage(WebSocketProtos.WebSocketMessage.Type.ACK, frameId));
    }

    /** The stored ACK frame for seq, or null when none waits (already taken or never made). */
    public synchronized WebSocketProtos.WebSocketMessage take(long seq) {
        return pending.remove(seq);
    }
}
