package app.selmera.remote.util;

import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import app.selmera.base.manager.LanguageDetector;
import app.selmera.database.bean.UserMessage;
import app.selmera.database.beanextra.MessageExt;
import app.selmera.database.constants.DBConstants;
import app.selmera.lib.base.util.GsonUtils;
import app.selmera.lib.base.util.LogUtils;
import app.selmera.lib.message.bean.Answer;
import app.selmera.lib.message.bean.AvatarOrBubbleData;
import app.selmera.lib.message.bean.ConversationChangedData;
import app.selmera.lib.message.bean.Device;
import app.selmera.lib.message.bean.ForwardData;
import app.selmera.lib.message.bean.GiftName;
import app.selmera.lib.message.bean.Hangup;
import app.selmera.lib.message.bean.IceUpdate;
import app.selmera.lib.message.bean.InfoData;
import app.selmera.lib.message.bean.Notice;
import app.selmera.lib.message.bean.Offer;
import app.selmera.lib.message.bean.OfferExtra;
import app.selmera.lib.message.bean.OfficialEventConfig;
import app.selmera.lib.message.bean.OfficialEventNotice;
import app.selmera.lib.message.bean.TaskCompletedData;
import app.selmera.lib.message.bean.UserData;
import app.selmera.lib.message.bean.message.AudioMessage;
import app.selmera.lib.message.bean.message.CallMessage;
import app.selmera.lib.message.bean.message.CardMessage;
import app.selmera.lib.message.bean.message.EmojiMessage;
import app.selmera.lib.message.bean.message.EmotionExtra;
import app.selmera.lib.message.bean.message.FileMessage;
import app.selmera.lib.message.bean.message.GameMessage;
import app.selmera.lib.message.bean.message.GiftMessage;
import app.selmera.lib.message.bean.message.ImageMessage;
import app.selmera.lib.message.bean.message.InfoUrlMessage;
import app.selmera.lib.message.bean.message.LocationMessage;
import app.selmera.lib.message.bean.message.PhoneGameMessage;
import app.selmera.lib.message.bean.message.PurchaseMessage;
import app.selmera.lib.message.bean.message.URLArticleShareExtra;
import app.selmera.lib.message.bean.message.URLCardExtra;
import app.selmera.lib.message.bean.message.URLMessage;
import app.selmera.lib.message.bean.message.UserExtra;
import app.selmera.lib.message.bean.message.VideoMessage;
import app.selmera.lib.message.bean.message.WowTopicExtra;
import app.selmera.lib.message.bean.notice.AppSettingsNotice;
import app.selmera.lib.message.bean.notice.DataUpdatedNotice;
import app.selmera.lib.message.bean.notice.DeleteNotice;
import app.selmera.lib.message.bean.notice.GroupAnnouncementNotice;
import app.selmera.lib.message.bean.notice.GroupCardUpdateNotice;
import app.selmera.lib.message.bean.notice.JoinNotice;
import app.selmera.lib.message.bean.notice.LoveBellNotice;
import app.selmera.lib.message.bean.notice.MessageNotice;
import app.selmera.lib.message.bean.notice.NewMomentNotice;
import app.selmera.lib.message.bean.notice.NewMomentNoticeCommentExtra;
import app.selmera.lib.message.bean.notice.OnlineDeviceNotice;
import app.selmera.lib.message.bean.notice.OperateResultNotice;
import app.selmera.lib.message.bean.notice.RoomNotice;
import app.selmera.lib.message.bean.notice.ServerTimeUpdateNotice;
import app.selmera.lib.message.bean.notice.SyncDataNotice;
import app.selmera.lib.message.bean.notice.SystemNotice;
import app.selmera.lib.message.bean.notice.TransferNotice;
import app.selmera.lib.message.bean.notice.UserNotice;
import app.selmera.lib.message.bean.notice.UserOfflineNotice;
import app.selmera.lib.message.bean.notice.WebSocketAvailabilityNotice;
import app.selmera.lib.message.bean.protobuf.ChatMessages;
import app.selmera.lib.message.bean.protobuf.WebSocketProtos;
import app.selmera.network.util.Base64Utils;
import app.selmera.remote.bean.Envelope;

import com.google.gson.JsonObject;
import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.ByteString;
import com.google.protobuf.Int64Value;
import com.google.protobuf.InvalidProtocolBufferException;

import java.util.ArrayList;
import java.util.List;

public class EnvelopeHelper {

    /**
     * Log tag used only by the unknown room notice branch; all other logging in this class goes
     * through LogUtils instead.
     */
    private static final String TAG = "EnvelopeHelper";
    /**
     * 提取发送的消息
     */
    public static WebSocketProtos.WebSocketMessage toWebSocketMessage(Envelope envelope) {
        // Builds the outgoing frame for one envelope. The caller always gets a built message, even
        // when nothing matched; in that case type and data stay at their protobuf defaults.
        LogUtils.logDebug("extract: ");
        // The frame id is the current wall-clock millisecond, so two envelopes converted within
        // the same millisecond get equal ids. The version is fixed at 1.0 for every frame.
        WebSocketProtos.WebSocketMessage.Builder builder = WebSocketProtos.WebSocketMessage.newBuilder()
                .setId(System.currentTimeMillis())
                .setVersion(1.0F);
        // Private messages go through extractChatMessage with isGroup false, so no room fields are
        // written and the recipient user id is always set.
        if (envelope.isPrivateMessage()) {
            AbstractMessageLite message = extractChatMessage(envelope.getMessage(), false);
            builder.setType(WebSocketProtos.WebSocketMessage.Type.CHAT_MESSAGE).setData(message.toByteString());
        } else {
            // The notice type selects the payload: 9 is encoded as a room notice and 7 as a
            // chat-message notice. These are the same codes handleRoomNotice and
            // handleChatMessageNotice set when parsing, so both directions use one numbering.
            switch (envelope.getNotice().getType()) {
                case 9:
                    builder.setType(WebSocketProtos.WebSocketMessage.Type.ROOM_NOTICE).setData(extractRoomNotice(envelope).toByteString());
                    break;
                case 7:
                    builder.setType(WebSocketProtos.WebSocketMessage.Type.CHAT_MESSAGE_NOTICE)
                            .setData(extractMessageNotice(envelope).toByteString());
                    break;
                // Any other notice type only logs. The returned frame then carries just the id and
                // version, with no type or data.
                default:
                    LogUtils.logDebug("\u8be5WebSocket\u6d88\u606f\u7c7b\u578b\u6682\u672a\u5339\u914d\u5230\u76f8\u5e94\u5904\u7406\u673a\u5236");
                    break;
            }
        }
        return builder.build();
    }


    /*************************************************创建Envelope******************************************************/

    public static Envelope createUserOfflineEnvelope(int reason, int errorCode) {
        // Offline notice raised on the device. For example, createUserOfflineEnvelope(2, 401)
        // yields an envelope of type 2 whose Notice has type 4 and holds reason 2 and error code
        // 401. This is the same shape handleUserOffline produces from a server frame, so consumers
        // cannot and need not tell the two sources apart.
        UserOfflineNotice userOfflineNotice = new UserOfflineNotice();
        userOfflineNotice.setReason(reason);
        userOfflineNotice.setErrorCode(errorCode);
        Envelope envelope = new Envelope();
        wrapNotice(userOfflineNotice, 4, envelope);
        return envelope;
    }

    /**
     * 创建WebSocket是否可用通知的信封对象。
     *
     * @param type 表示WebSocket可用性的类型。
     * @param code 错误代码，为-1时不设置。
     * @return 返回创建的信封对象。
     */
    public static Envelope createWebSocketAvailabilityEnvelope(int type, int code) {
        // The notice is assembled by hand instead of through wrapNotice, but the result has the
        // same layout: Notice type 50 inside an envelope of type 2.
        WebSocketAvailabilityNotice availabilityNotice = new WebSocketAvailabilityNotice();
        availabilityNotice.setType(type);
        // -1 means "no code". With createWebSocketAvailabilityEnvelope(1, -1) the notice's code
        // stays at its default value, while (1, 1006) stores 1006.
        if (code != -1) {
            availabilityNotice.setCode(code);
        }
        Notice<WebSocketAvailabilityNotice> notice = new Notice<>();
        notice.setData(availabilityNotice);
        notice.setType(50);

        Envelope envelope = new Envelope();
        envelope.setType(2);
        envelope.setNotice(notice);
        return envelope;
    }

    public static Envelope createServerTimeUpdateEnvelope(long timestamp) {
        // Wraps the given timestamp in a Notice of type 51 under envelope type 2. The value is
        // stored exactly as passed, with no unit conversion or clock adjustment.
        ServerTimeUpdateNotice serverTimeUpdateNotice = new ServerTimeUpdateNotice();
        serverTimeUpdateNotice.setTimeStamp(timestamp);

        Notice<ServerTimeUpdateNotice> notice = new Notice<>();
        notice.setData(serverTimeUpdateNotice);
        notice.setType(51);

        Envelope envelope = new Envelope();
        envelope.setType(2);
        envelope.setNotice(notice);
        return envelope;
    }

    /**
     * @param notice 消息实体。See {@link OperateResultNotice}
     */
    public static Envelope createOperateResultEnvelope(OperateResultNotice notice) {

        // The caller's OperateResultNotice is placed in the Notice unchanged, typed 52. The
        // locally raised types 50, 51 and 52 lie outside the codes the parser produces for server
        // frames (4, 5, 7, 8 and 9), so consumers can tell them apart by type alone.
        Notice<OperateResultNotice> noticeEnvelope = new Notice<>();
        noticeEnvelope.setData(notice);
        noticeEnvelope.setType(52);

        Envelope envelope = new Envelope();
        envelope.setType(2);
        envelope.setNotice(noticeEnvelope);
        return envelope;
    }


    /*************************************************提取消息******************************************************/

    private static ChatMessages.ChatMessage extractChatMessage(UserMessage message, boolean isGroup) {
        // Private-message entry point. It passes null for the room id, name and icon, which
        // buildChatMessage reads only when isGroup is true.
        return buildChatMessage(message, isGroup, null, null, null);
    }


    private static ChatMessages.ChatMessage buildChatMessage(UserMessage message, boolean isGroup, String targetRoomId, String sourceRoomName
            , String sourceRoomIcon) {
        LogUtils.logDebug("extractChatMessage==>" + message.getType());
        // Header fields copied from every message regardless of type: seq, sender type, sender
        // relation and timestamp. The content-specific fields come later from the type switch.
        ChatMessages.ChatMessage.Builder builder = ChatMessages.ChatMessage.newBuilder()
                .setSeq(message.getSeq())
                .setFromUserType(message.getFromUserType())
                .setFromUserRelation(message.getFromUserRelation())
                .setTimestamp(message.getTimestamp());
        // Optional strings are written only when non-empty, leaving the protobuf field at its
        // default otherwise. The nickname goes into a bytes field as UTF-8, so non-ASCII names
        // survive and are decoded on receive.
        if (!TextUtils.isEmpty(message.getFromUserAvatar())) {
            builder.setFromUserAvatar(message.getFromUserAvatar());
        }
        if (!TextUtils.isEmpty(message.getFromUserNickname())) {
            builder.setFromUserNickname(ByteString.copyFromUtf8(message.getFromUserNickname()));
        }
        if (!TextUtils.isEmpty(message.getUuid())) {
            builder.setUuid(message.getUuid());
        }

        // Group sends add the target room, plus the source room's name and icon when supplied.
        // Each of these is skipped when empty, so a caller may pass any of them as null.
        if (isGroup) {
            if (!TextUtils.isEmpty(targetRoomId)) {
                builder.setToRoomId(targetRoomId);
            }
            if (!TextUtils.isEmpty(message.getToUserId())) {
                builder.setToUserId(message.getToUserId());
            }
            if (!TextUtils.isEmpty(sourceRoomName)) {
                builder.setFromRoomName(ByteString.copyFromUtf8(sourceRoomName));
            }
            if (!TextUtils.isEmpty(sourceRoomIcon)) {
                builder.setFromRoomIcon(sourceRoomIcon);
            }
        } else {
            // Private sends set the recipient directly, without the emptiness check the group
            // branch applies.
            builder.setToUserId(message.getToUserId());
        }
        // The stored message type picks the content encoder. Each encoder sets the protobuf type
        // and replaces the content with a serialized sub-message or UTF-8 text; the convert*
        // method for the same type reverses it on receive.
        switch (message.getType()) {
            case 1:
                buildTextContent(builder, message);
                break;
            case 2:
                buildImageContent(builder, message);
                break;
            case 3:
                buildAudioContent(builder, message);
                break;
            case 4:
                buildVideoContent(builder, message);
                break;
            case 5:
                buildFileContent(builder, message);
                break;
            case 6:
                buildContactsContent(builder, message);
                break;
            case 7:
                buildLocationContent(builder, message);
                break;
            case 8:
                buildEmoticonContent(builder, message);
                break;
            // Types 21 and 22 share the call encoder, which copies the stored type number into the
            // chat type instead of naming an enum constant.
            case 21:
            case 22:
                buildCallContent(builder, message);
                break;
            case 9:
                buildRandomMiniGameContent(builder, message);
                break;
            case 10:
                buildUrlContent(builder, message);
                break;
            case 11:
                buildRichTextContent(builder, message);
                break;
            case 12:
                buildInfoUrlContent(builder, message);
                break;
            case 15:
                buildGameContent(builder, message);
                break;
            // Types with no case, such as 13 or 14, only log. The built message then has the
            // header fields but neither a chat type nor content.
            default:
                LogUtils.logDebug("\u8be5\u804a\u5929\u6d88\u606f\u7c7b\u578b\u6682\u672a\u5339\u914d\u5230\u76f8\u5e94\u5904\u7406\u673a\u5236");
                break;
        }

        return builder.build();
    }


