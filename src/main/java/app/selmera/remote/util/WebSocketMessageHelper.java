/*
 * Dispatches incoming protobuf WebSocket frames by type. PING is answered with a pong, PONG passes
 * the server time to the listener, CHAT_MESSAGE_NOTICE either checks a recall's age or clears a
 * pending outgoing message, and ACK removes the acknowledged outgoing notice and reports recall
 * results. handleMessage returns false only when a payload fails to parse or a recall notice is
 * older than 5 minutes; every other frame, including unknown types, yields true.
 */
package app.selmera.remote.util;

import android.util.Log;

import app.selmera.base.util.DateUtil;
import app.selmera.base.util.TimeUtil;
import app.selmera.lib.base.util.LogUtils;
import app.selmera.lib.message.bean.Notice;
import app.selmera.lib.message.bean.notice.MessageNotice;
import app.selmera.lib.message.bean.notice.OperateResultNotice;
import app.selmera.lib.message.bean.protobuf.WebSocketProtos;
import app.selmera.remote.manager.OutgoingMessageManager;
import app.selmera.remote.manager.OutgoingNoticeManager;
import app.selmera.remote.websocket.ChatWebSocketClient;
import app.selmera.remote.websocket.WebSocketListener2;

import com.google.protobuf.Int64Value;
import com.google.protobuf.InvalidProtocolBufferException;

import java.util.concurrent.TimeUnit;

public class WebSocketMessageHelper {
    private static final String TAG = "DealWebSocketMessageHel";

    /**
     * Looks up the outgoing notice by the ack id. If it was a TAKE_BACK chat notice, it is decoded
     * again through EnvelopeHelper and reported to the listener as an OperateResultNotice of type
     * 1. Unknown ids are ignored, and the method returns true in every case.
     */
    private static boolean handleAck(WebSocketProtos.WebSocketMessage msg,
                                     WebSocketListener2 webSocketListener){
            boolean ret = true;
            long seq = msg.getId();
            if (OutgoingNoticeManager.getInstance().containsNotice(seq)){
                WebSocketProtos.WebSocketMessage webSocketMessage = OutgoingNoticeManager.getInstance().getNotice(seq);
                if (webSocketMessage.getType() == WebSocketProtos.WebSocketMessage.Type.CHAT_MESSAGE_NOTICE){
                    try {
                        WebSocketProtos.ChatMessageNoticeMessage chatMessageNoticeMessage = WebSocketProtos.ChatMessageNoticeMessage.parseFrom(webSocketMessage.getData());
                        if (chatMessageNoticeMessage.getType() == WebSocketProtos.ChatMessageNoticeMessage.Type.TAKE_BACK){
                            Notice notice = EnvelopeHelper.parseWebSocketMessage(webSocketMessage).getNotice();
                            OperateResultNotice result = new OperateResultNotice();
                            result.setType(1);
                            result.setData((MessageNotice) notice.getData());
                            webSocketListener.onOperateResult(result);
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // A parse failure only skips the result callback; the notice is still
                        // removed below, so it is not kept waiting for another ack.
                        e.printStackTrace();
                    }
                }

                OutgoingNoticeManager.getInstance().removeNotice(seq);

            }
            return ret;
    }

    /**
     * The returned flag is the handler's result; only the parse exceptions thrown by the PONG and
     * chat-notice handlers are turned into false here, since handleAck catches its own.
     */
    public static boolean handleMessage(ChatWebSocketClient webSocketClient, WebSocketProtos.WebSocketMessage msg,
                                        WebSocketListener2 webSocketListener) {
        boolean ret = true;
        try {
            switch (msg.getType()) {
                case PING:
                     ret = replyPong(webSocketClient);
                    break;

                case PONG:
                     ret = handlePong(msg, webSocketListener);
                    break;

                case CHAT_MESSAGE_NOTICE:
                    ret = handleChatNotice(msg);
                    break;

                case ACK:
                    ret = handleAck(msg,webSocketListener);
                    break;

                default:
                    break;
            }


        } catch (
                InvalidProtocolBufferException e) {
            e.printStackTrace();
            ret = false;
        }
        return ret;
    }

    /**
     * 处理通知消息
     */
    private static boolean handleChatNotice(WebSocketProtos.WebSocketMessage msg) throws InvalidProtocolBufferException {
        // Any notice type other than TAKE_BACK is treated as a delivery notice for an outgoing
        // chat message.
        WebSocketProtos.ChatMessageNoticeMessage chatMessageNoticeMessage = WebSocketProtos.ChatMessageNoticeMessage.parseFrom(msg.getData());
        switch (chatMessageNoticeMessage.getType()) {
            case TAKE_BACK: {
                return isTakeBackInTime(chatMessageNoticeMessage);
            }
            default:
                return handleChatNoticeAck(chatMessageNoticeMessage);
        }
    }

    /**
     * Removing the seq from the pending map stops that message from being resent; a seq that is
     * not pending is only logged, and the method returns true either way.
     */
    private static boolean handleChatNoticeAck(WebSocketProtos.ChatMessageNoticeMessage chatMessageNoticeMessage){
        boolean ret = true;
        long seq = chatMessageNoticeMessage.getSeq();
        if (OutgoingMessageManager.getInstance().getPendingMessages().containsKey(seq)){
            LogUtils.logDebug("[WebSocket重发机制]step2:收到消息已投递通知，移除待发消息==>"+seq);
            OutgoingMessageManager.getInstance().removePendingMessage(seq);
        }else {
            LogUtils.logDebug("[WebSocket重发机制]step2:待发队列里不包含该条消息==>"+seq);
        }
        return ret;
    }


    /**
     * 回复PONG
     */
    private static boolean replyPong(ChatWebSocketClient webSocketClient) throws InvalidProtocolBufferException {
        Log.d(TAG, "sendPong: ");
        webSocketClient.sendPong();
        return true;
    }

    /**
     * 处理服务器返回的PONG
     */
    private static boolean handlePong(WebSocketProtos.WebSocketMessage msg, WebSocketListener2 webSocketListener) throws InvalidProtocolBufferException {
        boolean ret = true;

        LogUtils.logDebug("当前服务器时间==》"+ DateUtil.formatClockTime(Int64Value.parseFrom(msg.getData()).getValue()));
        LogUtils.logDebug("当前客户端时间==》"+ DateUtil.formatClockTime(System.currentTimeMillis()));

        webSocketListener.onMessageAck(Int64Value.parseFrom(msg.getData()).getValue());
        return ret;
    }

    // true while no more than 5 minutes have passed since the notice's timestamp
    private static boolean isTakeBackInTime(WebSocketProtos.ChatMessageNoticeMessage message) {
        boolean ret = true;
        // For example, a notice stamped 3 minutes ago yields true and one stamped 7 minutes ago
        // yields false, which makes handleMessage return false.
        if (!TimeUtil.isElapsedExceeding(message.getTimestamp(), 5, TimeUnit.MINUTES)) {
            ret = true;
        } else {
            ret = false;
        }
        return ret;
    }
}
