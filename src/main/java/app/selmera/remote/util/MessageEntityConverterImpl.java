/*
 * Maps protocol-buffer chat messages and WebSocket notices into the app's own message and notice
 * beans, with one overloaded dto2Vo for each source type. Every overload has the same shape: a
 * null argument returns null, and otherwise a new bean is built and fields are copied through the
 * generated getters. Text that arrives as a byte string goes to byteStringToString, which passes
 * this converter and the bytes to ByteStringConverter. Binary payloads such as thumbnails are
 * copied out with toByteArray, and enum fields are kept as their integer values. Nested protobuf
 * types have their own overloads, and only the audio overload calls another one, so other nested
 * parts are converted only when a caller asks for them.
 */
package app.selmera.remote.util;

import app.selmera.database.bean.UserMessage;
import app.selmera.lib.message.bean.ForwardSource;
import app.selmera.lib.message.bean.InfoData;
import app.selmera.lib.message.bean.NewContactData;
import app.selmera.lib.message.bean.NewMomentData;
import app.selmera.lib.message.bean.Offer;
import app.selmera.lib.message.bean.OfferExtra;
import app.selmera.lib.message.bean.OfficialEventNotice;
import app.selmera.lib.message.bean.TaskCompletedData;
import app.selmera.lib.message.bean.UserData;
import app.selmera.lib.message.bean.message.AudioMessage;
import app.selmera.lib.message.bean.message.CardMessage;
import app.selmera.lib.message.bean.message.EmojiMessage;
import app.selmera.lib.message.bean.message.FileMessage;
import app.selmera.lib.message.bean.message.GameMessage;
import app.selmera.lib.message.bean.message.GiftMessage;
import app.selmera.lib.message.bean.message.ImageMessage;
import app.selmera.lib.message.bean.message.LocationMessage;
import app.selmera.lib.message.bean.message.PhoneGameMessage;
import app.selmera.lib.message.bean.message.PurchaseMessage;
import app.selmera.lib.message.bean.message.URLArticleShareExtra;
import app.selmera.lib.message.bean.message.URLCardExtra;
import app.selmera.lib.message.bean.message.URLMessage;
import app.selmera.lib.message.bean.message.UnlockPhoto;
import app.selmera.lib.message.bean.message.UserExtra;
import app.selmera.lib.message.bean.message.VideoMessage;
import app.selmera.lib.message.bean.message.WowTopicExtra;
import app.selmera.lib.message.bean.notice.AppSettingsNotice;
import app.selmera.lib.message.bean.notice.AppVersionNotice;
import app.selmera.lib.message.bean.notice.CallDurationNotice;
import app.selmera.lib.message.bean.notice.CustomNotice;
import app.selmera.lib.message.bean.notice.GroupAnnouncementNotice;
import app.selmera.lib.message.bean.notice.LoveBellNotice;
import app.selmera.lib.message.bean.notice.MessageNotice;
import app.selmera.lib.message.bean.notice.PaymentSuccessedNotice;
import app.selmera.lib.message.bean.notice.SystemMessageNotice;
import app.selmera.lib.message.bean.notice.TranslationResultNotice;
import app.selmera.lib.message.bean.notice.UserOfflineNotice;
import app.selmera.lib.message.bean.protobuf.ChatMessages;
import app.selmera.lib.message.bean.protobuf.WebSocketProtos;

import com.google.protobuf.ByteString;

/**
 * The class holds no fields, so one instance can convert any number of messages in any order, and
 * each call returns a newly built bean. Being package-private, it can be created directly only by
 * code in app.selmera.remote.util.
 */
class MessageEntityConverterImpl implements MessageEntityConverter {

