/*
 * Converts protobuf chat and WebSocket messages into the app's message, notice and database beans,
 * using MapStruct to generate the implementation of this interface. Every conversion is an
 * overload of dto2Vo, and MapStruct picks the overload by parameter type. Fields with matching
 * names are copied automatically. The annotations handle the rest: they turn protobuf enums into
 * their int values, route ByteString text fields through byteStringToString, copy ByteString
 * binary fields into byte arrays, and leave local-only target fields unset. Callers reach the
 * generated code only through INSTANCE.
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

import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.factory.Mappers;

/**
 * MapStruct generates the implementing class at compile time. Any target property that is neither
 * matched by name nor listed in a Mapping annotation is reported as unmapped, which is why
 * local-only fields are explicitly ignored below.
 */
@Mapper
interface MessageEntityConverter {
  /**
   * Shared stateless instance. getMapper loads the generated implementation class by MapStruct's
   * naming convention, so the annotation processor must have run for this lookup to succeed.
   */
  MessageEntityConverter INSTANCE = Mappers.getMapper( MessageEntityConverter.class );

  /**
   * Every text field stored as ByteString in the protobuf types goes through this single method
   * via the expression mappings. Any change to how that text is decoded therefore applies to all
   * conversions at once.
   */
  String byteStringToString(ByteString byteString);

  /**
   * Produces the stored UserMessage row from a wire ChatMessage. getTypeValue returns the enum's
   * wire number, so the type is saved as an int and unrecognised enum values survive. The id,
   * version, status, content, searchContent and extra fields are left unset here and are not
   * derived from the protobuf.
   */
  @Mapping(target = "type", expression = "java(chatMessage.getTypeValue())")
  @Mapping(target = "fromUserNickname", expression = "java(byteStringToString(chatMessage.getFromUserNickname()))")
  @Mapping(target = "toUserNickname", expression = "java(byteStringToString(chatMessage.getToUserNickname()))")
  @Mapping(target = "content", ignore = true)
  @Mapping(target = "id", ignore = true)
  @Mapping(target = "version", ignore = true)
  @Mapping(target = "status", ignore = true)
  @Mapping(target = "searchContent", ignore = true)
  @Mapping(target = "extra", ignore = true)
  UserMessage dto2Vo(ChatMessages.ChatMessage chatMessage);

  /**
   * Apart from the ByteString nickname, every other ForwardSource field must match a SourceUser
   * property by name.
   */
  @Mapping(target = "nickname", expression = "java(byteStringToString(sourceUser.getNickname()))")
  ForwardSource dto2Vo(ChatMessages.AudioMessage.SourceUser sourceUser);

  /**
   * Same pattern as the other overloads: the enum becomes its int number and the three text fields
   * are decoded from ByteString.
   */
  @Mapping(target = "type", expression = "java(infoData.getTypeValue())")
  @Mapping(target = "title", expression = "java(byteStringToString(infoData.getTitle()))")
  @Mapping(target = "description", expression = "java(byteStringToString(infoData.getDescription()))")
  @Mapping(target = "url", expression = "java(byteStringToString(infoData.getUrl()))")
  InfoData dto2Vo(ChatMessages.InfoUrlMessage.InfoData infoData);

  /**
   * sourceExt is kept as raw bytes via toByteArray, which copies the ByteString contents, rather
   * than being decoded as text like area and signature.
   */
  @Mapping(target = "nickname", expression = "java(byteStringToString(contactUserData.getNickname()))")
  @Mapping(target = "relation", expression = "java(contactUserData.getRelationValue())")
  @Mapping(target = "sourceExt", expression = "java(contactUserData.getSourceExt().toByteArray())")
  @Mapping(target = "area", expression = "java(byteStringToString(contactUserData.getArea()))")
  @Mapping(target = "signature", expression = "java(byteStringToString(contactUserData.getSignature()))")
  NewContactData dto2Vo(WebSocketProtos.UserNoticeMessage.ContactUserData contactUserData);

  @Mapping(target = "fromUserNickname", expression = "java(byteStringToString(newMomentData.getFromUserNickname()))")
  NewMomentData dto2Vo(WebSocketProtos.UserNoticeMessage.NewMomentData newMomentData);

  /**
   * extra is ignored, so the returned Offer carries no extra data; the OfferExtra overload below
   * exists separately and is not invoked by this mapping.
   */
  @Mapping(target = "extra", ignore = true)
  Offer dto2Vo(ChatMessages.CallMessage.Offer offer);

