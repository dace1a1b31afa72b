package app.selmera.remote.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.selmera.database.bean.UserMessage;
import app.selmera.lib.message.bean.protobuf.WebSocketProtos;
import app.selmera.remote.bean.Envelope;

/**
 * The chat job's wire path: a message the user sends becomes a binary frame, the frame that
 * arrives becomes an Envelope, and the Envelope crosses from the push process to the main one.
 * The sender id is not sent: the server stamps it.
 */
@RunWith(RobolectricTestRunner.class)
public class EnvelopeHelperTest {

    private static UserMessage text(String body) {
        UserMessage message = new UserMessage();
        message.setType(1);
        message.setSeq(12);
        message.setTimestamp(1_700_000_000_000L);
        message.setFromUserNickname("Zoë");
        message.setToUserId("u2");
        message.setUuid("uuid-1");
        message.setContent(body);
        return message;
    }

    @Test
    public void sentTextFrameArrivesAsTheSameMessageInAnEnvelope() throws Exception {
        Envelope outgoing = new Envelope();
        outgoing.setType(Envelope.TYPE_MESSAGE);
        outgoing.setMessage(text("héllo 👋"));

        WebSocketProtos.WebSocketMessage frame = EnvelopeHelper.toWebSocketMessage(outgoing);
        assertEquals(WebSocketProtos.WebSocketMessage.Type.CHAT_MESSAGE, frame.getType());
        Envelope incoming = EnvelopeHelper.parseWebSocketMessage(
                WebSocketProtos.WebSocketMessage.parseFrom(frame.toByteArray()));

        assertTrue(incoming.isMessage());
        UserMessage message = incoming.getMessage();
        assertNotNull(message);
        assertEquals(1, message.getType());
        assertEquals("héllo 👋", message.getContent());
        assertEquals("Zoë", message.getFromUserNickname());
        assertEquals("u2", message.getToUserId());
        assertEquals(12, message.getSeq());
        assertEquals("uuid-1", message.getUuid());

        Parcel parcel = Parcel.obtain();
        incoming.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Envelope handedOn = Envelope.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        assertEquals("héllo 👋", handedOn.getMessage().getContent());
    }

    @Test
    public void undecodableFrameGivesAnEmptyEnvelope() {
        WebSocketProtos.WebSocketMessage broken = WebSocketProtos.WebSocketMessage.newBuilder()
                .setId(1).setType(WebSocketProtos.WebSocketMessage.Type.CHAT_MESSAGE)
                .setData(com.google.protobuf.ByteString.copyFrom(new byte[]{(byte) 0xff, 1, 2})).build();
        Envelope envelope = EnvelopeHelper.parseWebSocketMessage(broken);
        assertNull(envelope.getMessage());
        assertTrue(!envelope.isMessage());
    }
}