    /**
     * Copies addressing, sender and recipient profile details, and fee fields into the stored
     * message. The kind is read with getTypeValue, so the bean keeps the enum's integer number
     * rather than the generated constant. For example, a type numbered 4 is stored as 4. Only
     * these listed fields are copied, and no body type is converted here.
     */
    @Override
    public UserMessage dto2Vo(ChatMessages.ChatMessage entity) {
        if (entity == null) {
            return null;
        } else {
            UserMessage userMessage = new UserMessage();
            userMessage.setSeq(entity.getSeq());
            userMessage.setToUserId(entity.getToUserId());
            userMessage.setFromUserId(entity.getFromUserId());
            userMessage.setTimestamp(entity.getTimestamp());
            userMessage.setFromDeviceType(entity.getFromDeviceType());
            userMessage.setFromDeviceVersion(entity.getFromDeviceVersion());
            userMessage.setToDeviceType(entity.getToDeviceType());
            userMessage.setFromUserAvatar(entity.getFromUserAvatar());
            userMessage.setFromUserType(entity.getFromUserType());
            userMessage.setFromUserRelation(entity.getFromUserRelation());
            userMessage.setUuid(entity.getUuid());
            userMessage.setFromUserAvatarFrame(entity.getFromUserAvatarFrame());
            userMessage.setFromUserBubbleFrame(entity.getFromUserBubbleFrame());
            userMessage.setToUserAvatar(entity.getToUserAvatar());
            userMessage.setToUserType(entity.getToUserType());
            userMessage.setToUserAvatarFrame(entity.getToUserAvatarFrame());
            userMessage.setToUserBubbleFrame(entity.getToUserBubbleFrame());
            userMessage.setFee(entity.getFee());
            userMessage.setFromUserVipLevel(entity.getFromUserVipLevel());
            userMessage.setFromUserLevel(entity.getFromUserLevel());
            // Nicknames are byte strings on the wire, so they are decoded through the shared
            // helper instead of being stored raw. That keeps every text conversion in this class
            // on a single path.
            userMessage.setFromUserNickname(this.byteStringToString(entity.getFromUserNickname()));
            userMessage.setType(entity.getTypeValue());
            userMessage.setToUserNickname(this.byteStringToString(entity.getToUserNickname()));
            return userMessage;
        }
    }

    /**
     * Image metadata is copied field by field. url and original are copied unchanged, the
     * thumbnail is inline bytes, and only fileName is decoded as text.
     */
    @Override
    public ImageMessage dto2Vo(ChatMessages.ImageMessage entity) {
        if (entity == null) {
            return null;
        } else {
            ImageMessage imageMessage = new ImageMessage();
            imageMessage.setId(entity.getId());
            imageMessage.setContentType(entity.getContentType());
            imageMessage.setSize(entity.getSize());
            imageMessage.setMd5(entity.getMd5());
            imageMessage.setWidth(entity.getWidth());
            imageMessage.setHeight(entity.getHeight());
            imageMessage.setUrl(entity.getUrl());
            imageMessage.setOriginal(entity.getOriginal());
            // Generated protobuf getters return an empty ByteString rather than null for an unset
            // bytes field. An image without a thumbnail therefore gets a zero-length array, and
            // toByteArray never sees null here.
            imageMessage.setThumbnail(entity.getThumbnail().toByteArray());
            imageMessage.setFileName(this.byteStringToString(entity.getFileName()));
            return imageMessage;
        }
    }

    /**
     * Audio can carry an optional forwarding source. The hasSource check is needed because a
     * protobuf getter for an unset message field returns the default instance, not null. Without
     * the check, every audio bean would get an empty ForwardSource. When the source is absent, the
     * bean's source field stays at whatever the AudioMessage constructor sets. The secret key is
     * copied as it is.
     */
    @Override
    public AudioMessage dto2Vo(ChatMessages.AudioMessage entity) {
        if (entity == null) {
            return null;
        } else {
            AudioMessage audioMessage = new AudioMessage();
            audioMessage.setId(entity.getId());
            audioMessage.setContentType(entity.getContentType());
            audioMessage.setSize(entity.getSize());
            audioMessage.setMd5(entity.getMd5());
            audioMessage.setDuration(entity.getDuration());
            audioMessage.setUrl(entity.getUrl());
            audioMessage.setSecretKey(entity.getSecretKey());
            if (entity.hasSource()) {
                // Overload resolution uses the static type of getSource(), so this call goes to
                // the SourceUser overload and returns a ForwardSource. It does not recurse into
                // the audio overload.
                audioMessage.setSource(this.dto2Vo(entity.getSource()));
            }

            audioMessage.setAudio(entity.getAudio().toByteArray());
            return audioMessage;
        }
    }

    /**
     * Converts the forwarding sender of an audio message. Only the user id and the decoded
     * nickname are kept.
     */
    @Override
    public ForwardSource dto2Vo(ChatMessages.AudioMessage.SourceUser entity) {
        if (entity == null) {
            return null;
        } else {
            ForwardSource forwardSource = new ForwardSource();
            forwardSource.setUserId(entity.getUserId());
            forwardSource.setNickname(this.byteStringToString(entity.getNickname()));
            return forwardSource;
        }
    }