  /**
   * fromUserIntroduceVideo has no protobuf source and stays at its default.
   */
  @Mapping(target = "fromUserIntroduceVideo", ignore = true)
  OfferExtra dto2Vo(ChatMessages.CallMessage.Offer.OfferExtra offerExtra);

  /**
   * The action URL is decoded from bytes, while content is left unset on the resulting event.
   */
  @Mapping(target = "actionUrl", expression = "java(byteStringToString(officialEvent.getActionUrl()))")
  @Mapping(target = "content", ignore = true)
  OfficialEventNotice.Event dto2Vo(WebSocketProtos.SystemNoticeMessage.OfficialEvent officialEvent);

  @Mapping(target = "name", expression = "java(byteStringToString(taskName.getName()))")
  TaskCompletedData.TaskName dto2Vo(WebSocketProtos.UserNoticeMessage.TaskCompletedData.TaskName taskName);

  /**
   * names is not populated by this mapping, even though the TaskName overload above converts
   * individual entries.
   */
  @Mapping(target = "names", ignore = true)
  TaskCompletedData dto2Vo(WebSocketProtos.UserNoticeMessage.TaskCompletedData taskCompletedData);

  @Mapping(target = "nickname", expression = "java(byteStringToString(pendingFriendData.getNickname()))")
  @Mapping(target = "message", expression = "java(byteStringToString(pendingFriendData.getMessage()))")
  UserData dto2Vo(WebSocketProtos.UserNoticeMessage.PendingFriendData pendingFriendData);

  /**
   * The voice payload is copied into a byte array. The language, local file paths, sort index,
   * recognition result and paid thumbnail are client-side fields with no wire source, so they
   * remain at their defaults.
   */
  @Mapping(target = "audio", expression = "java(audioMessage.getAudio().toByteArray())")
  @Mapping(target = "lang", ignore = true)
  @Mapping(target = "path", ignore = true)
  @Mapping(target = "sortIndex", ignore = true)
  @Mapping(target = "audioPath", ignore = true)
  @Mapping(target = "audioRecognitionResult", ignore = true)
  @Mapping(target = "paidThumbnail", ignore = true)
  AudioMessage dto2Vo(ChatMessages.AudioMessage audioMessage);

  /**
   * A ContactsMessage becomes a CardMessage. extra and totalUser stay unset, and the UserExtra
   * overload further down is not applied to extra here.
   */
  @Mapping(target = "type", expression = "java(contactsMessage.getTypeValue())")
  @Mapping(target = "name", expression = "java(byteStringToString(contactsMessage.getName()))")
  @Mapping(target = "extra", ignore = true)
  @Mapping(target = "totalUser", ignore = true)
  CardMessage dto2Vo(ChatMessages.ContactsMessage contactsMessage);

  /**
   * The sticker image bytes are copied out. The local path, image path, sort index and paid
   * thumbnail are ignored.
   */
  @Mapping(target = "image", expression = "java(emoticonMessage.getImage().toByteArray())")
  @Mapping(target = "extra", ignore = true)
  @Mapping(target = "path", ignore = true)
  @Mapping(target = "sortIndex", ignore = true)
  @Mapping(target = "imagePath", ignore = true)
  @Mapping(target = "paidThumbnail", ignore = true)
  EmojiMessage dto2Vo(ChatMessages.EmoticonMessage emoticonMessage);

  @Mapping(target = "fileName", expression = "java(byteStringToString(fileMessage.getFileName()))")
  @Mapping(target = "path", ignore = true)
  @Mapping(target = "sortIndex", ignore = true)
  @Mapping(target = "paidThumbnail", ignore = true)
  FileMessage dto2Vo(ChatMessages.FileMessage fileMessage);

  @Mapping(target = "type", expression = "java(randomMiniGameMessage.getTypeValue())")
  GameMessage dto2Vo(ChatMessages.RandomMiniGameMessage randomMiniGameMessage);

  @Mapping(target = "names", ignore = true)
  GiftMessage dto2Vo(ChatMessages.GiftMessage giftMessage);