    private static void buildTextContent(ChatMessages.ChatMessage.Builder builder, UserMessage message) {
        // Text content is the raw string encoded as UTF-8. convertTextMessage decodes it back to a
        // String on receive.
        builder.setType(ChatMessages.ChatMessage.Type.TEXT);
        // 将字符串内容转换成utf-8字节
        builder.setContent(ByteString.copyFromUtf8(message.getContent()));
    }

    private static void buildImageContent(ChatMessages.ChatMessage.Builder builder, UserMessage message) {
        builder.setType(ChatMessages.ChatMessage.Type.IMAGE);
        // Image content is stored as JSON. Id, content type, size, width, height and md5 are
        // always copied. File name, thumbnail, url and original are copied only when non-null, and
        // the thumbnail byte array is copied into a ByteString.
        ImageMessage imageMessage = GsonUtils.fromJson(message.getContent(), ImageMessage.class);
        ChatMessages.ImageMessage.Builder imageMessageBuilder = ChatMessages.ImageMessage.newBuilder()
                .setId(imageMessage.getId())
                .setContentType(imageMessage.getContentType())
                .setSize(imageMessage.getSize())
                .setWidth(imageMessage.getWidth())
                .setHeight(imageMessage.getHeight())
                .setMd5(imageMessage.getMd5());
        if (imageMessage.getFileName() != null) {
            imageMessageBuilder.setFileName(ByteString.copyFromUtf8(imageMessage.getFileName()));
        }
        if (imageMessage.getThumbnail() != null) {
            imageMessageBuilder.setThumbnail(ByteString.copyFrom(imageMessage.getThumbnail()));
        }
        if (imageMessage.getUrl() != null) {
            imageMessageBuilder.setUrl(imageMessage.getUrl());
        }
        if (imageMessage.getOriginal() != null) {
            imageMessageBuilder.setOriginal(imageMessage.getOriginal());
        }
        // The ImageMessage proto is serialized and nested as the chat content. convertImageMessage
        // parses it back and stores it again as JSON.
        builder.setContent(imageMessageBuilder.build().toByteString());
    }

    /**
     * 构建音频消息
     */
    private static void buildAudioContent(ChatMessages.ChatMessage.Builder builder, UserMessage message) {
        builder.setType(ChatMessages.ChatMessage.Type.AUDIO);
        // Audio content JSON is parsed into the bean. Content type, size, duration and md5 are
        // always copied. Id, url, secret key, raw audio bytes and language code are copied only
        // when present.
        AudioMessage audioMessage = GsonUtils.fromJson(message.getContent(), AudioMessage.class);
        ChatMessages.AudioMessage.Builder audioMessageBuilder = ChatMessages.AudioMessage.newBuilder()
                .setContentType(audioMessage.getContentType())
                .setSize(audioMessage.getSize())
                .setDuration(audioMessage.getDuration())
                .setMd5(audioMessage.getMd5());
        if (audioMessage.getId() != null) {
            audioMessageBuilder.setId(audioMessage.getId());
        }
        if (audioMessage.getUrl() != null) {
            audioMessageBuilder.setUrl(audioMessage.getUrl());
        }
        if (audioMessage.getSecretKey() != null) {
            audioMessageBuilder.setSecretKey(audioMessage.getSecretKey());
        }
        if (audioMessage.getAudio() != null) {
            audioMessageBuilder.setAudio(ByteString.copyFrom(audioMessage.getAudio()));
        }
        if (audioMessage.getLang() != null) {
            audioMessageBuilder.setLang(audioMessage.getLang());
        }
        // The optional source user carries its user id and a UTF-8 nickname. convertAudioMessage
        // maps it back on receive.
        if (audioMessage.getSource() != null) {
            audioMessageBuilder.setSource(ChatMessages.AudioMessage.SourceUser.newBuilder()
                    .setUserId(audioMessage.getSource().getUserId())
                    .setNickname(ByteString.copyFromUtf8(audioMessage.getSource().getNickname())));
        }
        // 将AudioMessage的数据构建到ChatMessage中
        builder.setContent(audioMessageBuilder.build().toByteString());
    }

    /**
     * 构建视频消息
     */
    private static void buildVideoContent(ChatMessages.ChatMessage.Builder builder, UserMessage message) {
        builder.setType(ChatMessages.ChatMessage.Type.VIDEO);
        // Video copies id, content type, size, duration, url and md5 without presence checks. Only
        // the thumbnail is conditional.
        VideoMessage videoMessage = GsonUtils.fromJson(message.getContent(), VideoMessage.class);
        ChatMessages.VideoMessage.Builder videoMessageBuilder = ChatMessages.VideoMessage.newBuilder()
                .setId(videoMessage.getId())
                .setContentType(videoMessage.getContentType())
                .setSize(videoMessage.getSize())
                .setDuration(videoMessage.getDuration())
                .setUrl(videoMessage.getUrl())
                .setMd5(videoMessage.getMd5());
        if (videoMessage.getThumbnail() != null) {
            videoMessageBuilder.setThumbnail(ByteString.copyFrom(videoMessage.getThumbnail()));
        }

        builder.setContent(videoMessageBuilder.build().toByteString());
    }

    private static void buildFileContent(ChatMessages.ChatMessage.Builder builder, UserMessage message) {
        builder.setType(ChatMessages.ChatMessage.Type.FILE);
        // A missing or empty file name is replaced by the literal "Unknown file". The receiver
        // therefore always gets a name, which convertFileMessage also stores as search content.
        FileMessage fileMessage = GsonUtils.fromJson(message.getContent(), FileMessage.class);
        ChatMessages.FileMessage.Builder fileMessageBuilder = ChatMessages.FileMessage.newBuilder()
                .setId(fileMessage.getId())
                .setContentType(fileMessage.getContentType())
                .setSize(fileMessage.getSize())
                .setFileName(ByteString.copyFromUtf8(TextUtils.isEmpty(fileMessage.getFileName()) ? "Unknown file" : fileMessage.getFileName()))
                .setUrl(fileMessage.getUrl())
                .setMd5(fileMessage.getMd5());
        builder.setContent(fileMessageBuilder.build().toByteString());
    }

    private static void buildContactsContent(ChatMessages.ChatMessage.Builder builder, UserMessage message) {
        builder.setType(ChatMessages.ChatMessage.Type.CONTACTS);
        // The card JSON is parsed, and the card type is written as its raw number through
        // setTypeValue, so values the enum does not name still pass through.
        CardMessage cardMessage = GsonUtils.fromJson(message.getContent(), CardMessage.class);
        ChatMessages.ContactsMessage.Builder contactsMessageBuilder = ChatMessages.ContactsMessage.newBuilder()
                .setTypeValue(cardMessage.getType())
                .setId(cardMessage.getId())
                .setName(ByteString.copyFromUtf8(cardMessage.getName()));
        // Type 2 cards carry the member count as decimal text; a card with totalUser 35 gets the
        // extra bytes "35". Other cards carry a UserExtra proto built from their JSON extra, and
        // no extra at all when that is null.
        if (2 == cardMessage.getType()) {
            contactsMessageBuilder.setExtra(ByteString.copyFromUtf8(String.valueOf(cardMessage.getTotalUser())));
        } else {
            if (cardMessage.getExtra() != null) {
                // The stored extra is a byte array holding JSON. It is turned into a String and
                // parsed, and only the type, a non-empty introduction and a non-empty user name
                // are forwarded.
                UserExtra userExtra = GsonUtils.fromJson(new String(cardMessage.getExtra()), UserExtra.class);
                ChatMessages.ContactsMessage.UserExtra.Builder userExtraBuilder = ChatMessages.ContactsMessage.UserExtra.newBuilder();
                userExtraBuilder.setType(userExtra.getType());
                if (!TextUtils.isEmpty(userExtra.getIntroduction())) {
                    userExtraBuilder.setIntroduction(ByteString.copyFromUtf8(userExtra.getIntroduction()));
                }
                if (!TextUtils.isEmpty(userExtra.getUserName())) {
                    userExtraBuilder.setUsername(userExtra.getUserName());
                }
                contactsMessageBuilder.setExtra(userExtraBuilder.build().toByteString());
            }
        }
        // The avatar is optional and added after the extra branch. Setter order does not affect
        // the built proto.
        if (!TextUtils.isEmpty(cardMessage.getAvatar())) {
            contactsMessageBuilder.setAvatar(cardMessage.getAvatar());
        }
        builder.setContent(contactsMessageBuilder.build().toByteString());
    }

    private static void buildLocationContent(ChatMessages.ChatMessage.Builder builder, UserMessage message) {
        builder.setType(ChatMessages.ChatMessage.Type.LOCATION);
        // Location copies longitude, latitude, title, address text and the preview image, all
        // without presence checks.
        LocationMessage locationMessage = GsonUtils.fromJson(message.getContent(), LocationMessage.class);
        ChatMessages.LocationMessage.Builder locationMessageBuilder = ChatMessages.LocationMessage.newBuilder()
                .setLongitude(locationMessage.getLongitude())
                .setLatitude(locationMessage.getLatitude())
                .setTitle(ByteString.copyFromUtf8(locationMessage.getTitle()))
                .setLocation(ByteString.copyFromUtf8(locationMessage.getLocation()))
                .setImage(ByteString.copyFrom(locationMessage.getImage()));
        builder.setContent(locationMessageBuilder.build().toByteString());
    }

    private static void buildEmoticonContent(ChatMessages.ChatMessage.Builder builder, UserMessage message) {
        builder.setType(ChatMessages.ChatMessage.Type.EMOTICON);
        // Emoji content JSON is parsed, and the debug lines log each field before encoding. The
        // image is logged by length only, or as "null" when absent.
        EmojiMessage emotionMessage = GsonUtils.fromJson(message.getContent(), EmojiMessage.class);
        LogUtils.logDebug("extractEmotionMessage:getId()==>" + emotionMessage.getId());
        LogUtils.logDebug("extractEmotionMessage:getContentType()==> " + emotionMessage.getContentType());
        LogUtils.logDebug("extractEmotionMessage:getSize()==> " + emotionMessage.getSize());
        LogUtils.logDebug("extractEmotionMessage:getWidth()==> " + emotionMessage.getWidth());
        LogUtils.logDebug("extractEmotionMessage:getHeight()==> " + emotionMessage.getHeight());
        LogUtils.logDebug("extractEmotionMessage:getImage().length==> " + (emotionMessage.getImage() != null ? emotionMessage.getImage().length : "null"));
        LogUtils.logDebug("extractEmotionMessage:getUrl()==> " + emotionMessage.getUrl());
        LogUtils.logDebug("extractEmotionMessage:getMd5()==> " + emotionMessage.getMd5());

        LogUtils.logDebug("extractEmotionMessage:getExtra()==> " + emotionMessage.getExtra());

        // Content type, size, width and height are always set. Id, url, md5 and image follow only
        // when non-null.
        ChatMessages.EmoticonMessage.Builder emoticonMessageBuilder = ChatMessages.EmoticonMessage.newBuilder()
                .setContentType(emotionMessage.getContentType())
                .setSize(emotionMessage.getSize())
                .setWidth(emotionMessage.getWidth())
                .setHeight(emotionMessage.getHeight());
        if (emotionMessage.getId() != null) {
            emoticonMessageBuilder.setId(emotionMessage.getId());
        }
        if (emotionMessage.getUrl() != null) {
            emoticonMessageBuilder.setUrl(emotionMessage.getUrl());
        }
        // The extra is JSON bytes, and only its native flag is forwarded, re-encoded as an
        // EmotionExtra proto. convertEmoticonMessage turns it back into JSON.
        if (emotionMessage.getExtra() != null) {
            EmotionExtra emotionExtra = GsonUtils.fromJson(new String(emotionMessage.getExtra()), EmotionExtra.class);
            emoticonMessageBuilder.setExtra(ChatMessages.EmoticonMessage.EmotionExtra.newBuilder().setNative(emotionExtra.isNative()).build().toByteString());
        }
        if (emotionMessage.getMd5() != null) {
            emoticonMessageBuilder.setMd5(emotionMessage.getMd5());
        }
        if (emotionMessage.getImage() != null) {
            emoticonMessageBuilder.setImage(ByteString.copyFrom(emotionMessage.getImage()));
        }
        builder.setContent(emoticonMessageBuilder.build().toByteString());
    }