    /**
     * Video follows the image mapping but adds duration and has no file name or original. The
     * thumbnail is copied with toByteArray, which returns a fresh array on each call, so later
     * changes to the bean's array cannot reach the protobuf message.
     */
    @Override
    public VideoMessage dto2Vo(ChatMessages.VideoMessage entity) {
        if (entity == null) {
            return null;
        } else {
            VideoMessage videoMessage = new VideoMessage();
            videoMessage.setId(entity.getId());
            videoMessage.setContentType(entity.getContentType());
            videoMessage.setSize(entity.getSize());
            videoMessage.setMd5(entity.getMd5());
            videoMessage.setDuration(entity.getDuration());
            videoMessage.setUrl(entity.getUrl());
            videoMessage.setWidth(entity.getWidth());
            videoMessage.setHeight(entity.getHeight());
            videoMessage.setThumbnail(entity.getThumbnail().toByteArray());
            return videoMessage;
        }
    }

    /**
     * A file keeps its name as decoded text. Unlike the image, video and emoticon overloads, this
     * one copies no inline bytes.
     */
    @Override
    public FileMessage dto2Vo(ChatMessages.FileMessage entity) {
        if (entity == null) {
            return null;
        } else {
            FileMessage fileMessage = new FileMessage();
            fileMessage.setId(entity.getId());
            fileMessage.setContentType(entity.getContentType());
            fileMessage.setSize(entity.getSize());
            fileMessage.setMd5(entity.getMd5());
            fileMessage.setUrl(entity.getUrl());
            fileMessage.setFileName(this.byteStringToString(entity.getFileName()));
            return fileMessage;
        }
    }

    /**
     * A contacts message becomes a CardMessage, and the card's kind is stored as the enum's
     * integer number. The nested UserExtra type is converted only by its own overload, never from
     * here.
     */
    @Override
    public CardMessage dto2Vo(ChatMessages.ContactsMessage entity) {
        if (entity == null) {
            return null;
        } else {
            CardMessage cardMessage = new CardMessage();
            cardMessage.setId(entity.getId());
            cardMessage.setAvatar(entity.getAvatar());
            cardMessage.setName(this.byteStringToString(entity.getName()));
            cardMessage.setType(entity.getTypeValue());
            return cardMessage;
        }
    }

    /**
     * The protobuf getter is getUsername while the bean setter is setUserName. Only the
     * introduction is decoded from bytes, and type is read with getType rather than getTypeValue.
     */
    @Override
    public UserExtra dto2Vo(ChatMessages.ContactsMessage.UserExtra entity) {
        if (entity == null) {
            return null;
        } else {
            UserExtra userExtra = new UserExtra();
            userExtra.setUserName(entity.getUsername());
            userExtra.setType(entity.getType());
            userExtra.setIntroduction(this.byteStringToString(entity.getIntroduction()));
            return userExtra;
        }
    }

    /**
     * Longitude and latitude are copied as numbers. The image is inline bytes, and the location
     * and title text are decoded from byte strings.
     */
    @Override
    public LocationMessage dto2Vo(ChatMessages.LocationMessage entity) {
        if (entity == null) {
            return null;
        } else {
            LocationMessage locationMessage = new LocationMessage();
            locationMessage.setLongitude(entity.getLongitude());
            locationMessage.setLatitude(entity.getLatitude());
            locationMessage.setImage(entity.getImage().toByteArray());
            locationMessage.setLocation(this.byteStringToString(entity.getLocation()));
            locationMessage.setTitle(this.byteStringToString(entity.getTitle()));
            return locationMessage;
        }
    }

    /**
     * Copies the number and the integer type value. The number gets no range check here, so
     * whatever value arrives reaches the bean.
     */
    @Override
    public GameMessage dto2Vo(ChatMessages.RandomMiniGameMessage entity) {
        if (entity == null) {
            return null;
        } else {
            GameMessage gameMessage = new GameMessage();
            gameMessage.setNumber(entity.getNumber());
            gameMessage.setType(entity.getTypeValue());
            return gameMessage;
        }
    }

    /**
     * An emoticon message becomes an EmojiMessage with the same id, size, hash, dimension and url
     * fields as an image. Its image field is inline bytes.
     */
    @Override
    public EmojiMessage dto2Vo(ChatMessages.EmoticonMessage entity) {
        if (entity == null) {
            return null;
        } else {
            EmojiMessage emojiMessage = new EmojiMessage();
            emojiMessage.setId(entity.getId());
            emojiMessage.setContentType(entity.getContentType());
            emojiMessage.setSize(entity.getSize());
            emojiMessage.setMd5(entity.getMd5());
            emojiMessage.setWidth(entity.getWidth());
            emojiMessage.setHeight(entity.getHeight());
            emojiMessage.setUrl(entity.getUrl());
            emojiMessage.setImage(entity.getImage().toByteArray());
            return emojiMessage;
        }
    }