  /**
   * The thumbnail is carried inline as bytes, while originalPath and thumbnailPath are left for
   * the client to fill in.
   */
  @Mapping(target = "thumbnail", expression = "java(imageMessage.getThumbnail().toByteArray())")
  @Mapping(target = "fileName", expression = "java(byteStringToString(imageMessage.getFileName()))")
  @Mapping(target = "path", ignore = true)
  @Mapping(target = "sortIndex", ignore = true)
  @Mapping(target = "originalPath", ignore = true)
  @Mapping(target = "thumbnailPath", ignore = true)
  @Mapping(target = "paidThumbnail", ignore = true)
  ImageMessage dto2Vo(ChatMessages.ImageMessage imageMessage);

  /**
   * The map snapshot image is copied as bytes, and the title and location text are decoded.
   */
  @Mapping(target = "title", expression = "java(byteStringToString(locationMessage.getTitle()))")
  @Mapping(target = "location", expression = "java(byteStringToString(locationMessage.getLocation()))")
  @Mapping(target = "image", expression = "java(locationMessage.getImage().toByteArray())")
  @Mapping(target = "path", ignore = true)
  LocationMessage dto2Vo(ChatMessages.LocationMessage locationMessage);

  @Mapping(target = "type", expression = "java(gameMessage.getTypeValue())")
  @Mapping(target = "data", expression = "java(byteStringToString(gameMessage.getData()))")
  PhoneGameMessage dto2Vo(ChatMessages.GameMessage gameMessage);

  /**
   * Only the type enum is converted explicitly. data, imagePath and unlockTime are not taken from
   * the protobuf message.
   */
  @Mapping(target = "type", expression = "java(purchaseMessage.getTypeValue())")
  @Mapping(target = "data", ignore = true)
  @Mapping(target = "imagePath", ignore = true)
  @Mapping(target = "unlockTime", ignore = true)
  PurchaseMessage dto2Vo(ChatMessages.PurchaseMessage purchaseMessage);

  /**
   * url is ignored, so the article share extra keeps only the fields matched by name plus the
   * decoded nickname.
   */
  @Mapping(target = "userNickname", expression = "java(byteStringToString(wowExtra.getUserNickname()))")
  @Mapping(target = "url", ignore = true)
  URLArticleShareExtra dto2Vo(ChatMessages.UrlMessage.WowExtra wowExtra);

  @Mapping(target = "userNickname", expression = "java(byteStringToString(eCardExtra.getUserNickname()))")
  URLCardExtra dto2Vo(ChatMessages.UrlMessage.ECardExtra eCardExtra);

  /**
   * The preview image comes through as inline bytes and the type becomes its enum number.
   * imagePath is left unset.
   */
  @Mapping(target = "title", expression = "java(byteStringToString(urlMessage.getTitle()))")
  @Mapping(target = "image", expression = "java(urlMessage.getImage().toByteArray())")
  @Mapping(target = "description", expression = "java(byteStringToString(urlMessage.getDescription()))")
  @Mapping(target = "type", expression = "java(urlMessage.getTypeValue())")
  @Mapping(target = "imagePath", ignore = true)
  URLMessage dto2Vo(ChatMessages.UrlMessage urlMessage);

  UnlockPhoto dto2Vo(ChatMessages.CustomizedMessage.PrivateAlbumUnlockNotice.PrivateAlbumItem privateAlbumItem);

  /**
   * The source property username differs from the target userName only in letter case, so
   * MapStruct needs an explicit source mapping to connect them.
   */
  @Mapping(target = "introduction", expression = "java(byteStringToString(userExtra.getIntroduction()))")
  @Mapping(target = "userName", source = "username")
  UserExtra dto2Vo(ChatMessages.ContactsMessage.UserExtra userExtra);

  /**
   * Matches the image conversion: the thumbnail bytes are copied, and the local paths and sort
   * index are ignored.
   */
  @Mapping(target = "thumbnail", expression = "java(videoMessage.getThumbnail().toByteArray())")
  @Mapping(target = "thumbnailPath", ignore = true)
  @Mapping(target = "path", ignore = true)
  @Mapping(target = "sortIndex", ignore = true)
  @Mapping(target = "paidThumbnail", ignore = true)
  VideoMessage dto2Vo(ChatMessages.VideoMessage videoMessage);

  @Mapping(target = "description", expression = "java(byteStringToString(topicContent.getDescription()))")
  @Mapping(target = "content", expression = "java(byteStringToString(topicContent.getContent()))")
  WowTopicExtra.Contents dto2Vo(ChatMessages.UrlMessage.WowTopicExtra.TopicContent topicContent);

  AppSettingsNotice.Translation dto2Vo(WebSocketProtos.SystemNoticeMessage.AppSettings.TranslationSettings translationSettings);