    private static void buildCallContent(ChatMessages.ChatMessage.Builder builder, UserMessage message) {
        LogUtils.logDebug("extractCallMessage");
        // Call messages keep the stored type number (21 or 22) as the chat type value.
        builder.setTypeValue(message.getType());
        // The content is a JSON object with an integer "type", an optional "token" and a "data"
        // object. For example, {"type":2,"token":"t1","data":{...}} becomes a CallMessage of type
        // 2 with token t1 and an Answer in its data field.
        JsonObject jsonObject = GsonUtils.fromJson(message.getContent(), JsonObject.class);
        int type = jsonObject.get("type").getAsInt();
        ChatMessages.CallMessage.Builder requestMessageBuilder = ChatMessages.CallMessage.newBuilder().setTypeValue(type);
        // A missing "token" key makes get return null, and an empty token is skipped, so the token
        // field is set only with a non-empty value.
        if (jsonObject.get("token") != null) {
            String token = jsonObject.get("token").getAsString();
            if (!TextUtils.isEmpty(token)) {
                requestMessageBuilder.setToken(token);
            }
        }
        // The call subtype decides how "data" is read: 1 as an offer, 2 as an answer, 3 as an ICE
        // update and 8 as a forward. Any other subtype sends only the type and token, with empty
        // data.
        switch (type) {
            case 1:
                // The nested object is turned back into a JSON string and parsed by Gson into the
                // typed bean that the matching build* helper reads.
                Offer offer = GsonUtils.fromJson(jsonObject.getAsJsonObject("data").toString(), Offer.class);
                buildOfferContent(requestMessageBuilder, offer);
                break;
            case 2:
                Answer answer = GsonUtils.fromJson(jsonObject.getAsJsonObject("data").toString(), Answer.class);
                buildAnswerContent(requestMessageBuilder, answer);
                break;
            case 3:
                IceUpdate iceUpdate = GsonUtils.fromJson(jsonObject.getAsJsonObject("data").toString(), IceUpdate.class);
                LogUtils.logDebug(GsonUtils.toJson(iceUpdate));
                buildIceUpdateContent(requestMessageBuilder, iceUpdate);
                break;
            case 8:
                ForwardData forwardData = GsonUtils.fromJson(jsonObject.getAsJsonObject("data").toString(), ForwardData.class);
                LogUtils.logDebug(GsonUtils.toJson(forwardData));
                buildForwardContent(requestMessageBuilder, forwardData);
                break;
        }
        builder.setContent(requestMessageBuilder.build().toByteString());
    }

    private static void buildRandomMiniGameContent(ChatMessages.ChatMessage.Builder builder, UserMessage message) {
        builder.setType(ChatMessages.ChatMessage.Type.RANDOM_MINI_GAME);
        // The random mini-game type is copied as a raw number, together with its number field.
        GameMessage gameMessage = GsonUtils.fromJson(message.getContent(), GameMessage.class);
        ChatMessages.RandomMiniGameMessage.Builder randomMiniGameMessageBuilder = ChatMessages.RandomMiniGameMessage.newBuilder()
                .setTypeValue(gameMessage.getType())
                .setNumber(gameMessage.getNumber());
        builder.setContent(randomMiniGameMessageBuilder.build().toByteString());
    }

    private static void buildGameContent(ChatMessages.ChatMessage.Builder builder, UserMessage message) {
        builder.setType(ChatMessages.ChatMessage.Type.GAME);
        // The game type is copied as a raw number, game and token without checks, and the data
        // string as UTF-8 bytes.
        PhoneGameMessage gameMessage = GsonUtils.fromJson(message.getContent(), PhoneGameMessage.class);
        ChatMessages.GameMessage.Builder randomMiniGameMessageBuilder = ChatMessages.GameMessage.newBuilder()
                .setTypeValue(gameMessage.getType())
                .setGame(gameMessage.getGame())
                .setToken(gameMessage.getToken())
                .setData(ByteString.copyFromUtf8(gameMessage.getData()));
        builder.setContent(randomMiniGameMessageBuilder.build().toByteString());
    }

    private static void buildUrlContent(ChatMessages.ChatMessage.Builder builder, UserMessage message) {
        builder.setType(ChatMessages.ChatMessage.Type.URL);
        // URL title and description are sent as UTF-8 and the url as a string, each only when
        // non-empty. The preview image is sent only when non-null.
        URLMessage urlMessage = GsonUtils.fromJson(message.getContent(), URLMessage.class);
        ChatMessages.UrlMessage.Builder urlMessageBuilder = ChatMessages.UrlMessage.newBuilder();
        if (!TextUtils.isEmpty(urlMessage.getTitle())) {
            urlMessageBuilder.setTitle(ByteString.copyFromUtf8(urlMessage.getTitle()));
        }
        if (!TextUtils.isEmpty(urlMessage.getDescription())) {
            urlMessageBuilder.setDescription(ByteString.copyFromUtf8(urlMessage.getDescription()));
        }
        if (!TextUtils.isEmpty(urlMessage.getUrl())) {
            urlMessageBuilder.setUrl(urlMessage.getUrl());
        }
        if (urlMessage.getImage() != null) {
            urlMessageBuilder.setImage(ByteString.copyFrom(urlMessage.getImage()));
        }
        // The raw extra bytes are set first as the fallback. The card, article-share and topic
        // branches then overwrite them with a typed proto, and any other URL kind keeps the raw
        // bytes.
        if (urlMessage.getExtra() != null) {
            urlMessageBuilder.setExtra(ByteString.copyFrom(urlMessage.getExtra()));
            if (urlMessage.isCard()) {
                // Card extra: JSON to ECardExtra, with user id, avatar and UTF-8 nickname each
                // copied only when non-empty.
                URLCardExtra urlCardExtra = GsonUtils.fromJson(new String(urlMessage.getExtra()), URLCardExtra.class);
                ChatMessages.UrlMessage.ECardExtra.Builder eCardExtraBuilder = ChatMessages.UrlMessage.ECardExtra.newBuilder();
                if (!TextUtils.isEmpty(urlCardExtra.getUserId())) {
                    eCardExtraBuilder.setUserId(urlCardExtra.getUserId());
                }
                if (!TextUtils.isEmpty(urlCardExtra.getUserAvatar())) {
                    eCardExtraBuilder.setUserAvatar(urlCardExtra.getUserAvatar());
                }
                if (!TextUtils.isEmpty(urlCardExtra.getUserNickname())) {
                    eCardExtraBuilder.setUserNickname(ByteString.copyFromUtf8(urlCardExtra.getUserNickname()));
                }
                urlMessageBuilder.setExtra(eCardExtraBuilder.build().toByteString());
            } else if (urlMessage.isArticleShare()) {
                // Article-share extra becomes a WowExtra. Id and type are always set, and the user
                // fields only when non-empty.
                URLArticleShareExtra urlArticleShareMessage = GsonUtils.fromJson(new String(urlMessage.getExtra()), URLArticleShareExtra.class);
                ChatMessages.UrlMessage.WowExtra.Builder wowExtraBuilder = ChatMessages.UrlMessage.WowExtra.newBuilder();
                if (!TextUtils.isEmpty(urlArticleShareMessage.getUserId())) {
                    wowExtraBuilder.setUserId(urlArticleShareMessage.getUserId());
                }
                if (!TextUtils.isEmpty(urlArticleShareMessage.getUserAvatar())) {
                    wowExtraBuilder.setUserAvatar(urlArticleShareMessage.getUserAvatar());
                }
                if (!TextUtils.isEmpty(urlArticleShareMessage.getUserNickname())) {
                    wowExtraBuilder.setUserNickname(ByteString.copyFromUtf8(urlArticleShareMessage.getUserNickname()));
                }
                wowExtraBuilder.setId(urlArticleShareMessage.getId())
                        .setType(urlArticleShareMessage.getType());
                urlMessageBuilder.setExtra(wowExtraBuilder.build().toByteString());
            } else if (urlMessage.isWowTopic()) {
                // Topic extra. If Gson yields null, the raw bytes set above stay in place.
                // Otherwise each language entry becomes a TopicContent with lang, UTF-8 content
                // and an optional description.
                WowTopicExtra wowTopicMessage = GsonUtils.fromJson(new String(urlMessage.getExtra()), WowTopicExtra.class);
                if (wowTopicMessage != null) {
                    ChatMessages.UrlMessage.WowTopicExtra.Builder wowTopicExtraBuilder = ChatMessages.UrlMessage.WowTopicExtra.newBuilder();
                    wowTopicExtraBuilder.setId(wowTopicMessage.getId());
                    for (WowTopicExtra.Contents contents : wowTopicMessage.getContents()) {
                        ChatMessages.UrlMessage.WowTopicExtra.TopicContent.Builder content = ChatMessages.UrlMessage.WowTopicExtra.TopicContent.newBuilder();
                        content.setLang(contents.getLang());
                        content.setContent(ByteString.copyFromUtf8(contents.getContent()));
                        if (!TextUtils.isEmpty(contents.getDescription())) {
                            content.setDescription(ByteString.copyFromUtf8(contents.getDescription()));
                        }
                        wowTopicExtraBuilder.addContents(content.build());
                    }
                    urlMessageBuilder.setExtra(wowTopicExtraBuilder.build().toByteString());
                }

            }
        }
        // The URL kind is written as a raw number in every branch. convertUrlMessage uses this
        // number to pick the extra's decoder.
        urlMessageBuilder.setTypeValue(urlMessage.getType());
        builder.setContent(urlMessageBuilder.build().toByteString());
    }

    private static void buildRichTextContent(ChatMessages.ChatMessage.Builder builder, UserMessage message) {
        // Rich text is sent as plain UTF-8. On receive, convertRichTextMessage also rewrites
        // newlines as <br>, so the stored form differs from what was sent.
        builder.setType(ChatMessages.ChatMessage.Type.RICH_TEXT);
        builder.setContent(ByteString.copyFromUtf8(message.getContent()));
    }

    private static void buildInfoUrlContent(ChatMessages.ChatMessage.Builder builder, UserMessage message) {
        builder.setType(ChatMessages.ChatMessage.Type.INFO_URL);
        // Each info item becomes an InfoData proto with its type and any non-empty title, image,
        // description and url. A null or empty list yields an InfoUrlMessage with no items.
        InfoUrlMessage infoUrlMessage = GsonUtils.fromJson(message.getContent(), InfoUrlMessage.class);
        ChatMessages.InfoUrlMessage.Builder infoUrlMessageBuilder = ChatMessages.InfoUrlMessage.newBuilder();
        if (infoUrlMessage.getInfoDataList() != null && !infoUrlMessage.getInfoDataList().isEmpty()) {
            for (InfoData infoData : infoUrlMessage.getInfoDataList()) {
                ChatMessages.InfoUrlMessage.InfoData.Builder infoDataBuilder = ChatMessages.InfoUrlMessage.InfoData.newBuilder()
                        .setTypeValue(infoData.getType());
                if (!TextUtils.isEmpty(infoData.getTitle())) {
                    infoDataBuilder.setTitle(ByteString.copyFromUtf8(infoData.getTitle()));
                }
                if (!TextUtils.isEmpty(infoData.getImage())) {
                    infoDataBuilder.setImage(infoData.getImage());
                }
                if (!TextUtils.isEmpty(infoData.getDescription())) {
                    infoDataBuilder.setDescription(ByteString.copyFromUtf8(infoData.getDescription()));
                }
                if (!TextUtils.isEmpty(infoData.getUrl())) {
                    infoDataBuilder.setUrl(ByteString.copyFromUtf8(infoData.getUrl()));
                }
                infoUrlMessageBuilder.addItems(infoDataBuilder.build());
            }
        }
        builder.setContent(infoUrlMessageBuilder.build().toByteString());
    }