    /**
     * The extra payload is decoded to a string and stored unparsed. The ECardExtra and WowExtra
     * overloads below are separate and are not called from here, so no typed extra object is built
     * by this method. The type is stored as its enum integer.
     */
    @Override
    public URLMessage dto2Vo(ChatMessages.UrlMessage entity) {
        if (entity == null) {
            return null;
        } else {
            URLMessage urlMessage = new URLMessage();
            urlMessage.setUrl(entity.getUrl());
            urlMessage.setExtra(this.byteStringToString(entity.getExtra()));
            urlMessage.setImage(entity.getImage().toByteArray());
            urlMessage.setDescription(this.byteStringToString(entity.getDescription()));
            urlMessage.setTitle(this.byteStringToString(entity.getTitle()));
            urlMessage.setType(entity.getTypeValue());
            return urlMessage;
        }
    }

    /**
     * Converts the card-style URL extra. The user id and avatar are copied, and the nickname is
     * decoded.
     */
    @Override
    public URLCardExtra dto2Vo(ChatMessages.UrlMessage.ECardExtra entity) {
        if (entity == null) {
            return null;
        } else {
            URLCardExtra urlCardExtra = new URLCardExtra();
            urlCardExtra.setUserId(entity.getUserId());
            urlCardExtra.setUserAvatar(entity.getUserAvatar());
            urlCardExtra.setUserNickname(this.byteStringToString(entity.getUserNickname()));
            return urlCardExtra;
        }
    }

    /**
     * A WowExtra becomes a URLArticleShareExtra. id and type are copied exactly as the getters
     * return them, and only the nickname is decoded.
     */
    @Override
    public URLArticleShareExtra dto2Vo(ChatMessages.UrlMessage.WowExtra entity) {
        if (entity == null) {
            return null;
        } else {
            URLArticleShareExtra urlArticleShareExtra = new URLArticleShareExtra();
            urlArticleShareExtra.setUserId(entity.getUserId());
            urlArticleShareExtra.setUserAvatar(entity.getUserAvatar());
            urlArticleShareExtra.setId(entity.getId());
            urlArticleShareExtra.setType(entity.getType());
            urlArticleShareExtra.setUserNickname(this.byteStringToString(entity.getUserNickname()));
            return urlArticleShareExtra;
        }
    }

    /**
     * Unlike the url fields in the other overloads, the info item's url is a byte string and goes
     * through byteStringToString. image is copied directly, and type is stored as an enum integer.
     */
    @Override
    public InfoData dto2Vo(ChatMessages.InfoUrlMessage.InfoData entity) {
        if (entity == null) {
            return null;
        } else {
            InfoData infoData = new InfoData();
            infoData.setImage(entity.getImage());
            infoData.setDescription(this.byteStringToString(entity.getDescription()));
            infoData.setType(entity.getTypeValue());
            infoData.setTitle(this.byteStringToString(entity.getTitle()));
            infoData.setUrl(this.byteStringToString(entity.getUrl()));
            return infoData;
        }
    }

    /**
     * Gift fields are copied with no text decoding. count and type pass through unchecked, so a
     * count of 0 stays 0.
     */
    @Override
    public GiftMessage dto2Vo(ChatMessages.GiftMessage entity) {
        if (entity == null) {
            return null;
        } else {
            GiftMessage giftMessage = new GiftMessage();
            giftMessage.setId(entity.getId());
            giftMessage.setImage(entity.getImage());
            giftMessage.setUrl(entity.getUrl());
            giftMessage.setCount(entity.getCount());
            giftMessage.setType(entity.getType());
            giftMessage.setMd5(entity.getMd5());
            return giftMessage;
        }
    }

    /**
     * The offline reason is stored as its enum integer, and the device name is decoded text. The
     * device id, remote address and lockedExpirationTime are copied unchanged.
     */
    @Override
    public UserOfflineNotice dto2Vo(WebSocketProtos.UserOfflineMessage entity) {
        if (entity == null) {
            return null;
        } else {
            UserOfflineNotice userOfflineNotice = new UserOfflineNotice();
            userOfflineNotice.setDeviceId(entity.getDeviceId());
            userOfflineNotice.setRemoteAddress(entity.getRemoteAddress());
            userOfflineNotice.setLockedExpirationTime(entity.getLockedExpirationTime());
            userOfflineNotice.setReason(entity.getReasonValue());
            userOfflineNotice.setDeviceName(this.byteStringToString(entity.getDeviceName()));
            return userOfflineNotice;
        }
    }

