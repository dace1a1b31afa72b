/*
 * Builds the bodyless WebSocket control frames PING, PONG and ACK, each carrying only the given
 * id, version 1.0 and its type.
 */
package app.selmera.remote.factory;

import app.selmera.lib.message.bean.protobuf.WebSocketProtos;

/**
 * 自定义Web Socket消息处理类
 * <p>
 */
public class WebSocketMessageFactory {

    public static WebSocketProtos.WebSocketMessage createMessage(WebSocketProtos.WebSocketMessage.Type type, long id) {
        switch (type) {
            case PING:
                return WebSocketProtos.WebSocketMessage.newBuilder().setId(id).setVersion((float) 1.0)
                        .setType(WebSocketProtos.WebSocketMessage.Type.PING).build();
            case PONG:
                return WebSocketProtos.WebSocketMessage.newBuilder().setId(id).setVersion((float) 1.0)
                        .setType(WebSocketProtos.WebSocketMessage.Type.PONG).build();
            case ACK:
                return WebSocketProtos.WebSocketMessage.newBuilder().setId(id).setVersion((float) 1.0)
                        .setType(WebSocketProtos.WebSocketMessage.Type.ACK).build();
        }
        // Any other type falls through the switch to null, so callers must check the result before
        // sending it.
        return null;
    }
}