    private static void buildForwardContent(ChatMessages.CallMessage.Builder builder, ForwardData forwardData) {
        // Forward payload: the reachable flag is always set, and the data string is added as UTF-8
        // only when non-empty.
        ChatMessages.CallMessage.Forward.Builder forwardBuilder = ChatMessages.CallMessage.Forward.newBuilder()
                .setReachable(forwardData.isReachable());
        if (!TextUtils.isEmpty(forwardData.getData())) {
            forwardBuilder.setData(ByteString.copyFromUtf8(forwardData.getData()));
        }
        builder.setData(forwardBuilder.build().toByteString());
    }


    private static void buildOfferContent(ChatMessages.CallMessage.Builder builder, Offer offer) {
        // Offers carry only the description on the way out, although convertOffer reads an extra
        // and an introduce video on the way in.
        builder.setData(ChatMessages.CallMessage.Offer.newBuilder().setDescription(offer.getDescription()).build().toByteString());
    }

    private static void buildAnswerContent(ChatMessages.CallMessage.Builder builder, Answer answer) {
        // Answers likewise carry only the description, and convertAnswer reads back only that
        // field.
        builder.setData(ChatMessages.CallMessage.Answer.newBuilder().setDescription(answer.getDescription()).build().toByteString());
    }

    private static void buildIceUpdateContent(ChatMessages.CallMessage.Builder builder, IceUpdate iceUpdate) {
        // ICE update: sdpMid, line index and sdp are copied as they are.
        builder.setData(ChatMessages.CallMessage.IceUpdate.newBuilder()
                .setSdpMid(iceUpdate.getSdpMid())
                .setSdpMlineIndex(iceUpdate.getSdpMlineIndex())
                .setSdp(iceUpdate.getSdp())
                .build().toByteString());
    }

    private static WebSocketProtos.ChatMessageNoticeMessage extractMessageNotice(Envelope envelope) {
        LogUtils.logDebug("extractMessageNotice: " + envelope.toString());
        // The notice data is cast to MessageNotice; toWebSocketMessage calls this only for notice
        // type 7. Type, seq, target device type and timestamp are always set, and the target user
        // and room only when non-empty.
        MessageNotice messageNotice = (MessageNotice) envelope.getNotice().getData();
        WebSocketProtos.ChatMessageNoticeMessage.Builder builder = WebSocketProtos.ChatMessageNoticeMessage.newBuilder()
                .setTypeValue(messageNotice.getType())
                .setSeq(messageNotice.getSeq())
                .setToDeviceType(messageNotice.getToDeviceType())
                .setTimestamp(messageNotice.getTimestamp());
        if (!TextUtils.isEmpty(messageNotice.getToUserId())) {
            builder.setToUserId(messageNotice.getToUserId());
        }
        if (!TextUtils.isEmpty(messageNotice.getToRoomId())) {
            builder.setToRoomId(messageNotice.getToRoomId());
        }
        return builder.build();
    }

    private static WebSocketProtos.RoomNoticeMessage extractRoomNotice(Envelope envelope) {
        LogUtils.logDebug("extractRoomNotice: " + envelope.toString());
        Notice notice = envelope.getNotice();
        // The data is cast to RoomNotice, since this runs only for notice type 9. Header fields
        // written: type, timestamp, room id, room name as UTF-8, and icon.
        RoomNotice roomNotice = (RoomNotice) notice.getData();
        WebSocketProtos.RoomNoticeMessage.Builder builder = WebSocketProtos.RoomNoticeMessage.newBuilder()
                .setTypeValue(roomNotice.getType())
                .setTimestamp(roomNotice.getTimestamp())
                .setRoomId(roomNotice.getRoomId())
                .setRoomName(ByteString.copyFromUtf8(roomNotice.getRoomName()))
                .setRoomIcon(roomNotice.getRoomIcon());
        // On the way out, only room notice subtype 9 carries a payload: the announcement held in
        // RoomNotice.data, encoded by buildNoticeContent. Other subtypes send the header alone.
        if (roomNotice.getType() == 9) {
            buildNoticeContent(builder, (GroupAnnouncementNotice) ((RoomNotice) notice.getData()).getData());
        }
        return builder.build();
    }

    private static void buildNoticeContent(WebSocketProtos.RoomNoticeMessage.Builder builder, GroupAnnouncementNotice groupAnnouncementNotice) {
        // Announcement payload: user id and avatar as strings, and nickname and notice text as
        // UTF-8 bytes.
        builder.setData(WebSocketProtos.RoomNoticeMessage.NoticeMessage.newBuilder()
                .setUserId(groupAnnouncementNotice.getUserId())
                .setNickname(ByteString.copyFromUtf8(groupAnnouncementNotice.getNickname()))
                .setAvatar(groupAnnouncementNotice.getAvatar())
                .setNotice(ByteString.copyFromUtf8(groupAnnouncementNotice.getNotice()))
                .build().toByteString());
    }

    /*************************************************解析消息******************************************************/

    /**
     * 解析聊天通知
     */
    private static void handleChatMessageNotice(WebSocketProtos.ChatMessageNoticeMessage messageNotice, Envelope envelope) {
        // The chat-message notice is converted wholesale by the mapper and wrapped as Notice type
        // 7. toWebSocketMessage reads the same code for outgoing notices.
        MessageNotice notice = MessageEntityConverter.INSTANCE.dto2Vo(messageNotice);
        wrapNotice(notice, 7, envelope);
    }


    private static void handleRoomNotice(WebSocketProtos.RoomNoticeMessage roomNoticeMessage, Envelope envelope) throws InvalidProtocolBufferException {
        RoomNotice roomNotice;
        // Each room subtype parses its own data proto into a typed RoomNotice payload. The common
        // header is copied after the switch, so the builders handle only payloads.
        switch (roomNoticeMessage.getType()) {
            case USER_JOIN:
                roomNotice = buildJoinNotice(WebSocketProtos.RoomNoticeMessage.JoinMessage.parseFrom(roomNoticeMessage.getData()));
                break;
            case USER_DELETE:
                roomNotice = buildDeleteNotice(WebSocketProtos.RoomNoticeMessage.DeleteMessage.parseFrom(roomNoticeMessage.getData()));
                break;
            // A locked notice carries no payload. An empty RoomNotice still gets the header and
            // wrapping below.
            case LOCKED:
                roomNotice = new RoomNotice();
                break;
            case USER_QUIT:
                roomNotice = buildUserQuitNotice(WebSocketProtos.RoomNoticeMessage.UserData.parseFrom(roomNoticeMessage.getData()));
                break;
            case ROOM_TRANSFER:
                roomNotice = buildTransferNotice(WebSocketProtos.RoomNoticeMessage.TransferMessage.parseFrom(roomNoticeMessage.getData()));
                break;
            // Name and icon updates share DataUpdatedMessage. They stay distinguishable through
            // the type value set after the switch.
            case ROOM_NAME_UPDATE:
            case ROOM_ICON_UPDATE:
                roomNotice = buildDataUpdatedNotice(WebSocketProtos.RoomNoticeMessage.DataUpdatedMessage.parseFrom(roomNoticeMessage.getData()));
                break;
            case ROOM_NICKNAME_UPDATE:
                roomNotice = buildGroupCardUpdateNotice(WebSocketProtos.RoomNoticeMessage.RoomNicknameUpdatedMessage.parseFrom(roomNoticeMessage.getData()));
                break;
            case NOTICE:
                roomNotice = buildGroupAnnouncementNotice(WebSocketProtos.RoomNoticeMessage.NoticeMessage.parseFrom(roomNoticeMessage.getData()));
                break;
            // UNKNOWN logs and then falls into default, which returns before any wrapping. The
            // envelope is left as created, so parseWebSocketMessage hands back one with no notice.
            case UNKNOWN:
                Log.d(TAG, "\u672a\u77e5\u7684\u7fa4\u6d88\u606f\u901a\u77e5\u7c7b\u578b\uff0c\u8df3\u8fc7\u5904\u7406");
            default:
                roomNotice = null;
                return;
        }
        // Header copied onto every payload: room id, room name decoded from bytes, icon, raw type
        // number and timestamp. new String uses the platform default charset, which is UTF-8 on
        // Android and matches the UTF-8 used on send.
        roomNotice.setRoomId(roomNoticeMessage.getRoomId());
        roomNotice.setRoomName(new String(roomNoticeMessage.getRoomName().toByteArray()));
        roomNotice.setRoomIcon(roomNoticeMessage.getRoomIcon());
        roomNotice.setType(roomNoticeMessage.getTypeValue());
        roomNotice.setTimestamp(roomNoticeMessage.getTimestamp());
        // Wrapped by hand as Notice type 9 under envelope type 2, the same layout wrapNotice would
        // give.
        Notice<RoomNotice> notice = new Notice<>();
        notice.setType(9);
        notice.setData(roomNotice);

        envelope.setType(2);
        envelope.setNotice(notice);
    }

    private static RoomNotice buildJoinNotice(WebSocketProtos.RoomNoticeMessage.JoinMessage joinMessage) {
        // The inviter and every joining user are converted field by field: id, nickname decoded
        // from bytes, and avatar. The join mode is copied as a raw number, and an empty join list
        // gives an empty list, never null.
        WebSocketProtos.RoomNoticeMessage.UserData inviter = joinMessage.getInviter();

        UserData inviterU = new UserData();
        inviterU.setUserId(inviter.getUserId());
        inviterU.setNickname(new String(inviter.getNickname().toByteArray()));
        inviterU.setAvatar(inviter.getAvatar());

        List<UserData> joinUser = new ArrayList<>();
        for (WebSocketProtos.RoomNoticeMessage.UserData userData : joinMessage.getJoinUserList()) {
            UserData userDataNew = new UserData();
            userDataNew.setUserId(userData.getUserId());
            userDataNew.setNickname(new String(userData.getNickname().toByteArray()));
            userDataNew.setAvatar(userData.getAvatar());
            joinUser.add(userDataNew);
        }
        JoinNotice joinNotice = new JoinNotice();
        joinNotice.setMode(joinMessage.getModeValue());
        joinNotice.setInviter(inviterU);
        joinNotice.setJoinUser(joinUser);
        RoomNotice roomNotice = new RoomNotice<>();
        roomNotice.setData(joinNotice);
        return roomNotice;
    }

    private static RoomNotice<DeleteNotice> buildDeleteNotice(WebSocketProtos.RoomNoticeMessage.DeleteMessage deleteMessage) {
        // The operator and each removed user are converted the same way as in buildJoinNotice. The
        // removed users keep the order they have in the proto.
        WebSocketProtos.RoomNoticeMessage.UserData operater = deleteMessage.getOperator();
        UserData operaterU = new UserData();
        operaterU.setUserId(operater.getUserId());
        operaterU.setNickname(new String(operater.getNickname().toByteArray()));
        operaterU.setAvatar(operater.getAvatar());

        List<UserData> deletedUser = new ArrayList<>();
        for (WebSocketProtos.RoomNoticeMessage.UserData userData : deleteMessage.getDeletedUserList()) {
            UserData userDataNew = new UserData();
            userDataNew.setUserId(userData.getUserId());
            userDataNew.setNickname(new String(userData.getNickname().toByteArray()));
            userDataNew.setAvatar(userData.getAvatar());

            deletedUser.add(userDataNew);
        }
        DeleteNotice deleteNotice = new DeleteNotice();
        deleteNotice.setOperator(operaterU);
        deleteNotice.setDeletedUser(deletedUser);
        RoomNotice<DeleteNotice> roomNotice = new RoomNotice<>();
        roomNotice.setData(deleteNotice);
        return roomNotice;
    }