    /**
     * The update mode's integer value is stored through setUpdateNode, and the download mode's
     * through setDownloadMode. The update log is decoded from bytes, while the version, update url
     * and file hash are copied as they are.
     */
    @Override
    public AppVersionNotice dto2Vo(WebSocketProtos.SystemNoticeMessage.AppVersionMessage entity) {
        if (entity == null) {
            return null;
        } else {
            AppVersionNotice appVersionNotice = new AppVersionNotice();
            appVersionNotice.setVersion(entity.getVersion());
            appVersionNotice.setUpdateUrl(entity.getUpdateUrl());
            appVersionNotice.setFileMd5(entity.getFileMd5());
            appVersionNotice.setUpdateNode(entity.getUpdateModeValue());
            appVersionNotice.setUpdateLog(this.byteStringToString(entity.getUpdateLog()));
            appVersionNotice.setDownloadMode(entity.getDownloadModeValue());
            return appVersionNotice;
        }
    }

    /**
     * The task id, fromLang, toLang and taskExt are copied directly. The result text is decoded,
     * and the type is stored as an enum integer.
     */
    @Override
    public TranslationResultNotice dto2Vo(WebSocketProtos.SystemNoticeMessage.TranslationResult entity) {
        if (entity == null) {
            return null;
        } else {
            TranslationResultNotice translationResultNotice = new TranslationResultNotice();
            translationResultNotice.setTaskId(entity.getTaskId());
            translationResultNotice.setFromLang(entity.getFromLang());
            translationResultNotice.setToLang(entity.getToLang());
            translationResultNotice.setTaskExt(entity.getTaskExt());
            translationResultNotice.setResult(this.byteStringToString(entity.getResult()));
            translationResultNotice.setType(entity.getTypeValue());
            return translationResultNotice;
        }
    }

    /**
     * Copies only the text and speech values. dto2Vo(AppSettings) does not call this overload, so
     * an AppSettingsNotice built there gets no Translation from this class.
     */
    @Override
    public AppSettingsNotice.Translation dto2Vo(WebSocketProtos.SystemNoticeMessage.AppSettings.TranslationSettings entity) {
        if (entity == null) {
            return null;
        } else {
            AppSettingsNotice.Translation translation = new AppSettingsNotice.Translation();
            translation.setText(entity.getText());
            translation.setSpeech(entity.getSpeech());
            return translation;
        }
    }

    /**
     * The version numbers and other settings are copied one to one. extData and commonGifts are
     * decoded to strings and kept unparsed, and the nested translation settings are handled only
     * by the overload above.
     */
    @Override
    public AppSettingsNotice dto2Vo(WebSocketProtos.SystemNoticeMessage.AppSettings entity) {
        if (entity == null) {
            return null;
        } else {
            AppSettingsNotice appSettingsNotice = new AppSettingsNotice();
            appSettingsNotice.setWordsAnimation(entity.getWordsAnimation());
            appSettingsNotice.setStartupPic(entity.getStartupPic());
            appSettingsNotice.setCallshowVersion(entity.getCallshowVersion());
            appSettingsNotice.setAvatarFrameVersion(entity.getAvatarFrameVersion());
            appSettingsNotice.setBubbleFrameVersion(entity.getBubbleFrameVersion());
            appSettingsNotice.setAppSkinVersion(entity.getAppSkinVersion());
            appSettingsNotice.setChattingRecommend(entity.getChattingRecommend());
            appSettingsNotice.setQuickSentencesVersion(entity.getQuickSentencesVersion());
            appSettingsNotice.setAdunits(entity.getAdunits());
            appSettingsNotice.setExtData(this.byteStringToString(entity.getExtData()));
            appSettingsNotice.setCommonGifts(this.byteStringToString(entity.getCommonGifts()));
            return appSettingsNotice;
        }
    }

    /**
     * An official event becomes an OfficialEventNotice.Event. id and time are copied, and the
     * action url is decoded from bytes.
     */
    @Override
    public OfficialEventNotice.Event dto2Vo(WebSocketProtos.SystemNoticeMessage.OfficialEvent entity) {
        if (entity == null) {
            return null;
        } else {
            OfficialEventNotice.Event event = new OfficialEventNotice.Event();
            event.setId(entity.getId());
            event.setTime(entity.getTime());
            event.setActionUrl(this.byteStringToString(entity.getActionUrl()));
            return event;
        }
    }

