/*
 * Static factory and sender for chat messages, call-signalling messages and notices. Each builder
 * stamps a UserMessage with a unique seq from ServerTimeHelper, a uuid (the call token, or the seq
 * as text), sender and recipient fields and the server timestamp. Call builders wrap a CallMessage
 * with its own call type and token and store it as JSON content. The chat send paths save the
 * message and its conversation locally, notify observers, schedule a SendTimeoutTask for the seq
 * and then pass the message to PushServiceManager. The recall helpers rewrite the stored message
 * and, when it is the latest from that peer, the conversation preview.
 */
package app.selmera.remote.util;

import android.text.TextUtils;
import android.util.Log;

import app.selmera.base.BaseApplication;
import app.selmera.base.manager.AppPreferences;
import app.selmera.base.util.ExecutorProvider;
import app.selmera.base.util.ServerTimeHelper;
import app.selmera.base.util.TimeUtil;
import app.selmera.database.DatabaseManager;
import app.selmera.database.bean.Account;
import app.selmera.database.bean.User;
import app.selmera.database.bean.UserMessage;
import app.selmera.database.constants.DBConstants;
import app.selmera.lib.base.util.GsonUtils;
import app.selmera.lib.base.util.LogUtils;
import app.selmera.lib.message.bean.Answer;
import app.selmera.lib.message.bean.ForwardData;
import app.selmera.lib.message.bean.GiftName;
import app.selmera.lib.message.bean.IceUpdate;
import app.selmera.lib.message.bean.Notice;
import app.selmera.lib.message.bean.Offer;
import app.selmera.lib.message.bean.message.AttachmentMessage;
import app.selmera.lib.message.bean.message.AudioMessage;
import app.selmera.lib.message.bean.message.CallMessage;
import app.selmera.lib.message.bean.message.CardMessage;
import app.selmera.lib.message.bean.message.EmojiMessage;
import app.selmera.lib.message.bean.message.FileMessage;
import app.selmera.lib.message.bean.message.GiftMessage;
import app.selmera.lib.message.bean.message.ImageMessage;
import app.selmera.lib.message.bean.message.URLMessage;
import app.selmera.lib.message.bean.message.UserExtra;
import app.selmera.lib.message.bean.message.VideoMessage;
import app.selmera.lib.message.bean.notice.AckNotice;
import app.selmera.lib.message.bean.notice.MessageNotice;
import app.selmera.remote.manager.PushServiceManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class MessageHelper {
    private static final String TAG = "MessageHelper";
    /**
     * Schedules the timeout check before sending but saves nothing here, so SendTimeoutTask only
     * acts if a message with this seq is already stored.
     */
    public static void pushMessage(UserMessage msg){
        ExecutorProvider.getInstance().execute(new SendTimeoutTask(false, msg.getSeq()));
        PushServiceManager.getInstance().sendMessage(msg);
    }

    /**
     * Type 6 is the same value createTypedMessageWithSearch parses as CardMessage content; this
     * path sends directly with no local save and no timeout task.
     */
    public static final void sendCardMessage(String toUserId, CardMessage card) {
        UserMessage userMessage = createMessage(toUserId);
        userMessage.setType(6);
        userMessage.setContent(GsonUtils.toJson(card));
        PushServiceManager.getInstance().sendMessage(userMessage);
    }


    /**
     * Returns without saving or sending when the recipient is not in the sync repository.
     */
    public static void sendChatMessage(UserMessage msg){
        User toUser = DatabaseManager.getSyncRepository().getUser(msg.getToUserId());
        if(toUser == null){
            return;
        }
        LogUtils.logDebug("发送消息");

        // Types 22 and 21 skip the local save, the observer notification and the timeout task, and
        // are only pushed out.
        if (msg.getType() != 22 &&
                msg.getType() != 21){
            DatabaseManager.getProfileRepository().saveMessage(msg);
            DatabaseManager.getGroupRepository().saveConversation(msg);
            DatabaseManager.getProfileRepository().notifyChanged(BaseApplication.getContext());
            DatabaseManager.getGroupRepository().notifyChanged(BaseApplication.getContext());
            // The task waits 20 seconds on the executor and marks the message failed only if its
            // stored status is still 0.
            ExecutorProvider.getInstance().execute(new SendTimeoutTask(false, msg.getSeq()));
        }

        PushServiceManager.getInstance().sendMessage(msg);

    }



    /**
     * Unlike sendChatMessage there is no recipient lookup; the conversation is saved with the
     * given nickname and avatar, so a preview can be built even for a user not in the sync
     * repository.
     */
    public static void sendChatMessageWithNames(UserMessage msg,String toUserNickname,String toUserAvatar){
        LogUtils.logDebug("发送消息");

        if (msg.getType() != 22 &&
                msg.getType() != 21){
            DatabaseManager.getProfileRepository().saveMessage(msg);
            DatabaseManager.getGroupRepository().saveMessageWithInfo(msg, toUserAvatar, toUserNickname);
            DatabaseManager.getProfileRepository().notifyChanged(BaseApplication.getContext());
            DatabaseManager.getGroupRepository().notifyChanged(BaseApplication.getContext());
            ExecutorProvider.getInstance().execute(new SendTimeoutTask(false, msg.getSeq()));
        }

        PushServiceManager.getInstance().sendMessage(msg);
    }

    public static void sendNotice(Notice notice){
        Log.d(TAG, "sendNotice: ");
        PushServiceManager.getInstance().sendNotice(notice);
    }

    /**
     * Builds a MessageNotice that carries the recalled message's seq and recipient, and sends it
     * through the notice channel instead of as a chat message.
     */
    public static void sendTakeBackNotice(UserMessage message){
        LogUtils.logDebug("sendTakeBackNotice: ");
        sendNotice(buildTakeBackNotice(message));
    }

    /**
     * Type 1 with the raw text as content; the send goes through sendChatMessageWithNames, so it
     * is saved and timed out like other chat messages.
     */
    public static final void sendTextChatMessage(String toUserId, String textContent,String toUserNickname,String toUserAvatar) {
        UserMessage userMessage = createMessage(toUserId);
        userMessage.setType(1);
        userMessage.setContent(textContent);
        sendChatMessageWithNames(userMessage,toUserNickname,toUserAvatar);
    }


    /**
     * Notice type 1 carrying only the chat message seq that is being acknowledged.
     */
    public static Notice<AckNotice> createAckNotice(long seq){
        LogUtils.logDebug("[ACK机制优化]聊天消息已成功存入数据库，准备发送ACK通知往消息进程");
        AckNotice ackNotice = new AckNotice();
        ackNotice.setChatMessageSeq(seq);
        Notice<AckNotice> notice = new Notice<>();
        notice.setData(ackNotice);
        notice.setType(1);
        return notice;
    }

    /**
     * Call types set by these builders: offer 1, answer 2, ice 3, cancel 4, reject/refuse/status
     * 5, missed 6, busy 7, forward 8. The token is also passed as the uuid, so every signalling
     * message for one call shares the same uuid.
     */
    public static final UserMessage createAnswerMessage(String toUserId, String desc, int messageType, String callFlagToken) {
        Answer answer = new Answer();
        answer.setDescription(desc);
        CallMessage<Answer> callMessage = new CallMessage<>();
        callMessage.setType(2);
        callMessage.setData(answer);
        callMessage.setToken(callFlagToken);
        UserMessage userMessage = createBaseMessage(toUserId, callFlagToken);
        userMessage.setType(messageType);
        userMessage.setContent(GsonUtils.toJson(callMessage));
        return userMessage;
    }


    /**
     * Passes a null token, so the CallMessage token is null and the uuid falls back to the seq as
     * text.
     */
    public static final UserMessage createHangupMessage(String toUserId, int messageType) {
        return createCancelMessage(toUserId, messageType, null);
    }

    public static final UserMessage createCancelMessage(String toUserId, int messageType, String callFlagToken) {
        CallMessage<String> callMessage = new CallMessage<>();
        callMessage.setType(4);
        callMessage.setToken(callFlagToken);
        UserMessage userMessage = createBaseMessage(toUserId, callFlagToken);
        userMessage.setType(messageType);
        userMessage.setContent(GsonUtils.toJson(callMessage));
        return userMessage;
    }

    public static final UserMessage createBusyMessage(String toUserId, int messageType, String callFlagToken) {
        CallMessage<String> callMessage = new CallMessage<>();
        callMessage.setType(7);
        callMessage.setToken(callFlagToken);
        UserMessage userMessage = createBaseMessage(toUserId, callFlagToken);
        userMessage.setType(messageType);
        userMessage.setContent(GsonUtils.toJson(callMessage));
        return userMessage;
    }


    public static final UserMessage createForwardMessage(String toUserId, ForwardData forwardData, int messageType, String callFlagToken) {
        CallMessage<ForwardData> callMessage = new CallMessage<>();
        callMessage.setType(8);
        callMessage.setData(forwardData);
        callMessage.setToken(callFlagToken);
        UserMessage userMessage = createBaseMessage(toUserId, callFlagToken);
        userMessage.setType(messageType);
        userMessage.setContent(GsonUtils.toJson(callMessage));
        return userMessage;
    }

    /**
     * Delegates to createRejectMessage with a null token, so the result carries call type 5 and a
     * seq-based uuid.
     */
    public static final UserMessage createRingMessage(String toUserId, int messageType) {
        return createRejectMessage(toUserId, messageType, null);
    }

    public static final UserMessage createRejectMessage(String toUserId, int messageType, String callFlagToken) {
        CallMessage<String> callMessage = new CallMessage<>();
        callMessage.setType(5);
        callMessage.setToken(callFlagToken);
        UserMessage userMessage = createBaseMessage(toUserId, callFlagToken);
        userMessage.setType(messageType);
        userMessage.setContent(GsonUtils.toJson(callMessage));
        return userMessage;
    }

    public static final UserMessage createIceMessage(String toUserId, IceUpdate iceUpdate, int messageType, String callFlagToken) {
        CallMessage<IceUpdate> callMessage = new CallMessage<>();
        callMessage.setType(3);
        callMessage.setData(iceUpdate);
        callMessage.setToken(callFlagToken);
        UserMessage userMessage = createBaseMessage(toUserId, callFlagToken);
        userMessage.setType(messageType);
        userMessage.setContent(GsonUtils.toJson(callMessage));
        return userMessage;
    }

    public static final UserMessage createOfferMessage(String toUserId, String desc, int messageType, String callFlagToken) {
        Offer offer = new Offer();
        offer.setDescription(desc);
        CallMessage<Offer> callMessage = new CallMessage<>();
        callMessage.setType(1);
        callMessage.setData(offer);
        callMessage.setToken(callFlagToken);
        UserMessage userMessage = createBaseMessage(toUserId, callFlagToken);
        userMessage.setType(messageType);
        userMessage.setContent(GsonUtils.toJson(callMessage));
        return userMessage;
    }

    public static final UserMessage createMissedCallMessage(String toUserId, int messageType, String callFlagToken) {
        CallMessage<String> callMessage = new CallMessage<>();
        callMessage.setType(6);
        callMessage.setToken(callFlagToken);
        UserMessage userMessage = createBaseMessage(toUserId, callFlagToken);
        userMessage.setType(messageType);
        userMessage.setContent(GsonUtils.toJson(callMessage));
        return userMessage;
    }


    /**
     * Same call type as a reject, plus a description and message status 3 set on the outer
     * UserMessage.
     */
    public static final UserMessage createRefuseMessage(String toUserId, String desc, int messageType, String callFlagToken) {
        CallMessage<String> callMessage = new CallMessage<>();
        callMessage.setType(5);
        callMessage.setDesc(desc);
        callMessage.setToken(callFlagToken);
        UserMessage userMessage = createBaseMessage(toUserId, callFlagToken);
        userMessage.setType(messageType);
        userMessage.setContent(GsonUtils.toJson(callMessage));
        userMessage.setStatus(3);
        return userMessage;
    }


    /**
     * The sender fields filled by createBaseMessage are overwritten with the given ones, so the
     * message can be recorded as coming from another user; status is set to 3 as in
     * createRefuseMessage.
     */
    public static final UserMessage createCallStatusMessage(String toUserId, boolean needReply, String desc, int messageType, String fromUserId, String fromUserAvatar, String fromUserNickname, boolean abnormal, String callFlagToken) {
        CallMessage<String> callMessage = new CallMessage<>();
        callMessage.setType(5);
        callMessage.setNeedReply(needReply);
        callMessage.setDesc(desc);
        callMessage.setAbnormal(abnormal);
        callMessage.setToken(callFlagToken);
        UserMessage userMessage = createBaseMessage(toUserId, callFlagToken);
        userMessage.setType(messageType);
        userMessage.setContent(GsonUtils.toJson(callMessage));
        userMessage.setFromUserId(fromUserId);
        userMessage.setFromUserAvatar(fromUserAvatar);
        userMessage.setFromUserNickname(fromUserNickname);
        userMessage.setStatus(3);
        return userMessage;
    }

    public static UserMessage createMessage(String toUserId) {
        return createBaseMessage(toUserId,null);
    }

    /**
     * Builds an incoming message: fromUserId is the sender and the recipient is the currently
     * logged-in user from AppPreferences.
     */
    public static UserMessage createMessageWithType(String fromUserId, int chatType, String content){
        UserMessage chatMessage = new UserMessage();
        chatMessage.setSeq(ServerTimeHelper.getInstance().getUniqueTime());
        chatMessage.setFromUserId(fromUserId);
        chatMessage.setToUserId(AppPreferences.getInstance().getNowUserId());
        chatMessage.setTimestamp(ServerTimeHelper.getInstance().getServerTime());
        chatMessage.setType(chatType);
        chatMessage.setContent(content);
        return chatMessage;
    }


    /**
     * Worked example: with uuid null and a seq of 123456 the uuid becomes "123456"; with a call
     * token it is the token. If queryMyself returns null, the sender id, avatar and nickname are
     * left unset.
     */
    public static UserMessage createBaseMessage(String toUserId, String uuid) {
        User myInfo = BaseApplication.queryMyself();
        UserMessage userMessage = new UserMessage();
        userMessage.setSeq(ServerTimeHelper.getInstance().getUniqueTime());
        userMessage.setUuid(uuid == null ? String.valueOf(userMessage.getSeq()) : uuid);
        Log.d(TAG, "createMessage: seq==>" + userMessage.getSeq());
        if(myInfo != null){
            userMessage.setFromUserId(myInfo.getUserId());
            userMessage.setFromUserAvatar(myInfo.getAvatar());
            userMessage.setFromUserNickname(myInfo.getNickName());
        }

        userMessage.setToUserId(toUserId);
        userMessage.setTimestamp(ServerTimeHelper.getInstance().getServerTime());
        return userMessage;
    }
    /**
     * Reverse direction of createBaseMessage: the given id is the sender, the sender's profile
     * supplies the avatar and nickname when it is found, and the recipient is the current user.
     */
    public static UserMessage createMessageFromUser(String fromUserId){
        User myInfo = DatabaseManager.getSyncRepository().getUser(fromUserId);
        UserMessage userMessage = new UserMessage();
        userMessage.setSeq(ServerTimeHelper.getInstance().getUniqueTime());
        userMessage.setUuid(String.valueOf(userMessage.getSeq()));
        Log.d(TAG, "createMessage: seq==>" + userMessage.getSeq());
        userMessage.setFromUserId(fromUserId);
        if(myInfo != null){
            userMessage.setFromUserAvatar(myInfo.getAvatar());
            userMessage.setFromUserNickname(myInfo.getNickName());
        }

        userMessage.setToUserId(AppPreferences.getInstance().getNowUserId());
        userMessage.setTimestamp(ServerTimeHelper.getInstance().getServerTime());
        return userMessage;
    }



    /**
     * Avatar and nickname are copied only when non-empty; the recipient comes from the stored
     * account rather than from AppPreferences as in the other incoming builders.
     */
    public static UserMessage createMessageFromSender(String fromUserId,String fromUserAvatar, String fromUserNickName){
        Account myInfo = DatabaseManager.getAccountManager().getAccount();
        UserMessage userMessage = new UserMessage();
        userMessage.setSeq(ServerTimeHelper.getInstance().getUniqueTime());
        userMessage.setUuid(String.valueOf(userMessage.getSeq()));
        userMessage.setFromUserId(fromUserId);
        if(!TextUtils.isEmpty(fromUserAvatar))
            userMessage.setFromUserAvatar(fromUserAvatar);
        if(!TextUtils.isEmpty(fromUserNickName)){
            userMessage.setFromUserNickname(fromUserNickName);
        }
        userMessage.setToUserId(myInfo.getUserId());
        userMessage.setTimestamp(ServerTimeHelper.getInstance().getServerTime());
        return userMessage;
    }

    /**
     * Wraps a MessageNotice of type 6 in a Notice of type 7; it carries the recalled seq, the
     * original recipient and device type, and the current server time rather than the message's
     * own timestamp.
     */
    private static Notice<MessageNotice> buildTakeBackNotice(UserMessage message){
        MessageNotice messageNotice = new MessageNotice();
        messageNotice.setType(6);
        messageNotice.setSeq(message.getSeq());
        messageNotice.setToUserId(message.getToUserId());
        messageNotice.setToDeviceType(message.getToDeviceType());
        messageNotice.setTimestamp(ServerTimeHelper.getInstance().getServerTime());

        Notice<MessageNotice> notice = new Notice<>();
        notice.setData(messageNotice);
        notice.setType(7);
        return notice;
    }


    /**
     * The sender comes from the stored account and its profile in the sync repository; the
     * recipient is the fixed id "99999" and the content is a type 1 message with empty text.
     */
    public static UserMessage createSystemMessage() {
        Account accountUser = DatabaseManager.getAccountManager().getAccount();
        User user = DatabaseManager.getSyncRepository().getUser(accountUser.getUserId());
        UserMessage userMessage = new UserMessage();
        userMessage.setSeq(ServerTimeHelper.getInstance().getUniqueTime());
        userMessage.setUuid(String.valueOf(userMessage.getSeq()));
        userMessage.setFromUserId(accountUser.getUserId());
        userMessage.setFromUserAvatar(user.getAvatar());
        userMessage.setFromUserNickname(user.getNickName());
        userMessage.setToUserId("99999");
        userMessage.setTimestamp(ServerTimeHelper.getInstance().getServerTime());
        userMessage.setType(1);
        userMessage.setContent("");
        return userMessage;
    }

    public static UserMessage createTypedMessage(int type, String toUserId, String content) {

        // Outgoing direction: the current user is the sender and toUserId is the recipient.
        return createTypedMessageWithSearch(type, toUserId, content,false);
    }

    /**
     * With isFromUser true the toUserId argument is treated as the sender, and the message is
     * addressed to the current user.
     */
    public static UserMessage createTypedMessageWithSearch( int type, String toUserId, String content,boolean isFromUser) {
        UserMessage userMessage = null;
        if (isFromUser){
            userMessage = createMessageFromUser(toUserId);
        }else {
            userMessage = createMessage(toUserId);
        }

        // Every branch, including the final else, stores the passed value, so the resulting type
        // always equals type; only the search-content derivation below depends on it.
        if (type == 7) {
            userMessage.setType(7);
        } else if (type == 9) {
            userMessage.setType(9);
        }else if (type == 6){
            userMessage.setType(6);
        }else if (type == 1){
            userMessage.setType(1);
        }else if (type == 11){
            userMessage.setType(11);
        }else if (type == 8){
            userMessage.setType(8);
        }else if (type == 2){
            userMessage.setType(2);
        }else if (type == 4){
            userMessage.setType(4);
        }else if (type == 5){
            userMessage.setType(5);
        }else if (type == 3){
            userMessage.setType(3);
        }else if (type == 10){
            userMessage.setType(10);
        }
        else if (type == 13){
            userMessage.setType(13);
        }
        else{
            userMessage.setType(type);
        }
        userMessage.setContent(content);
        // Search text is derived only for three types: card (6) is name plus formatDesc of the
        // introduction, URL (10) is title plus formatDesc of the description, and gift (13) is
        // every gift name passed to formatSearchName. Content that fails to parse leaves
        // searchContent unset.
        if (userMessage.getType() == 6){
            CardMessage card = GsonUtils.fromJson(userMessage.getContent(), CardMessage.class);
            if (card != null) {
                String devMsg = "";
                if (card.getExtra() != null){
                    // The card's extra is turned into a String and parsed as UserExtra JSON; with
                    // no extra or no parsable extra, devMsg stays "" and only the card name plus
                    // formatDesc("") is used.
                    UserExtra extra = GsonUtils.fromJson(new String(card.getExtra()),
                            UserExtra.class);
                    if (extra != null) {
                        devMsg = extra.getIntroduction();
                    }
                }

                userMessage.setSearchContent(card.getName() + DBConstants.formatDesc(devMsg));
            }
        }
        else if (userMessage.getType() == 10){
            URLMessage urlMessage = GsonUtils.fromJson(userMessage.getContent(), URLMessage.class);
            if (urlMessage != null){
                userMessage.setSearchContent(urlMessage.getTitle() + DBConstants.formatDesc(urlMessage.getDescription()));
            }
        }
        else if(userMessage.getType() == 13){
            GiftMessage giftMessage = GsonUtils.fromJson(userMessage.getContent(), GiftMessage.class);
            List<String> nameList = new ArrayList<>();
            if(giftMessage != null && giftMessage.getNames() != null){
                for (GiftName name: giftMessage.getNames()) {
                    nameList.add(name.getName());
                }
                // For example, gifts named "A" and "B" produce formatSearchName(["A", "B"]); a
                // gift message with a null name list leaves searchContent unset.
                userMessage.setSearchContent(DBConstants.formatSearchName(nameList.toArray(new String[0])));
            }
        }
        return userMessage;
    }

    /**
     * Maps the attachment subtype to a message type (image 2, audio 3, file 5, emoji 8, video 4)
     * and serialises the attachment as content; callers get null for any other subtype. Only file
     * messages get search text, namely the file name.
     */
    public static UserMessage createAttachmentMessage(String toUserId, AttachmentMessage attachmentMessage) {
        UserMessage userMessage = createMessage(toUserId);
        if (attachmentMessage instanceof ImageMessage) {
            userMessage.setType(2);
        } else if (attachmentMessage instanceof AudioMessage) {
            userMessage.setType(3);
        }else if (attachmentMessage instanceof FileMessage) {
            userMessage.setType(5);
            userMessage.setSearchContent(((FileMessage) attachmentMessage).getFileName());
        }else if (attachmentMessage instanceof EmojiMessage) {
            userMessage.setType(8);
        }else if (attachmentMessage instanceof VideoMessage) {
            userMessage.setType(4);
        } else {
            return null;
        }
        userMessage.setContent(GsonUtils.toJson(attachmentMessage));
        return userMessage;
    }


    /**
     * True when the stored message has status 106 or 6, the two statuses insertTakeBackNotice
     * writes for recalled text and non-text messages.
     */
    public static boolean isMessageRecalled(boolean isNotice, long messageSeq){
        UserMessage existedMessage = DatabaseManager.getProfileRepository().findBySeq(messageSeq);
        if (existedMessage.getStatus() == 106
            || existedMessage.getStatus() == 6){
            return true;
        }
        return false;
    }

    /**
     * Text messages get status 106 and trigger markRecalled for the current user; other messages
     * get status 6. Both cases switch the type to 10055, and the message row is updated and
     * observers notified before the preview check.
     */
    public static void insertTakeBackNotice(long seq, String noticeContent, String fromUserId) {
        LogUtils.logDebug("insertTakeBackNotice: ");
        UserMessage userMessage = DatabaseManager.getProfileRepository().findBySeq(seq);
        if (userMessage.isTextType()){
            DatabaseManager.getProfileRepository().markRecalled(AppPreferences.getInstance().getNowUserId());
            userMessage.setStatus(106);
        }else {
            userMessage.setStatus(6);
        }
        userMessage.setType(10055);

        DatabaseManager.getProfileRepository().updateMessage(userMessage);

        DatabaseManager.getProfileRepository().notifyChanged(BaseApplication.getContext());

        // The conversation preview is changed only when the latest message with fromUserId is
        // the recalled one.
        UserMessage lastMessage = DatabaseManager.getProfileRepository().findLatestNonNoticeByPeer(fromUserId);
        // noticeContent is set only after updateMessage, so the stored message keeps its original
        // content and only the conversation preview shows the notice text.
        if (lastMessage != null && lastMessage.getSeq() == seq){
            userMessage.setContent(noticeContent);
            DatabaseManager.getGroupRepository().saveMessageWithInfo(userMessage, userMessage.getFromUserAvatar(), userMessage.getFromUserNickname());
            DatabaseManager.getGroupRepository().notifyChanged(BaseApplication.getContext());
        }
    }

    // true once more than 60 minutes have passed since the timestamp
    public static boolean isRecallExpired(long timestamp){
        return TimeUtil.isElapsedExceeding(timestamp,60,TimeUnit.MINUTES);
    }

}