    private static RoomNotice buildUserQuitNotice(WebSocketProtos.RoomNoticeMessage.UserData userData) {
        // A quit notice's payload is the leaving user itself, not a wrapper bean.
        UserData data = new UserData();
        data.setUserId(userData.getUserId());
        data.setAvatar(userData.getAvatar());
        data.setNickname(new String(userData.getNickname().toByteArray()));
        RoomNotice quit = new RoomNotice<>();
        quit.setData(data);
        return quit;
    }

    private static RoomNotice buildTransferNotice(WebSocketProtos.RoomNoticeMessage.TransferMessage transferMessage) {
        // The operator and the new owner are converted separately, since both are needed to
        // describe the transfer.
        WebSocketProtos.RoomNoticeMessage.UserData operatorPB = transferMessage.getOperator();
        UserData operator = new UserData();
        operator.setUserId(operatorPB.getUserId());
        operator.setNickname(new String(operatorPB.getNickname().toByteArray()));
        operator.setAvatar(operatorPB.getAvatar());

        WebSocketProtos.RoomNoticeMessage.UserData ownerPB = transferMessage.getOwner();
        UserData owner = new UserData();
        owner.setUserId(ownerPB.getUserId());
        owner.setNickname(new String(ownerPB.getNickname().toByteArray()));
        owner.setAvatar(ownerPB.getAvatar());

        TransferNotice transferNotice = new TransferNotice();
        transferNotice.setOperator(operator);
        transferNotice.setOwner(owner);
        RoomNotice<TransferNotice> roomNotice = new RoomNotice<>();
        roomNotice.setData(transferNotice);
        return roomNotice;
    }

    private static RoomNotice buildDataUpdatedNotice(WebSocketProtos.RoomNoticeMessage.DataUpdatedMessage roomDataUpdatedMessage) {
        // Old and new values are decoded from bytes. A change from "A" to "B" gives oldValue "A"
        // and newValue "B".
        DataUpdatedNotice dataUpdatedNotice = new DataUpdatedNotice();
        dataUpdatedNotice.setOldValue(new String(roomDataUpdatedMessage.getOldValue().toByteArray()));
        dataUpdatedNotice.setNewValue(new String(roomDataUpdatedMessage.getNewValue().toByteArray()));
        RoomNotice roomNotice = new RoomNotice();
        roomNotice.setData(dataUpdatedNotice);
        return roomNotice;
    }

    private static RoomNotice buildGroupCardUpdateNotice(WebSocketProtos.RoomNoticeMessage.RoomNicknameUpdatedMessage roomDataUpdatedMessage) {
        // The user's room nickname lands in groupCard, next to their id, account nickname and
        // avatar.
        GroupCardUpdateNotice dataUpdatedNotice = new GroupCardUpdateNotice();
        dataUpdatedNotice.setUserId(roomDataUpdatedMessage.getUserId());
        dataUpdatedNotice.setNickname(new String(roomDataUpdatedMessage.getNickname().toByteArray()));
        dataUpdatedNotice.setAvatar(roomDataUpdatedMessage.getAvatar());
        dataUpdatedNotice.setGroupCard(new String(roomDataUpdatedMessage.getRoomNickname().toByteArray()));
        RoomNotice roomNotice = new RoomNotice();
        roomNotice.setData(dataUpdatedNotice);
        return roomNotice;
    }

    private static RoomNotice buildGroupAnnouncementNotice(WebSocketProtos.RoomNoticeMessage.NoticeMessage roomDataUpdatedMessage) {
        // The announcement is mapped by the converter, the inverse of buildNoticeContent.
        GroupAnnouncementNotice announcementNotice = MessageEntityConverter.INSTANCE.dto2Vo(roomDataUpdatedMessage);
        RoomNotice roomNotice = new RoomNotice();
        roomNotice.setData(announcementNotice);
        return roomNotice;
    }

    private static void handleUserNotice(WebSocketProtos.UserNoticeMessage userNoticeMessage, Envelope envelope) throws InvalidProtocolBufferException {
        // Dispatches on the user notice subtype. Every branch wraps its result as Notice type 8
        // and keeps the server's raw subtype number in UserNotice.type, so consumers tell subtypes
        // apart by that field.
        switch (userNoticeMessage.getType()) {
            case PENDING_FRIEND:
                handlePendingFriend(userNoticeMessage, envelope);
                break;
            case NEW_CONTACT:
                handleNewContact(userNoticeMessage, envelope);
                break;
            case NEW_MOMENT:
                handleNewMoment(userNoticeMessage, envelope);
                break;
            // Community and moment notices share one handler and payload shape. Only the stored
            // type value differs.
            case NEW_COMMUNITY_NOTICE:
                handleNewMomentNotice(userNoticeMessage, envelope);
                break;
            case NEW_MOMENT_NOTICE:
                handleNewMomentNotice(userNoticeMessage, envelope);
                break;
            case CONVERSATION_CHANGED:
                handleConversationChanged(userNoticeMessage, envelope);
                break;
            case USER_SYNC_DATA:
                handleUserSyncData(userNoticeMessage, envelope);
                break;
            case TASK_COMPLETED:
                handleTaskCompleted(userNoticeMessage, envelope);
                break;
            case USER_DATA_CHANGED:
                handleUserDataChanged(userNoticeMessage, envelope);
                break;
            case MEET_UP_CARD:
                handleMeetUpCard(userNoticeMessage, envelope);
                break;
            case CALL_DURATION:
                handleCallDuration(userNoticeMessage, envelope);
                break;
            case PAYMENT_SUCCESSED:
                handlePaymentSuccessed(userNoticeMessage, envelope);
                break;
            case SYSTEM_NOTICE:
                handleSystemNotice(userNoticeMessage, envelope);
                break;
            case CUSTOMIZED_NOTICE:
                handleCustomizedNotice(userNoticeMessage, envelope);
                break;
            default:
                // Unknown subtypes still reach consumers, as a UserNotice carrying only the type
                // number and no data.
                UserNotice notice = new UserNotice<>();
                notice.setType(userNoticeMessage.getTypeValue());
                wrapNotice(notice, 8, envelope);
                break;
        }
    }

    private static void handlePendingFriend(WebSocketProtos.UserNoticeMessage userNotice, Envelope envelope) throws InvalidProtocolBufferException {
        UserNotice notice = new UserNotice<>();
        notice.setType(userNotice.getTypeValue());

        // The data bytes are parsed as PendingFriendData and mapped to the app bean. A parse
        // failure propagates to parseWebSocketMessage, which logs it.
        WebSocketProtos.UserNoticeMessage.PendingFriendData pendingFriendData = WebSocketProtos.UserNoticeMessage.PendingFriendData.parseFrom(userNotice.getData().toByteArray());
        notice.setData(MessageEntityConverter.INSTANCE.dto2Vo(pendingFriendData));
        wrapNotice(notice, 8, envelope);
    }

    private static void handleNewContact(WebSocketProtos.UserNoticeMessage userNotice, Envelope envelope) throws InvalidProtocolBufferException {
        UserNotice notice = new UserNotice<>();
        notice.setType(userNotice.getTypeValue());
        // New contact: the payload is parsed as ContactUserData and mapped by the converter.
        WebSocketProtos.UserNoticeMessage.ContactUserData contactUserData = WebSocketProtos.UserNoticeMessage.ContactUserData
                .parseFrom(userNotice.getData().toByteArray());
        notice.setData(MessageEntityConverter.INSTANCE.dto2Vo(contactUserData));
        wrapNotice(notice, 8, envelope);
    }

    private static void handleNewMoment(WebSocketProtos.UserNoticeMessage userNotice, Envelope envelope) throws InvalidProtocolBufferException {
        UserNotice notice = new UserNotice<>();
        notice.setType(userNotice.getTypeValue());
        // New moment: the payload is parsed as NewMomentData and mapped by the converter.
        WebSocketProtos.UserNoticeMessage.NewMomentData newMomentData = WebSocketProtos.UserNoticeMessage.NewMomentData.parseFrom(userNotice.getData().toByteArray());
        notice.setData(MessageEntityConverter.INSTANCE.dto2Vo(newMomentData));
        wrapNotice(notice, 8, envelope);
    }

    private static void handleNewMomentNotice(WebSocketProtos.UserNoticeMessage userNotice, Envelope envelope) throws InvalidProtocolBufferException {
        UserNotice<NewMomentNotice> notice = new UserNotice<>();
        notice.setType(userNotice.getTypeValue());

        // Moment notice fields are copied one by one, with the sender nickname decoded from bytes.
        WebSocketProtos.UserNoticeMessage.NewMomentNoticeData data = WebSocketProtos.UserNoticeMessage.NewMomentNoticeData.parseFrom(userNotice.getData().toByteArray());
        NewMomentNotice newMomentNotice = new NewMomentNotice();
        newMomentNotice.setTotal(data.getTotal());
        newMomentNotice.setType(data.getType());
        newMomentNotice.setMessageId(data.getMessageId());
        newMomentNotice.setTimestamp(data.getTimestamp());
        newMomentNotice.setMomentId(data.getMomentId());
        newMomentNotice.setMomentOwner(data.getMomentOwner());
        newMomentNotice.setFromUserId(data.getFromUserId());
        newMomentNotice.setFromUserNickname(new String(data.getFromUserNickname().toByteArray()));
        newMomentNotice.setFromUserAvatar(data.getFromUserAvatar());
        newMomentNotice.setFromUserType(data.getFromUserType());
        newMomentNotice.setFresh(data.getFresh());

        // Only moment-notice type 1 has an extra. It is parsed as a CommentExtra holding comment
        // id, deleted flag, reply target and decoded content; other types leave the extra unset.
        if (data.getType() == 1) {
            WebSocketProtos.UserNoticeMessage.NewMomentNoticeData.CommentExtra commentExtra = WebSocketProtos.UserNoticeMessage.NewMomentNoticeData.CommentExtra.parseFrom(data.getExtra());
            NewMomentNoticeCommentExtra extra = new NewMomentNoticeCommentExtra();
            extra.setCommentId(commentExtra.getCommentId());
            extra.setCommentDeleted(commentExtra.getCommentDeleted());
            extra.setCommentReplyUserId(commentExtra.getCommentReplyUserId());
            extra.setContent(new String(commentExtra.getContent().toByteArray()));
            newMomentNotice.setExtra(extra);
        }
        notice.setData(newMomentNotice);
        wrapNotice(notice, 8, envelope);
    }

    private static void handleConversationChanged(WebSocketProtos.UserNoticeMessage userNotice, Envelope envelope) throws InvalidProtocolBufferException {
        UserNotice<ConversationChangedData> notice = new UserNotice<>();
        notice.setType(userNotice.getTypeValue());
        // Conversation change: id, target id, target type and the change kind as a raw number.
        WebSocketProtos.UserNoticeMessage.ConversationChangedData data = WebSocketProtos.UserNoticeMessage.ConversationChangedData.parseFrom(userNotice.getData().toByteArray());

        ConversationChangedData conversationChangedData = new ConversationChangedData();
        conversationChangedData.setId(data.getId());
        conversationChangedData.setTargetId(data.getTargetId());
        conversationChangedData.setTargetType(data.getTargetType());
        conversationChangedData.setType(data.getTypeValue());
        notice.setData(conversationChangedData);
        wrapNotice(notice, 8, envelope);
    }