    /**
     * Every field is copied directly except type and msgType, which are two enum fields stored as
     * integer numbers. Both end up as plain ints, so their setters must not be swapped.
     */
    @Override
    public MessageNotice dto2Vo(WebSocketProtos.ChatMessageNoticeMessage entity) {
        if (entity == null) {
            return null;
        } else {
            MessageNotice messageNotice = new MessageNotice();
            messageNotice.setSeq(entity.getSeq());
            messageNotice.setToUserId(entity.getToUserId());
            messageNotice.setToDeviceType(entity.getToDeviceType());
            messageNotice.setToRoomId(entity.getToRoomId());
            messageNotice.setFromUserId(entity.getFromUserId());
            messageNotice.setFromDeviceType(entity.getFromDeviceType());
            messageNotice.setFromRoomId(entity.getFromRoomId());
            messageNotice.setToTargetBanned(entity.getToTargetBanned());
            messageNotice.setTimestamp(entity.getTimestamp());
            messageNotice.setRandomGameNumber(entity.getRandomGameNumber());
            messageNotice.setServerMsgSeq(entity.getServerMsgSeq());
            messageNotice.setDeliveredUserCount(entity.getDeliveredUserCount());
            messageNotice.setToTargetBlocked(entity.getToTargetBlocked());
            messageNotice.setReason(entity.getReason());
            messageNotice.setUuid(entity.getUuid());
            messageNotice.setType(entity.getTypeValue());
            messageNotice.setMsgType(entity.getMsgTypeValue());
            return messageNotice;
        }
    }

    /**
     * Pending-friend data becomes UserData. The nickname and message are decoded, while the
     * pending count, avatar and frame fields are copied unchanged.
     */
    @Override
    public UserData dto2Vo(WebSocketProtos.UserNoticeMessage.PendingFriendData entity) {
        if (entity == null) {
            return null;
        } else {
            UserData userData = new UserData();
            userData.setUserId(entity.getUserId());
            userData.setAvatar(entity.getAvatar());
            userData.setPendingCount(entity.getPendingCount());
            userData.setAvatarFrame(entity.getAvatarFrame());
            userData.setBubbleFrame(entity.getBubbleFrame());
            userData.setNickname(this.byteStringToString(entity.getNickname()));
            userData.setMessage(this.byteStringToString(entity.getMessage()));
            return userData;
        }
    }

    /**
     * source is copied as the getter returns it, while sourceExt is raw bytes copied with
     * toByteArray and not interpreted here. area, nickname and signature are decoded, and relation
     * is stored as its enum integer.
     */
    @Override
    public NewContactData dto2Vo(WebSocketProtos.UserNoticeMessage.ContactUserData entity) {
        if (entity == null) {
            return null;
        } else {
            NewContactData newContactData = new NewContactData();
            newContactData.setUserId(entity.getUserId());
            newContactData.setAvatar(entity.getAvatar());
            newContactData.setSource(entity.getSource());
            newContactData.setGender(entity.getGender());
            newContactData.setPicture(entity.getPicture());
            newContactData.setFirstTime(entity.getFirstTime());
            newContactData.setAvatarFrame(entity.getAvatarFrame());
            newContactData.setBubbleFrame(entity.getBubbleFrame());
            newContactData.setArea(this.byteStringToString(entity.getArea()));
            newContactData.setNickname(this.byteStringToString(entity.getNickname()));
            newContactData.setSourceExt(entity.getSourceExt().toByteArray());
            newContactData.setSignature(this.byteStringToString(entity.getSignature()));
            newContactData.setRelation(entity.getRelationValue());
            return newContactData;
        }
    }

    /**
     * A group announcement copies the user id and avatar, and decodes both the nickname and the
     * notice text.
     */
    @Override
    public GroupAnnouncementNotice dto2Vo(WebSocketProtos.RoomNoticeMessage.NoticeMessage entity) {
        if (entity == null) {
            return null;
        } else {
            GroupAnnouncementNotice groupAnnouncementNotice = new GroupAnnouncementNotice();
            groupAnnouncementNotice.setUserId(entity.getUserId());
            groupAnnouncementNotice.setAvatar(entity.getAvatar());
            groupAnnouncementNotice.setNickname(this.byteStringToString(entity.getNickname()));
            groupAnnouncementNotice.setNotice(this.byteStringToString(entity.getNotice()));
            return groupAnnouncementNotice;
        }
    }

    /**
     * Only the sender nickname needs decoding. Version, timestamp, moment id and the other sender
     * fields pass through unchanged.
     */
    @Override
    public NewMomentData dto2Vo(WebSocketProtos.UserNoticeMessage.NewMomentData entity) {
        if (entity == null) {
            return null;
        } else {
            NewMomentData newMomentData = new NewMomentData();
            newMomentData.setVersion(entity.getVersion());
            newMomentData.setTimestamp(entity.getTimestamp());
            newMomentData.setMomentId(entity.getMomentId());
            newMomentData.setFromUserId(entity.getFromUserId());
            newMomentData.setFromUserAvatar(entity.getFromUserAvatar());
            newMomentData.setFromUserType(entity.getFromUserType());
            newMomentData.setFromUserNickname(this.byteStringToString(entity.getFromUserNickname()));
            return newMomentData;
        }
    }

