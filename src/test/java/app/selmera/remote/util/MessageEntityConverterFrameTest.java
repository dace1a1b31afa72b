package app.selmera.remote.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.protobuf.ByteString;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.selmera.database.bean.UserMessage;
import app.selmera.lib.message.bean.message.ImageMessage;
import app.selmera.lib.message.bean.notice.MessageNotice;
import app.selmera.lib.message.bean.protobuf.ChatMessages;
import app.selmera.lib.message.bean.protobuf.WebSocketProtos;

/**
 * Binary WebSocket frames, as the server sends them, decoded into the app's beans by the converter
 * that EnvelopeHelper uses.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageEntityConverterFrameTest {

    private static WebSocketProtos.WebSocketMessage overTheWire(WebSocketProtos.WebSocketMessage.Type type, ByteString data)
            throws Exception {
        WebSocketProtos.WebSocketMessage frame = WebSocketProtos.WebSocketMessage.newBuilder()
                .setId(7).setVersion(1.0f).setType(type).setData(data).build();
        return WebSocketProtos.WebSocketMessage.parseFrom(frame.toByteArray());
    }

    @Test
    public void imageChatFrameDecodesIntoMessageAndImage() throws Exception {
        ChatMessages.ImageMessage image = ChatMessages.ImageMessage.newBuilder()
                .setId("f1").setContentType("image/png").setSize(2048).setWidth(640).setHeight(480)
                .setMd5("abc").setUrl("https://cdn.example/f1.png")
                .setFileName(ByteString.copyFromUtf8("plage été.png"))
                .setThumbnail(ByteString.copyFrom(new byte[]{1, 2, (byte) 0xff}))
                .build();
        ChatMessages.ChatMessage chat = ChatMessages.ChatMessage.newBuilder()
                .setSeq(42).setType(ChatMessages.ChatMessage.Type.IMAGE).setTimestamp(1_700_000_000_000L)
                .setFromUserId("u1").setFromUserNickname(ByteString.copyFromUtf8("Zoë")).setToUserId("u2")
                .setContent(image.toByteString())
                .build();

        WebSocketProtos.WebSocketMessage frame = overTheWire(WebSocketProtos.WebSocketMessage.Type.CHAT_MESSAGE, chat.toByteString());
        ChatMessages.ChatMessage received = ChatMessages.ChatMessage.parseFrom(frame.getData());
        UserMessage message = MessageEntityConverter.INSTANCE.dto2Vo(received);
        ImageMessage back = MessageEntityConverter.INSTANCE.dto2Vo(ChatMessages.ImageMessage.parseFrom(received.getContent()));

        assertEquals(7, frame.getId());
        assertEquals(2, message.getType());
        assertEquals(42, message.getSeq());
        assertEquals("u1", message.getFromUserId());
        assertEquals("Zoë", message.getFromUserNickname());
        assertEquals("u2", message.getToUserId());
        assertEquals(1_700_000_000_000L, message.getTimestamp());
        assertEquals("f1", back.getId());
        assertEquals("image/png", back.getContentType());
        assertEquals(2048, back.getSize());
        assertEquals(640, back.getWidth());
        assertEquals(480, back.getHeight());
        assertEquals("https://cdn.example/f1.png", back.getUrl());
        assertEquals("plage été.png", back.getFileName());
        assertArrayEquals(new byte[]{1, 2, (byte) 0xff}, back.getThumbnail());
    }

    @Test
    public void chatTypeTheEnumDoesNotKnowKeepsItsNumber() throws Exception {
        ChatMessages.ChatMessage chat = ChatMessages.ChatMessage.newBuilder().setSeq(1).setTypeValue(31).build();

        WebSocketProtos.WebSocketMessage frame = overTheWire(WebSocketProtos.WebSocketMessage.Type.CHAT_MESSAGE, chat.toByteString());
        UserMessage message = MessageEntityConverter.INSTANCE.dto2Vo(ChatMessages.ChatMessage.parseFrom(frame.getData()));

        assertEquals(31, message.getType());
    }

    @Test
    public void takeBackNoticeOfACallDecodesIntoMessageNotice() throws Exception {
        WebSocketProtos.ChatMessageNoticeMessage notice = WebSocketProtos.ChatMessageNoticeMessage.newBuilder()
                .setType(WebSocketProtos.ChatMessageNoticeMessage.Type.TAKE_BACK)
                .setMsgType(ChatMessages.ChatMessage.Type.VIDEO_CALL)
                .setSeq(99).setServerMsgSeq(1234).setToUserId("u2").setUuid("m-1")
                .build();

        WebSocketProtos.WebSocketMessage frame = overTheWire(WebSocketProtos.WebSocketMessage.Type.CHAT_MESSAGE_NOTICE, notice.toByteString());
        MessageNotice back = MessageEntityConverter.INSTANCE.dto2Vo(WebSocketProtos.ChatMessageNoticeMessage.parseFrom(frame.getData()));

        assertEquals(6, back.getType());
        assertEquals(22, back.getMsgType());
        assertTrue(back.isCallType());
        assertEquals(99, back.getSeq());
        assertEquals(1234, back.getServerMsgSeq());
        assertEquals("u2", back.getToUserId());
        assertEquals("m-1", back.getUuid());
    }
}