    private static void handleUserSyncData(WebSocketProtos.UserNoticeMessage userNotice, Envelope envelope) throws InvalidProtocolBufferException {
        UserNotice<SyncDataNotice> notice = new UserNotice<>();
        notice.setType(userNotice.getTypeValue());
        // Sync data: the contacts, groups, conversation and settings version counters, plus the
        // offline message count, are copied directly.
        WebSocketProtos.UserNoticeMessage.UserSyncData data = WebSocketProtos.UserNoticeMessage.UserSyncData.parseFrom(userNotice.getData().toByteArray());
        SyncDataNotice syncDataNotice = new SyncDataNotice();
        syncDataNotice.setContactsVersion(data.getContactsVersion());
        syncDataNotice.setGroupsVersion(data.getGroupsVersion());
        syncDataNotice.setConversationVersion(data.getConversationVersion());
        syncDataNotice.setOfflineMessageCount(data.getOfflineMessageCount());
        syncDataNotice.setUserSettingsVersion(data.getUserSettingsVersion());
        // The official-events sub-message is read unconditionally. When absent, protobuf returns
        // its default instance, so the Event gets default values and an empty title list rather
        // than null.
        WebSocketProtos.UserNoticeMessage.UserSyncData.OfficialEvents officialEvents = data.getOfficialEvents();
        List<OfficialEventConfig.Lang> langs = new ArrayList<>();
        // Each title entry becomes a Lang pair of language code and decoded title.
        for (WebSocketProtos.UserNoticeMessage.UserSyncData.OfficialEvents.EventTitle title : officialEvents.getLastEventTitilesList()) {
            langs.add(new OfficialEventConfig.Lang(title.getLang(), new String(title.getTitle().toByteArray())));
        }
        OfficialEventConfig.Event event = new OfficialEventConfig.Event(officialEvents.getUnread(), officialEvents.getLastEventId(), officialEvents.getLastEventTime(), langs);
        syncDataNotice.setOfficialEvents(event);
        notice.setData(syncDataNotice);
        wrapNotice(notice, 8, envelope);
    }

    private static void handleTaskCompleted(WebSocketProtos.UserNoticeMessage userNotice, Envelope envelope) throws InvalidProtocolBufferException {
        UserNotice<TaskCompletedData> notice = new UserNotice<>();
        notice.setType(userNotice.getTypeValue());
        WebSocketProtos.UserNoticeMessage.TaskCompletedData data = WebSocketProtos.UserNoticeMessage.TaskCompletedData.parseFrom(userNotice.getData().toByteArray());
        // The mapper builds the base bean. The names are then converted by index and set
        // afterwards, replacing the names list on the mapped bean.
        TaskCompletedData taskCompletedData = MessageEntityConverter.INSTANCE.dto2Vo(data);
        List<TaskCompletedData.TaskName> taskNames = new ArrayList<>();
        for (int i = 0; i < data.getNamesCount(); i++) {
            taskNames.add(MessageEntityConverter.INSTANCE.dto2Vo(data.getNames(i)));
        }
        taskCompletedData.setNames(taskNames);
        notice.setData(taskCompletedData);
        wrapNotice(notice, 8, envelope);
    }

    private static void handleUserDataChanged(WebSocketProtos.UserNoticeMessage userNotice, Envelope envelope) throws InvalidProtocolBufferException {
        UserNotice<AvatarOrBubbleData> notice = new UserNotice<>();
        notice.setType(userNotice.getTypeValue());

        // This payload is JSON text, not protobuf: the bytes are decoded to a String and parsed by
        // Gson into AvatarOrBubbleData.
        notice.setData(GsonUtils.fromJson(new String(userNotice.getData().toByteArray()), AvatarOrBubbleData.class));

        wrapNotice(notice, 8, envelope);
    }

    private static void handleMeetUpCard(WebSocketProtos.UserNoticeMessage userNotice, Envelope envelope) throws InvalidProtocolBufferException {
        UserNotice<LoveBellNotice> notice = new UserNotice<>();
        notice.setType(userNotice.getTypeValue());

        WebSocketProtos.UserNoticeMessage.MeetUpCard data = WebSocketProtos.UserNoticeMessage.MeetUpCard.parseFrom(userNotice.getData().toByteArray());
        LoveBellNotice loveBellNotice = MessageEntityConverter.INSTANCE.dto2Vo(data);
        // The introduce video is mapped and set only when the proto has one. Otherwise the bean
        // keeps whatever the mapper produced.
        if (data.hasIntroduceVideo()) {
            loveBellNotice.setIntroduceVideo(MessageEntityConverter.INSTANCE.dto2Vo(data.getIntroduceVideo()));
        }
        notice.setData(loveBellNotice);
        wrapNotice(notice, 8, envelope);
    }

    private static void handleCallDuration(WebSocketProtos.UserNoticeMessage userNotice, Envelope envelope) throws InvalidProtocolBufferException {
        UserNotice notice = new UserNotice<>();
        notice.setType(userNotice.getTypeValue());
        // The call duration payload is parsed and mapped as a whole.
        WebSocketProtos.UserNoticeMessage.CallDuration callDuration = WebSocketProtos.UserNoticeMessage.CallDuration.parseFrom(userNotice.getData().toByteArray());
        notice.setData(MessageEntityConverter.INSTANCE.dto2Vo(callDuration));
        wrapNotice(notice, 8, envelope);
    }

    private static void handlePaymentSuccessed(WebSocketProtos.UserNoticeMessage userNotice, Envelope envelope) throws InvalidProtocolBufferException {
        UserNotice notice = new UserNotice<>();
        notice.setType(userNotice.getTypeValue());
        // The payment payload is parsed and mapped as a whole, then wrapped as type 8.
        WebSocketProtos.UserNoticeMessage.PaymentSuccessed paymentSuccessed = WebSocketProtos.UserNoticeMessage.PaymentSuccessed.parseFrom(userNotice.getData().toByteArray());
        notice.setData(MessageEntityConverter.INSTANCE.dto2Vo(paymentSuccessed));
        wrapNotice(notice, 8, envelope);
    }

    private static void handleChatMessage(ChatMessages.ChatMessage chatMessage, Envelope envelope) {
        try {
            // The mapper fills the common fields. Each case then writes the stored content form,
            // usually JSON, and some also set search content, extra or a new type.
            UserMessage userMessage = MessageEntityConverter.INSTANCE.dto2Vo(chatMessage);
            switch (chatMessage.getType()) {
                case TEXT:
                    convertTextMessage(chatMessage, userMessage);
                    break;
                case IMAGE:
                    convertImageMessage(chatMessage, userMessage);
                    break;
                case AUDIO:
                    convertAudioMessage(chatMessage, userMessage);
                    break;
                case VIDEO:
                    convertVideoMessage(chatMessage, userMessage);
                    break;
                case FILE:
                    convertFileMessage(chatMessage, userMessage);
                    break;
                case CONTACTS:
                    convertContactsMessage(chatMessage, userMessage);
                    break;
                case LOCATION:
                    convertLocationMessage(chatMessage, userMessage);
                    break;
                case EMOTICON:
                    convertEmoticonMessage(chatMessage, userMessage);
                    break;
                case VOICE_CALL:
                case VIDEO_CALL:
                    convertCallMessage(chatMessage, userMessage);
                    break;
                case RANDOM_MINI_GAME:
                    convertRandomMiniGameMessage(chatMessage, userMessage);
                    break;
                case URL:
                    convertUrlMessage(chatMessage, userMessage);
                    break;
                case GAME:
                    convertGameMessage(chatMessage, userMessage);
                    break;
                case RICH_TEXT:
                    convertRichTextMessage(chatMessage, userMessage);
                    break;
                case INFO_URL:
                    convertInfoUrlMessage(chatMessage, userMessage);
                    break;
                // Gift, purchase and customized converters take the raw content bytes.
                // convertGiftMessage is also reached from the URL path with the URL extra.
                case GIFT:
                    convertGiftMessage(chatMessage.getContent(), userMessage);
                    break;
                case PURCHASE:
                    convertPurchaseMessage(chatMessage.getContent(), userMessage);
                    break;
                case CUSTOMIZED:
                    convertCustomizedMessage(chatMessage.getContent(), userMessage);
                    break;
                default:
                    // Types with no case keep their raw bytes, Base64-encoded in content, so the
                    // payload is not lost.
                    LogUtils.logDebug("\u8be5\u804a\u5929\u6d88\u606f\u7c7b\u578b\u6682\u672a\u5339\u914d\u5230\u76f8\u5e94\u5904\u7406\u673a\u5236");
                    userMessage.setContent(Base64Utils.encode(chatMessage.getContent().toByteArray()));
                    break;
            }

            // Type 1 is set for every branch that finishes. The message is attached only when
            // there is no source room id, so a room message leaves the envelope typed 1 with no
            // message.
            envelope.setType(1);
            if (TextUtils.isEmpty(chatMessage.getFromRoomId())) {
                envelope.setMessage(userMessage);
            }
        } catch (Exception exception) {
            LogUtils.logDebug("\u586b\u5145\u804a\u5929\u6d88\u606f\u53d1\u751f\u9519\u8bef\uff1a" + exception.getMessage());
        }
    }

    /**
     * Public so other code can decode text content. It decodes with the default charset (UTF-8 on
     * Android) and returns the same object it was given.
     */
    public static UserMessage convertTextMessage(ChatMessages.ChatMessage chatMessage, UserMessage userMessage) {
        // 将bytes内容转换成字符串
        userMessage.setContent(new String(chatMessage.getContent().toByteArray()));
        return userMessage;
    }

    private static void convertImageMessage(ChatMessages.ChatMessage chatMessage, UserMessage userMessage) throws InvalidProtocolBufferException {
        // The image proto is mapped and stored as JSON, the form buildImageContent reads when
        // resending.
        ChatMessages.ImageMessage imageMessage = ChatMessages.ImageMessage.parseFrom(chatMessage.getContent());
        userMessage.setContent(GsonUtils.toJson(MessageEntityConverter.INSTANCE.dto2Vo(imageMessage)));
    }

    private static void convertAudioMessage(ChatMessages.ChatMessage chatMessage, UserMessage userMessage) throws InvalidProtocolBufferException {
        ChatMessages.AudioMessage audioMessage = ChatMessages.AudioMessage.parseFrom(chatMessage.getContent());
        AudioMessage destMessage = MessageEntityConverter.INSTANCE.dto2Vo(audioMessage);
        // The language code is normalised to a locale tag through LanguageDetector before it is
        // stored.
        destMessage.setLang(LanguageDetector.getInstance().toLocaleTag(destMessage.getLang()));
        // The source user is mapped and attached before the bean is serialised.
        if (audioMessage.getSource() != null) {
            destMessage.setSource(MessageEntityConverter.INSTANCE.dto2Vo(audioMessage.getSource()));
        }
        userMessage.setContent(GsonUtils.toJson(destMessage));
    }

    private static void convertVideoMessage(ChatMessages.ChatMessage chatMessage, UserMessage userMessage) throws InvalidProtocolBufferException {
        // The video proto is mapped and stored as JSON for buildVideoContent to read.
        ChatMessages.VideoMessage videoMessage = ChatMessages.VideoMessage.parseFrom(chatMessage.getContent());

        userMessage.setContent(GsonUtils.toJson(MessageEntityConverter.INSTANCE.dto2Vo(videoMessage)));
    }

    private static void convertFileMessage(ChatMessages.ChatMessage chatMessage, UserMessage userMessage) throws InvalidProtocolBufferException {
        ChatMessages.FileMessage fileMessage = ChatMessages.FileMessage.parseFrom(chatMessage.getContent());
        // The file name doubles as search content, so file messages can be found by name.
        FileMessage destMessage = MessageEntityConverter.INSTANCE.dto2Vo(fileMessage);
        userMessage.setContent(GsonUtils.toJson(destMessage));
        userMessage.setSearchContent(destMessage.getFileName());
    }

    private static void convertContactsMessage(ChatMessages.ChatMessage chatMessage, UserMessage userMessage) throws InvalidProtocolBufferException {
        ChatMessages.ContactsMessage contactsMessage = ChatMessages.ContactsMessage.parseFrom(chatMessage.getContent());
        MessageEntityConverter converter = MessageEntityConverter.INSTANCE;
        CardMessage cardMessage = converter.dto2Vo(contactsMessage);
        // introduction starts empty, so non-user cards get search content of only the name plus
        // formatDesc of "".
        String introduction = "";
        // USER cards decode their extra as a UserExtra proto and store it as JSON bytes. Other
        // cards re-encode the extra through Int64Value.
        if (contactsMessage.getType() == ChatMessages.ContactsMessage.Type.USER) {
            UserExtra userExtra = converter.dto2Vo(ChatMessages.ContactsMessage.UserExtra.parseFrom(contactsMessage.getExtra()));
            cardMessage.setExtra(GsonUtils.toJson(userExtra).getBytes());
            introduction = userExtra.getIntroduction();
        } else {
            cardMessage.setExtra(Int64Value.parseFrom(contactsMessage.getExtra()).toByteArray());
        }
        // ROOM cards also read the extra as decimal text for the member count; "35" sets totalUser
        // to 35, and empty text leaves it unset.
        if (contactsMessage.getType() == ChatMessages.ContactsMessage.Type.ROOM) {
            String extra = new String(contactsMessage.getExtra().toByteArray());
            if (!TextUtils.isEmpty(extra)) {
                cardMessage.setTotalUser(Integer.valueOf(extra));
            }
        }
        userMessage.setContent(GsonUtils.toJson(cardMessage));
        // Search content joins the card name and the formatted introduction.
        userMessage.setSearchContent(cardMessage.getName() + DBConstants.formatDesc(introduction));
    }