    /**
     * Converts one language entry of a topic extra. lang is copied directly, and description and
     * content are decoded.
     */
    @Override
    public WowTopicExtra.Contents dto2Vo(ChatMessages.UrlMessage.WowTopicExtra.TopicContent entity) {
        if (entity == null) {
            return null;
        } else {
            WowTopicExtra.Contents contents = new WowTopicExtra.Contents();
            contents.setLang(entity.getLang());
            contents.setDescription(this.byteStringToString(entity.getDescription()));
            contents.setContent(this.byteStringToString(entity.getContent()));
            return contents;
        }
    }

    /**
     * Only id, coin and coinType are copied. Per-language task names are converted by the TaskName
     * overload below and are not attached here.
     */
    @Override
    public TaskCompletedData dto2Vo(WebSocketProtos.UserNoticeMessage.TaskCompletedData entity) {
        if (entity == null) {
            return null;
        } else {
            TaskCompletedData taskCompletedData = new TaskCompletedData();
            taskCompletedData.setId(entity.getId());
            taskCompletedData.setCoin(entity.getCoin());
            taskCompletedData.setCoinType(entity.getCoinType());
            return taskCompletedData;
        }
    }

    /**
     * Converts one per-language task name, with lang copied and the name decoded from bytes.
     */
    @Override
    public TaskCompletedData.TaskName dto2Vo(WebSocketProtos.UserNoticeMessage.TaskCompletedData.TaskName entity) {
        if (entity == null) {
            return null;
        } else {
            TaskCompletedData.TaskName taskName = new TaskCompletedData.TaskName();
            taskName.setLang(entity.getLang());
            taskName.setName(this.byteStringToString(entity.getName()));
            return taskName;
        }
    }

    /**
     * A MeetUpCard becomes a LoveBellNotice. The profile and count fields pass through, and only
     * the nickname is decoded.
     */
    @Override
    public LoveBellNotice dto2Vo(WebSocketProtos.UserNoticeMessage.MeetUpCard entity) {
        if (entity == null) {
            return null;
        } else {
            LoveBellNotice loveBellNotice = new LoveBellNotice();
            loveBellNotice.setUserId(entity.getUserId());
            loveBellNotice.setAvatar(entity.getAvatar());
            loveBellNotice.setAvatarFrame(entity.getAvatarFrame());
            loveBellNotice.setAge(entity.getAge());
            loveBellNotice.setZodiacSign(entity.getZodiacSign());
            loveBellNotice.setGender(entity.getGender());
            loveBellNotice.setDistance(entity.getDistance());
            loveBellNotice.setPostTotal(entity.getPostTotal());
            loveBellNotice.setPhotoTotal(entity.getPhotoTotal());
            loveBellNotice.setType(entity.getType());
            loveBellNotice.setNickname(this.byteStringToString(entity.getNickname()));
            return loveBellNotice;
        }
    }

    /**
     * The token and duration are copied with no unit conversion.
     */
    @Override
    public CallDurationNotice dto2Vo(WebSocketProtos.UserNoticeMessage.CallDuration entity) {
        if (entity == null) {
            return null;
        } else {
            CallDurationNotice callDurationNotice = new CallDurationNotice();
            callDurationNotice.setToken(entity.getToken());
            callDurationNotice.setDuration(entity.getDuration());
            return callDurationNotice;
        }
    }

    /**
     * The transaction id and total diamond are passed through without checks.
     */
    @Override
    public PaymentSuccessedNotice dto2Vo(WebSocketProtos.UserNoticeMessage.PaymentSuccessed entity) {
        if (entity == null) {
            return null;
        } else {
            PaymentSuccessedNotice paymentSuccessedNotice = new PaymentSuccessedNotice();
            paymentSuccessedNotice.setTransactionId(entity.getTransactionId());
            paymentSuccessedNotice.setTotalDiamond(entity.getTotalDiamond());
            return paymentSuccessedNotice;
        }
    }