  /**
   * translation and apiHost are left unset. commonGifts and extData are decoded from bytes into
   * strings.
   */
  @Mapping(target = "translation", ignore = true)
  @Mapping(target = "apiHost", ignore = true)
  @Mapping(target = "commonGifts", expression = "java(byteStringToString(appSettings.getCommonGifts()))")
  @Mapping(target = "extData", expression = "java(byteStringToString(appSettings.getExtData()))")
  AppSettingsNotice dto2Vo(WebSocketProtos.SystemNoticeMessage.AppSettings appSettings);

  /**
   * updateNode is filled from the protobuf update mode enum value, and downloadMode from its own
   * enum. responseMode has no source.
   */
  @Mapping(target = "updateLog", expression = "java(byteStringToString(appVersionMessage.getUpdateLog()))")
  @Mapping(target = "downloadMode", expression = "java(appVersionMessage.getDownloadModeValue())")
  @Mapping(target = "updateNode", expression = "java(appVersionMessage.getUpdateModeValue())")
  @Mapping(target = "responseMode", ignore = true)
  AppVersionNotice dto2Vo(WebSocketProtos.SystemNoticeMessage.AppVersionMessage appVersionMessage);

  CallDurationNotice dto2Vo(WebSocketProtos.UserNoticeMessage.CallDuration callDuration);

  /**
   * The custom notice payload stays opaque: it is copied as bytes and not decoded as text.
   */
  @Mapping(target = "data", expression = "java(customNotice.getData().toByteArray())")
  CustomNotice dto2Vo(WebSocketProtos.UserNoticeMessage.CustomizedNotice customNotice);

  @Mapping(target = "nickname", expression = "java(byteStringToString(noticeMessage.getNickname()))")
  @Mapping(target = "notice", expression = "java(byteStringToString(noticeMessage.getNotice()))")
  GroupAnnouncementNotice dto2Vo(WebSocketProtos.RoomNoticeMessage.NoticeMessage noticeMessage);

  /**
   * introduceVideo is not mapped, so the notice carries only the name-matched fields and the
   * decoded nickname.
   */
  @Mapping(target = "nickname", expression = "java(byteStringToString(meetUpCard.getNickname()))")
  @Mapping(target = "introduceVideo", ignore = true)
  LoveBellNotice dto2Vo(WebSocketProtos.UserNoticeMessage.MeetUpCard meetUpCard);

  /**
   * Both enum fields are stored as int wire numbers, which keeps values this build does not
   * recognise.
   */
  @Mapping(target = "type", expression = "java(chatMessageNoticeMessage.getTypeValue())")
  @Mapping(target = "msgType", expression = "java(chatMessageNoticeMessage.getMsgTypeValue())")
  MessageNotice dto2Vo(WebSocketProtos.ChatMessageNoticeMessage chatMessageNoticeMessage);

  PaymentSuccessedNotice dto2Vo(WebSocketProtos.UserNoticeMessage.PaymentSuccessed paymentSuccessed);

  /**
   * The protobuf property is spelled timestmap, so an explicit source is needed to populate
   * timestamp; without it the target would stay unmapped.
   */
  @Mapping(source = "timestmap", target = "timestamp")
  @Mapping(target = "content", expression = "java(byteStringToString(systemNotice.getContent()))")
  @Mapping(target = "actionText", expression = "java(byteStringToString(systemNotice.getActionText()))")
  SystemMessageNotice dto2Vo(WebSocketProtos.UserNoticeMessage.SystemNotice systemNotice);

  /**
   * The translation type becomes an int and the translated text is decoded from bytes.
   */
  @Mapping(target = "type", expression = "java(translationResult.getTypeValue())")
  @Mapping(target = "result", expression = "java(byteStringToString(translationResult.getResult()))")
  TranslationResultNotice dto2Vo(WebSocketProtos.SystemNoticeMessage.TranslationResult translationResult);

  /**
   * The offline reason is kept as its enum number, the device name is decoded, and errorCode stays
   * at its default.
   */
  @Mapping(target = "reason", expression = "java(userOfflineMessage.getReasonValue())")
  @Mapping(target = "deviceName", expression = "java(byteStringToString(userOfflineMessage.getDeviceName()))")
  @Mapping(target = "errorCode", ignore = true)
  UserOfflineNotice dto2Vo(WebSocketProtos.UserOfflineMessage userOfflineMessage);
}