    private static void convertLocationMessage(ChatMessages.ChatMessage chatMessage, UserMessage userMessage) throws InvalidProtocolBufferException {
        // The location proto is mapped and stored as JSON.
        ChatMessages.LocationMessage locationMessage = ChatMessages.LocationMessage.parseFrom(chatMessage.getContent());
        userMessage.setContent(GsonUtils.toJson(MessageEntityConverter.INSTANCE.dto2Vo(locationMessage)));
    }

    private static void convertGameMessage(ChatMessages.ChatMessage chatMessage, UserMessage userMessage) throws InvalidProtocolBufferException {
        // The game proto is mapped and stored as JSON.
        ChatMessages.GameMessage gameMessage = ChatMessages.GameMessage.parseFrom(chatMessage.getContent());
        userMessage.setContent(GsonUtils.toJson(MessageEntityConverter.INSTANCE.dto2Vo(gameMessage)));
    }

    private static void convertRandomMiniGameMessage(ChatMessages.ChatMessage chatMessage, UserMessage userMessage) throws InvalidProtocolBufferException {
        // The random mini-game proto is mapped and stored as JSON.
        ChatMessages.RandomMiniGameMessage randomMiniGameMessage = ChatMessages.RandomMiniGameMessage.parseFrom(chatMessage.getContent());
        userMessage.setContent(GsonUtils.toJson(MessageEntityConverter.INSTANCE.dto2Vo(randomMiniGameMessage)));
    }


    private static void convertUrlMessage(ChatMessages.ChatMessage chatMessage, UserMessage userMessage) throws InvalidProtocolBufferException {
        ChatMessages.UrlMessage urlMessage = ChatMessages.UrlMessage.parseFrom(chatMessage.getContent());
        URLMessage destMessage = MessageEntityConverter.INSTANCE.dto2Vo(urlMessage);
        MessageEntityConverter converter = MessageEntityConverter.INSTANCE;
        // The URL type value picks the extra decoder: 1 card, 2 article share and 4 topic, each
        // stored as JSON bytes. Any other value keeps non-empty raw bytes.
        if (urlMessage.getTypeValue() == 1) {
            destMessage.setExtra(GsonUtils.toJson(converter.dto2Vo(ChatMessages.UrlMessage.ECardExtra.parseFrom(urlMessage.getExtra()))).getBytes());
        } else if (urlMessage.getTypeValue() == 2) {
            destMessage.setExtra(GsonUtils.toJson(converter.dto2Vo(ChatMessages.UrlMessage.WowExtra.parseFrom(urlMessage.getExtra()))).getBytes());
        } else if (urlMessage.getTypeValue() == 3) {
            // Type 3 is a gift carried inside a URL message. The user message is retyped 13 and
            // filled from the extra by convertGiftMessage, and the return skips the URL content
            // and search text.
            userMessage.setType(13);
            convertGiftMessage(urlMessage.getExtra(), userMessage);
            return;
        } else if (urlMessage.getTypeValue() == 4) {
            // The size check skips empty extras, leaving destMessage's extra as the mapper set it.
            if (urlMessage.getExtra() != null && urlMessage.getExtra().size() > 0) {
                ChatMessages.UrlMessage.WowTopicExtra topicExtra = ChatMessages.UrlMessage.WowTopicExtra.parseFrom(urlMessage.getExtra());
                WowTopicExtra destExtra = new WowTopicExtra();
                destExtra.setId(topicExtra.getId());
                List<WowTopicExtra.Contents> contents = new ArrayList<>();
                // Each topic language entry is mapped by index into the app bean list.
                for (int i = 0; i < topicExtra.getContentsCount(); i++) {
                    contents.add(MessageEntityConverter.INSTANCE.dto2Vo(topicExtra.getContents(i)));
                }
                destExtra.setContents(contents);
                destMessage.setExtra(GsonUtils.toJson(destExtra).getBytes());
            }
        } else {
            if (urlMessage.getExtra() != null && urlMessage.getExtra().size() > 0) {
                destMessage.setExtra(urlMessage.getExtra().toByteArray());
            }
        }

        userMessage.setContent(GsonUtils.toJson(destMessage));
        // Search content is the title plus the formatted description.
        userMessage.setSearchContent(destMessage.getTitle() + DBConstants.formatDesc(destMessage.getDescription()));
    }

    private static void convertRichTextMessage(ChatMessages.ChatMessage chatMessage, UserMessage userMessage) throws InvalidProtocolBufferException {
        // Newlines become <br>: "a\nb" is stored as "a<br>b".
        userMessage.setContent(new String(chatMessage.getContent().toByteArray()).replace("\n", "<br>"));
    }

    private static void convertInfoUrlMessage(ChatMessages.ChatMessage chatMessage, UserMessage userMessage) throws InvalidProtocolBufferException {
        ChatMessages.InfoUrlMessage infoUrlMessage = ChatMessages.InfoUrlMessage.parseFrom(chatMessage.getContent());
        // The items are mapped into a fresh list, so zero items still give an empty list, not
        // null.
        InfoUrlMessage destMessage = new InfoUrlMessage();
        destMessage.setInfoDataList(new ArrayList<>());
        for (ChatMessages.InfoUrlMessage.InfoData infoData : infoUrlMessage.getItemsList()) {
            InfoData destInfoData = MessageEntityConverter.INSTANCE.dto2Vo(infoData);
            destMessage.getInfoDataList().add(destInfoData);
        }
        userMessage.setContent(GsonUtils.toJson(destMessage));
    }

    private static void convertGiftMessage(ByteString content, UserMessage userMessage) throws InvalidProtocolBufferException {
        ChatMessages.GiftMessage giftMessage = ChatMessages.GiftMessage.parseFrom(content);
        GiftMessage destMessage = MessageEntityConverter.INSTANCE.dto2Vo(giftMessage);
        List<GiftName> giftNames = new ArrayList<>();
        List<String> searchNames = new ArrayList<>();
        // For each language, the name and description are decoded from bytes, and the names are
        // also collected for search.
        for (ChatMessages.GiftMessage.GiftName giftName : giftMessage.getNamesList()) {
            giftNames.add(new GiftName(giftName.getLang(), new String(giftName.getName().toByteArray()), new String(giftName.getDesc().toByteArray())));
            searchNames.add(new String(giftName.getName().toByteArray()));
        }
        destMessage.setNames(giftNames);
        userMessage.setContent(GsonUtils.toJson(destMessage));
        // Gift messages get an extra of MessageExt(1) serialised to JSON.
        userMessage.setExtra(GsonUtils.toJson(new MessageExt(1)));
        // Search content is built from every language's gift name, all passed together to
        // formatSearchName.
        userMessage.setSearchContent(DBConstants.formatSearchName(searchNames.toArray(new String[0])));
    }

    private static void convertPurchaseMessage(ByteString content, UserMessage userMessage) throws InvalidProtocolBufferException {
        ChatMessages.PurchaseMessage purchaseMessage = ChatMessages.PurchaseMessage.parseFrom(content);
        MessageEntityConverter converter = MessageEntityConverter.INSTANCE;
        PurchaseMessage destMessage = converter.dto2Vo(purchaseMessage);
        // Purchase type 1 nests an image and type 2 a video, each stored as JSON text in data. Any
        // other type stores the raw bytes serialised by Gson, which writes a byte array as a JSON
        // array of numbers.
        if (destMessage.getType() == 1) {
            destMessage.setData(GsonUtils.toJson(converter.dto2Vo(ChatMessages.ImageMessage.parseFrom(purchaseMessage.getData()))));
        } else if (destMessage.getType() == 2) {
            destMessage.setData(GsonUtils.toJson(converter.dto2Vo(ChatMessages.VideoMessage.parseFrom(purchaseMessage.getData()))));
        } else {
            // 其他情况
            destMessage.setData(GsonUtils.toJson(purchaseMessage.getData().toByteArray()));
        }
        // The purchase bean, with data already rewritten as JSON text, becomes the stored content.
        userMessage.setContent(GsonUtils.toJson(destMessage));
    }

    private static void convertCustomizedMessage(ByteString content, UserMessage userMessage) throws InvalidProtocolBufferException {
        ChatMessages.CustomizedMessage customizedMessage = ChatMessages.CustomizedMessage.parseFrom(content);
        // Only the private-album unlock subtype is handled: its items are mapped, stored as a JSON
        // list, and the message is retyped 10073. Other subtypes leave the user message as the
        // mapper built it.
        if (customizedMessage.getType() == ChatMessages.CustomizedMessage.Type.PRIVATE_ALBUM_UNLOCK_NOTICE) {
            ChatMessages.CustomizedMessage.PrivateAlbumUnlockNotice privateAlbumUnlock = ChatMessages.CustomizedMessage.PrivateAlbumUnlockNotice.parseFrom(customizedMessage.getData());
            List privateAlbumItems = new ArrayList<>();
            for (ChatMessages.CustomizedMessage.PrivateAlbumUnlockNotice.PrivateAlbumItem item : privateAlbumUnlock.getItemsList()) {
                privateAlbumItems.add(MessageEntityConverter.INSTANCE.dto2Vo(item));
            }
            userMessage.setContent(GsonUtils.toJson(privateAlbumItems));
            userMessage.setType(10073);
        }
    }

    private static void convertEmoticonMessage(ChatMessages.ChatMessage chatMessage, UserMessage userMessage) throws InvalidProtocolBufferException {
        ChatMessages.EmoticonMessage emoticonMessage = ChatMessages.EmoticonMessage.parseFrom(chatMessage.getContent());
        EmojiMessage destMessage = MessageEntityConverter.INSTANCE.dto2Vo(emoticonMessage);
        // The extra is parsed even when empty; protobuf then yields the default instance, so
        // native reads false. It is stored as JSON bytes.
        ChatMessages.EmoticonMessage.EmotionExtra emotionExtra = ChatMessages.EmoticonMessage.EmotionExtra.parseFrom(emoticonMessage.getExtra());
        EmotionExtra destExtra = new EmotionExtra();
        destExtra.setNative(emotionExtra.getNative());
        destMessage.setExtra(GsonUtils.toJson(destExtra).getBytes());

        userMessage.setContent(GsonUtils.toJson(destMessage));
    }

    private static void convertCallMessage(ChatMessages.ChatMessage chatMessage, UserMessage userMessage) throws InvalidProtocolBufferException {
        ChatMessages.CallMessage callMessage = ChatMessages.CallMessage.parseFrom(chatMessage.getContent());
        CallMessage destMessage = null;
        // The call subtype picks the payload class. BUSY, HANGUP, REJECT and FAILED all carry a
        // HangUp with a reason.
        switch (callMessage.getType()) {
            case OFFER:
                destMessage = new CallMessage<Offer>();
                ChatMessages.CallMessage.Offer offer = ChatMessages.CallMessage.Offer.parseFrom(callMessage.getData());
                convertOffer(offer, destMessage);
                break;
            case ANSWER:
                destMessage = new CallMessage<Answer>();
                ChatMessages.CallMessage.Answer answer = ChatMessages.CallMessage.Answer.parseFrom(callMessage.getData());
                convertAnswer(answer, destMessage);
                break;
            case BUSY:
            case HANGUP:
            case REJECT:
            case FAILED:
                destMessage = new CallMessage<Hangup>();
                ChatMessages.CallMessage.HangUp hangUp = ChatMessages.CallMessage.HangUp.parseFrom(callMessage.getData());
                convertHangUp(hangUp, destMessage);
                break;
            case UPDATE:
                destMessage = new CallMessage<IceUpdate>();
                convertIceUpdate(ChatMessages.CallMessage.IceUpdate.parseFrom(callMessage.getData()), destMessage);
                break;
            case FORWARD:
                destMessage = new CallMessage<ForwardData>();
                convertForward(ChatMessages.CallMessage.Forward.parseFrom(callMessage.getData()), destMessage);
                break;
        }

        // After the payload is set, the type number and token are copied, and the whole
        // CallMessage is stored as JSON.
        destMessage.setType(callMessage.getTypeValue());
        destMessage.setToken(callMessage.getToken());
        userMessage.setContent(GsonUtils.toJson(destMessage));
    }