    /**
     * The protobuf getter is spelled getTimestmap and feeds setTimestamp. actionUrl is copied
     * directly, while actionText and content are decoded.
     */
    @Override
    public SystemMessageNotice dto2Vo(WebSocketProtos.UserNoticeMessage.SystemNotice entity) {
        if (entity == null) {
            return null;
        } else {
            SystemMessageNotice systemMessageNotice = new SystemMessageNotice();
            systemMessageNotice.setTimestamp(entity.getTimestmap());
            systemMessageNotice.setId(entity.getId());
            systemMessageNotice.setUnread(entity.getUnread());
            systemMessageNotice.setType(entity.getType());
            systemMessageNotice.setActionUrl(entity.getActionUrl());
            systemMessageNotice.setActionText(this.byteStringToString(entity.getActionText()));
            systemMessageNotice.setContent(this.byteStringToString(entity.getContent()));
            return systemMessageNotice;
        }
    }

    /**
     * Only the type and a copy of the data bytes are kept. The data is not interpreted in this
     * class.
     */
    @Override
    public CustomNotice dto2Vo(WebSocketProtos.UserNoticeMessage.CustomizedNotice entity) {
        if (entity == null) {
            return null;
        } else {
            CustomNotice customNotice = new CustomNotice();
            customNotice.setType(entity.getType());
            customNotice.setData(entity.getData().toByteArray());
            return customNotice;
        }
    }

    /**
     * An album item becomes UnlockPhoto. thumbnail and url are copied directly here, whereas the
     * image overload copies its thumbnail as inline bytes.
     */
    @Override
    public UnlockPhoto dto2Vo(ChatMessages.CustomizedMessage.PrivateAlbumUnlockNotice.PrivateAlbumItem entity) {
        if (entity == null) {
            return null;
        } else {
            UnlockPhoto unlockPhoto = new UnlockPhoto();
            unlockPhoto.setType(entity.getType());
            unlockPhoto.setThumbnail(entity.getThumbnail());
            unlockPhoto.setUrl(entity.getUrl());
            unlockPhoto.setSize(entity.getSize());
            unlockPhoto.setHeight(entity.getHeight());
            unlockPhoto.setWidth(entity.getWidth());
            unlockPhoto.setDuration(entity.getDuration());
            return unlockPhoto;
        }
    }

    /**
     * id, image, price and expirationTime are copied unchanged, and the type is stored as its enum
     * integer.
     */
    @Override
    public PurchaseMessage dto2Vo(ChatMessages.PurchaseMessage entity) {
        if (entity == null) {
            return null;
        } else {
            PurchaseMessage purchaseMessage = new PurchaseMessage();
            purchaseMessage.setId(entity.getId());
            purchaseMessage.setImage(entity.getImage());
            purchaseMessage.setPrice(entity.getPrice());
            purchaseMessage.setExpirationTime(entity.getExpirationTime());
            purchaseMessage.setType(entity.getTypeValue());
            return purchaseMessage;
        }
    }

    /**
     * Only the description is kept. The nested OfferExtra type has its own overload, which is not
     * called from here.
     */
    @Override
    public Offer dto2Vo(ChatMessages.CallMessage.Offer entity) {
        if (entity == null) {
            return null;
        } else {
            Offer offer = new Offer();
            offer.setDescription(entity.getDescription());
            return offer;
        }
    }

    /**
     * Gender, age and earning are copied exactly as the getters return them.
     */
    @Override
    public OfferExtra dto2Vo(ChatMessages.CallMessage.Offer.OfferExtra entity) {
        if (entity == null) {
            return null;
        } else {
            OfferExtra offerExtra = new OfferExtra();
            offerExtra.setFromUserGender(entity.getFromUserGender());
            offerExtra.setFromUserAge(entity.getFromUserAge());
            offerExtra.setEarning(entity.getEarning());
            return offerExtra;
        }
    }

    /**
     * The game and token are copied, the data field is decoded to a string, and the type is stored
     * as its enum integer.
     */
    @Override
    public PhoneGameMessage dto2Vo(ChatMessages.GameMessage entity) {
        if (entity == null) {
            return null;
        } else {
            PhoneGameMessage phoneGameMessage = new PhoneGameMessage();
            phoneGameMessage.setGame(entity.getGame());
            phoneGameMessage.setToken(entity.getToken());
            phoneGameMessage.setData(this.byteStringToString(entity.getData()));
            phoneGameMessage.setType(entity.getTypeValue());
            return phoneGameMessage;
        }
    }

    /**
     * Every text decode in this class goes through this method, which passes this converter
     * together with the bytes to ByteStringConverter.bytesToString. Changing this method or that
     * helper changes the decoded text of every nickname, title, description and other byte-string
     * field mapped above.
     */
    @Override
    public String byteStringToString(ByteString byteString) {
        return ByteStringConverter.bytesToString(this, byteString);
    }
}