    private static void convertOffer(ChatMessages.CallMessage.Offer offer, CallMessage<Offer> destMessage) {
        MessageEntityConverter converter = MessageEntityConverter.INSTANCE;
        // The offer is mapped, and then its extra and the sender's introduce video are mapped
        // separately and attached in that order.
        Offer destOffer = converter.dto2Vo(offer);
        OfferExtra destExtra = converter.dto2Vo(offer.getExtra());
        destExtra.setFromUserIntroduceVideo(converter.dto2Vo(offer.getExtra().getFromUserIntroduceVideo()));
        destOffer.setExtra(destExtra);
        destMessage.setData(destOffer);
    }

    private static void convertAnswer(ChatMessages.CallMessage.Answer answer, CallMessage<Answer> destMessage) {
        // Only the description is carried over into the answer bean.
        Answer destAnswer = new Answer();
        destAnswer.setDescription(answer.getDescription());
        destMessage.setData(destAnswer);
    }

    private static void convertIceUpdate(ChatMessages.CallMessage.IceUpdate iceUpdate, CallMessage<IceUpdate> destMessage) {
        // sdpMid, line index and sdp are copied into the app's IceUpdate bean.
        IceUpdate update = new IceUpdate();
        update.setSdpMid(iceUpdate.getSdpMid());
        update.setSdpMlineIndex(iceUpdate.getSdpMlineIndex());
        update.setSdp(iceUpdate.getSdp());
        destMessage.setData(update);
    }

    private static void convertHangUp(ChatMessages.CallMessage.HangUp hangUp, CallMessage<Hangup> destMessage) {
        // Only the reason is kept for busy, hangup, reject and failed calls alike.
        Hangup destHangUp = new Hangup();
        destHangUp.setReason(hangUp.getReason());
        destMessage.setData(destHangUp);
    }

    private static void convertForward(ChatMessages.CallMessage.Forward forward, CallMessage<ForwardData> destMessage) {
        // The reachable flag and the decoded data string form the forward bean.
        ForwardData forwardData = new ForwardData();
        forwardData.setReachable(forward.getReachable());
        forwardData.setData(new String(forward.getData().toByteArray()));
        destMessage.setData(forwardData);
    }

    private static void handleCustomizedNotice(WebSocketProtos.UserNoticeMessage userNotice, Envelope envelope) throws InvalidProtocolBufferException {
        // The customized user notice is parsed, mapped and wrapped as Notice type 8.
        UserNotice notice = new UserNotice<>();
        notice.setType(userNotice.getTypeValue());
        WebSocketProtos.UserNoticeMessage.CustomizedNotice customizedNotice = WebSocketProtos.UserNoticeMessage.CustomizedNotice.parseFrom(userNotice.getData().toByteArray());
        notice.setData(MessageEntityConverter.INSTANCE.dto2Vo(customizedNotice));
        wrapNotice(notice, 8, envelope);
    }

    /**
     * 解析系统通知
     */
    private static void handleSystemNotice(WebSocketProtos.UserNoticeMessage userNotice, Envelope envelope) throws InvalidProtocolBufferException {
        // This overload handles the SYSTEM_NOTICE subtype of user notices and wraps it as Notice
        // type 8. The overload taking SystemNoticeMessage handles system frames and wraps them as
        // type 5.
        UserNotice notice = new UserNotice<>();
        notice.setType(userNotice.getTypeValue());
        WebSocketProtos.UserNoticeMessage.SystemNotice systemNotice = WebSocketProtos.UserNoticeMessage.SystemNotice.parseFrom(userNotice.getData().toByteArray());
        notice.setData(MessageEntityConverter.INSTANCE.dto2Vo(systemNotice));
        wrapNotice(notice, 8, envelope);
    }

    private static void handleSystemNotice(WebSocketProtos.SystemNoticeMessage systemNotice, Envelope envelope) throws InvalidProtocolBufferException {
        // Dispatches system frames by type. Unlisted types leave the envelope untouched.
        switch (systemNotice.getType()) {
            case APP_VERSION:
                handleAppVersion(systemNotice, envelope);
                break;
            case USER_ONLINE_DEVICE:
                handleOnlineDevice(systemNotice, envelope);
                break;
            case TRANSLATION:
                handleTranslationResult(systemNotice, envelope);
                break;
            case APP_SETTINGS:
                handleAppSettings(systemNotice, envelope);
                break;
            case OFFICIAL_EVENT:
                handleOfficialEvent(systemNotice, envelope);
                break;
            default:
                break;
        }
    }

    private static void handleTranslationResult(WebSocketProtos.SystemNoticeMessage systemNotice, Envelope envelope) throws InvalidProtocolBufferException {
        // Translation results become SystemNotice type 3.
        WebSocketProtos.SystemNoticeMessage.TranslationResult result = WebSocketProtos.SystemNoticeMessage.TranslationResult.parseFrom(systemNotice.getData());
        wrapSystemNotice(MessageEntityConverter.INSTANCE.dto2Vo(result), 3, envelope);
    }

    private static void handleAppVersion(WebSocketProtos.SystemNoticeMessage systemNotice, Envelope envelope) throws InvalidProtocolBufferException {
        // App version notices become SystemNotice type 1.
        WebSocketProtos.SystemNoticeMessage.AppVersionMessage versionMessage = WebSocketProtos.SystemNoticeMessage.AppVersionMessage
                .parseFrom(systemNotice.getData());
        wrapSystemNotice(MessageEntityConverter.INSTANCE.dto2Vo(versionMessage), 1, envelope);
    }

    private static void handleAppSettings(WebSocketProtos.SystemNoticeMessage systemNotice, Envelope envelope) throws InvalidProtocolBufferException {
        WebSocketProtos.SystemNoticeMessage.AppSettings appSettings = WebSocketProtos.SystemNoticeMessage.AppSettings
                .parseFrom(systemNotice.getData());
        // App settings become SystemNotice type 4. Translation settings are mapped only when
        // present.
        AppSettingsNotice settingsNotice = MessageEntityConverter.INSTANCE.dto2Vo(appSettings);
        if (appSettings.hasTranslation()) {
            settingsNotice.setTranslation(MessageEntityConverter.INSTANCE.dto2Vo(appSettings.getTranslation()));
        }
        // The API host arrives as JSON inside a string field. If it is empty or Gson yields null,
        // the mapped value is kept.
        if (!TextUtils.isEmpty(appSettings.getApiHost())) {
            AppSettingsNotice.ApiHost host = GsonUtils.fromJson(appSettings.getApiHost(), AppSettingsNotice.ApiHost.class);
            if (host != null) {
                settingsNotice.setApiHost(host);
            }
        }
        wrapSystemNotice(settingsNotice, 4, envelope);
    }


    private static void handleOnlineDevice(WebSocketProtos.SystemNoticeMessage systemNotice, Envelope envelope) throws InvalidProtocolBufferException {
        WebSocketProtos.SystemNoticeMessage.UserOnlineDevice userOnlineDevice = WebSocketProtos.SystemNoticeMessage.UserOnlineDevice
                .parseFrom(systemNotice.getData());
        // Only each device's type number is kept. The list is wrapped as SystemNotice type 2.
        OnlineDeviceNotice notice = new OnlineDeviceNotice();
        List<Device> devices = new ArrayList<>();
        for (WebSocketProtos.SystemNoticeMessage.UserOnlineDevice.Device device : userOnlineDevice.getDevicesList()) {
            Device deviceNew = new Device();
            deviceNew.setType(device.getTypeValue());
            devices.add(deviceNew);
        }
        notice.setDevices(devices);
        wrapSystemNotice(notice, 2, envelope);
    }

    private static void handleOfficialEvent(WebSocketProtos.SystemNoticeMessage systemNotice, Envelope envelope) throws InvalidProtocolBufferException {
        WebSocketProtos.SystemNoticeMessage.OfficialEvent event = WebSocketProtos.SystemNoticeMessage.OfficialEvent
                .parseFrom(systemNotice.getData());
        // The event is mapped, and its per-language title and description are decoded into Lang
        // entries and wrapped as SystemNotice type 5.
        OfficialEventNotice.Event officialEvent = MessageEntityConverter.INSTANCE.dto2Vo(event);
        List<OfficialEventNotice.Lang> content = new ArrayList<>();
        for (WebSocketProtos.SystemNoticeMessage.OfficialEvent.EventContent orig : event.getContentList()) {
            content.add(new OfficialEventNotice.Lang(orig.getLang(), new String(orig.getTitle().toByteArray()), new String(orig.getDescription().toByteArray())));
        }
        officialEvent.setContent(content);
        wrapSystemNotice(officialEvent, 5, envelope);
    }


    /*************************************************填充消息******************************************************/

    public static final Envelope parseWebSocketMessage(WebSocketProtos.WebSocketMessage webSocketMessage) {
        // Entry point for incoming frames. It logs the frame type first, before any parsing.
        LogUtils.logDebug("\u586b\u5145\u7684WebSocketMessage\u6d88\u606f\u7c7b\u578b\uff1a" + webSocketMessage.getType());
        // A fresh envelope is always returned, so callers must check its type. ACK frames,
        // unmatched types and failures give an envelope that no handler filled.
        Envelope envelope = new Envelope();

        try {
            switch (webSocketMessage.getType()) {
                // ACK frames carry nothing to convert.
                case ACK:
                    break;
                case CHAT_MESSAGE:
                    handleChatMessage(ChatMessages.ChatMessage.parseFrom(webSocketMessage.getData()), envelope);
                    break;
                case ROOM_NOTICE:
                    handleRoomNotice(WebSocketProtos.RoomNoticeMessage.parseFrom(webSocketMessage.getData()), envelope);
                    break;
                case CHAT_MESSAGE_NOTICE:
                    handleChatMessageNotice(WebSocketProtos.ChatMessageNoticeMessage.parseFrom(webSocketMessage.getData()), envelope);
                    break;
                case USER_NOTICE:
                    handleUserNotice(WebSocketProtos.UserNoticeMessage.parseFrom(webSocketMessage.getData()), envelope);
                    break;
                case SYSTEM_NOTICE:
                    handleSystemNotice(WebSocketProtos.SystemNoticeMessage.parseFrom(webSocketMessage.getData()), envelope);
                    break;
                case USER_OFFLINE:
                    handleUserOffline(WebSocketProtos.UserOfflineMessage.parseFrom(webSocketMessage.getData()), envelope);
                    break;
                default:
                    LogUtils.logDebug("\u8be5WebSocket\u6d88\u606f\u7c7b\u578b\u6682\u672a\u5339\u914d\u5230\u76f8\u5e94\u5904\u7406\u673a\u5236");
                    break;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
            LogUtils.logException("\u586b\u5145\u64cd\u4f5c\u51fa\u73b0\u5f02\u5e38\uff1a", exception.getCause());
        }

        return envelope;
    }

    /**
     * 将数据包装成Notice,再包装成Envelope
     */
    private static <T extends Parcelable> void wrapNotice(T notice, int type, Envelope envelope) {
        // The data is typed by the caller's code, and envelope type 2 marks it as a notice rather
        // than a chat message.
        Notice<T> noticeTemp = new Notice<>();
        noticeTemp.setType(type);
        noticeTemp.setData(notice);
        envelope.setType(2);
        envelope.setNotice(noticeTemp);
    }

    private static <T extends Parcelable> void wrapSystemNotice(T notice, int type, Envelope envelope) {
        // Uses two levels: the inner SystemNotice carries the subtype (1 app version, 2 online
        // devices, 3 translation, 4 settings, 5 official event), and the outer Notice is always
        // type 5.
        SystemNotice<T> systemNotice = new SystemNotice<>();
        systemNotice.setType(type);
        systemNotice.setData(notice);
        wrapNotice(systemNotice, 5, envelope);
    }

    private static void handleUserOffline(WebSocketProtos.UserOfflineMessage offlineMessage, Envelope envelope) {
        // Server offline frames become Notice type 4, matching createUserOfflineEnvelope.
        UserOfflineNotice userOfflineNotice = MessageEntityConverter.INSTANCE.dto2Vo(offlineMessage);
        wrapNotice(userOfflineNotice, 4, envelope);
    }

}
