/*
 * Holds literal String keys for passing extras, plus a few other literals: a package-style name, a
 * class name, file names, a permission-style name and some int and String codes. Nothing is
 * computed. Several constants share one value, so they address the same entry and are
 * interchangeable when reading or writing it. Keys are matched case-sensitively, so "type" and
 * "TYPE" are separate entries.
 */
package app.selmera.comp.base.constant;

/**
 * 页面间跳转使用的 Intent Key 及相关常量
 */
public class IntentKeys {

    /**
     * The eight SDK_EXTRA_ keys share one uppercase prefix in their values, setting them apart
     * from the short camelCase keys that follow.
     */
    public static final String KEY_SDK_EXTRA_LANGUAGE = "SDK_EXTRA_LANGUAGE";
    public static final String KEY_SDK_EXTRA_OAUTH_TYPE = "SDK_EXTRA_OAUTH_TYPE";
    public static final String KEY_SDK_EXTRA_CLIENT_ID = "SDK_EXTRA_CLIENT_ID";
    public static final String KEY_SDK_EXTRA_COUNTRY_CODE = "SDK_EXTRA_COUNTRY_CODE";
    public static final String KEY_SDK_EXTRA_STATE = "SDK_EXTRA_STATE";
    public static final String KEY_SDK_EXTRA_IS_FROM_SDK = "SDK_EXTRA_IS_FROM_SDK";
    public static final String KEY_SDK_EXTRA_ERROR_MSG = "SDK_EXTRA_ERROR_MSG";
    public static final String KEY_SDK_EXTRA_ACCESS_CODE = "SDK_EXTRA_ACCESS_CODE";
    /**
     * From here on, values mix camelCase, lowercase and uppercase. A constant's name does not
     * reliably show the case of its value, so check the literal before matching a key used
     * elsewhere.
     */
    public static final String KEY_IS_FROM_SIGN_IN = "isFromSignIn";
    public static final String KEY_IS_FROM_PC_LOGIN = "isFromPcLogin";
    public static final String KEY_IS_FRIEND = "isFriend";
    public static final String KEY_NAME = "name";
    public static final String KEY_MOBILE = "mobile";
    public static final String KEY_REGION = "region";
    public static final String KEY_TICKET = "ticket";
    public static final String KEY_IS_ONE = "isOne";
    /**
     * Same value as KEY_TYPE_SECOND, both "type". KEY_TYPE is "TYPE" and names a different entry.
     */
    public static final String KEY_TYPE_LOWER = "type";
    public static final String KEY_IMG = "IMG";
    /**
     * Uppercase "NAME", a separate entry from KEY_NAME's "name".
     */
    public static final String KEY_NAME_UPPER = "NAME";
    public static final String KEY_AVATAR = "AVATAR";
    public static final String KEY_CONTENT_SP = "contentSP";
    public static final String KEY_LAT = "lat";
    public static final String KEY_LNG = "lng";
    public static final String KEY_ADDR = "addr";
    public static final String KEY_CONTENT = "content";
    public static final String KEY_OFFICIAL_PERSON = "officialPerson";
    public static final String KEY_IS_RICH_TEXT = "isRichText";
    public static final String KEY_TEXT = "text";
    /**
     * KEY_MEDIA_PATH is also "path", so a value put under either constant is read back by the
     * other.
     */
    public static final String KEY_PATH = "path";
    /**
     * Differs from KEY_URL_UPPER ("URL") only by case, so the two never collide.
     */
    public static final String KEY_URL = "url";
    /**
     * Lowercase "uri". KEY_URI is "URI" and is a separate entry.
     */
    public static final String KEY_URI_LOWER = "uri";
    /**
     * Identical to KEY_TYPE_LOWER; either constant reaches the same entry.
     */
    public static final String KEY_TYPE_SECOND = "type";
    public static final String KEY_SIZE = "SIZE";
    public static final String KEY_ACTION = "ACTION";
    public static final String KEY_POSITION = "POSITION";
    public static final String KEY_INDEX = "INDEX";
    public static final String KEY_STATE = "STATE";
    public static final String KEY_ERROR_CODE = "ERROR_CODE";

    public static final String KEY_DATA = "DATA";
    public static final String KEY_DESC = "DESC";
    public static final String KEY_REMARK = "REMARK";
    /**
     * Uppercase, so it does not collide with the two "type" constants.
     */
    public static final String KEY_TYPE = "TYPE";
    public static final String KEY_WITH_CAMERA = "withCamera";
    /**
     * Uppercase counterpart of KEY_PATH; the two values are distinct keys.
     */
    public static final String KEY_PATH_UPPER = "PATH";
    public static final String KEY_MESSAGE = "MESSAGE";
    public static final String KEY_MESSAGE_IDS = "messageIds";
    public static final String KEY_URL_UPPER = "URL";
    public static final String KEY_URLS = "URLS";
    public static final String KEY_URL_MESSAGE = "urlMessage";

    public static final String KEY_DIR = "DIR";
    public static final String KEY_URI = "URI";
    public static final String KEY_OFFSET = "OFFSET";

    public static final String KEY_ACTION_EXIT = "action_exit";

    public static final String KEY_MATCH_SUCCESS = "match_success";

    public static final String KEY_MD5 = "MD5";

    public static final String KEY_TITLE = "TITLE";

    public static final String KEY_ROOM_ID = "roomId";

    public static final String KEY_SEARCH_TYPE = "searchType";

    public static final String KEY_USER_IDS = "userIds";

    public static final String KEY_IMAGE_MESSAGE = "imageMessage";

    public static final String KEY_VIDEO_MESSAGE = "videoMessage";

    /**
     * The value carries an extra_ prefix that the constant name leaves out. Senders and readers
     * must use this exact literal.
     */
    public static final String KEY_IS_NEW = "extra_is_new";

    /**
     * The value is longer than the constant name suggests:
     * action_message_push_service_stop_success.
     */
    public static final String KEY_ACTION_PUSH_STOP_SUCCESS = "action_message_push_service_stop_success";

    public static final String KEY_IS_FROM_FOLLOW = "IS_FROM_FOLLOW";

    public static final String KEY_ID_LIST = "ID_LIST";

    /**
     * The value keeps an EXTRA_ prefix that the constant name drops.
     */
    public static final String KEY_GROUP_ANNOUNCEMENT = "EXTRA_GROUP_ANNOUNCEMENT";

    public static final String KEY_SCENE = "scene";

    public static final String KEY_PAID_CHAT_REQUEST = "extra_paid_chat_request";

    public static final String KEY_DELETE = "delete";

    public static final String KEY_CANCEL_TOP = "cancel_top";

    /**
     * Same "count" value as KEY_COUNT_LOWER.
     */
    public static final String KEY_COUNT = "count";

    public static final String KEY_ID = "ID";

    /**
     * A package-name style string rather than an extra key.
     */
    public static final String KEY_SYRALIA_PACKAGE = "com.syralia.messager";
    /**
     * A fully qualified class name, not an extra key. Together with the string above it has the
     * form of the package and class parts of an Android component name.
     */
    public static final String CLASS_SYRALIA_LOGIN_ACTIVITY = "app.selmera.login.sdk.activity.SyraliaLoginActivity";

    public static final String KEY_HAS_RETURN = "hasReturn";

    public static final long CODE_MINUS_2L = -2L;


    /**
     * Equals NAME_DEFAULT_INCOME_SHOW followed by ".mp4": "default_income_show" + ".mp4". The two
     * stay consistent only if both are edited together.
     */
    public static final String FILE_DEFAULT_INCOME_SHOW_MP4 = "default_income_show.mp4";
    public static final String NAME_DEFAULT_INCOME_SHOW = "default_income_show";

    /**
     * The album keys, like the expert_lang keys below, use snake_case values instead of camelCase.
     */
    public static final String KEY_ALBUM_PICTURE_LIMIT_SIZE = "album_picture_limit_size";

    public static final String KEY_ALBUM_VIDEO_LIMIT_DURATION = "album_video_limit_duration";

    public static final String KEY_ALBUM_EDIT_VIDEO = "album_edit_video";

    /**
     * Uppercase "CONTENT", separate from KEY_CONTENT's "content".
     */
    public static final String KEY_CONTENT_UPPER = "CONTENT";

    /**
     * Identical to KEY_COUNT, despite the different suffix.
     */
    public static final String KEY_COUNT_LOWER = "count";

    public static final String KEY_WITH_NOTIFY = "withNotify";

    public static final String KEY_ONLY_PICTURE = "onlyPicture";
    public static final String KEY_ONLY_VIDEO = "onlyVideo";

    public static final String KEY_SEEK_POSITION = "SEEK_POSITION";
    public static final String KEY_CATEGORY_ID = "categoryId";

    public static final String KEY_TOPIC_LIST = "topicList";

    public static final String KEY_TOPIC_ID = "TOPIC_ID";
    public static final String KEY_GAME_TYPE = "gameType";
    public static final String KEY_SEND_GIFT = "sendGift";
    public static final String KEY_ROOM_IDS = "roomIds";
    public static final String KEY_TAG_ID = "TAG_ID";
    public static final String KEY_TO_ID = "toId";
    public static final String KEY_TO_IDS = "toIds";
    public static final String KEY_TO_ME = "toMe";
    public static final String KEY_TO_ROOM_IDS = "toRoomIds";
    public static final String KEY_TO_USER_IDS = "toUserIds";
    public static final String KEY_TRANSF_PARAMS = "transfParams";
    public static final String KEY_ATTACHMENT = "attachment";
    public static final String KEY_ATTACHMENTS = "attachments";

    public static final String KEY_IMAGE_ATTACHMENTS = "imageAttachments";
    public static final String KEY_VIDEO_ATTACHMENTS = "videoAttachments";
    public static final String KEY_HAS_OFFICIAL = "hasOfficial";
    public static final String KEY_HAS_SECRET = "hasSecret";
    public static final String KEY_REMIND = "remind";
    public static final String KEY_HAS_NOTICE = "hasNotice";
    /**
     * Lowercase "duration". CallExtraKeys.KEY_DURATION is "DURATION", so the two address different
     * entries.
     */
    public static final String KEY_DURATION = "duration";
    public static final String KEY_TIMESTAMP = "timestamp";
    public static final String KEY_USER_RELATION = "userRelation";
    public static final String KEY_NO_MASTER = "noMaster";
    public static final String KEY_DIAMOND = "diamond";
    public static final String KEY_CAN_NULL = "canNull";

    public static final String KEY_USER_ID = "userId";

    public static final String KEY_TRANSF_MESSAGE = "transfMessage";
    public static final String KEY_IS_ROOM = "isRoom";

    public static final String KEY_WITH_CONVERSATION = "withConversation";

    public static final String KEY_IS_CREATE_ROOM = "isCreateRoom";
    public static final String KEY_EXTRA_JUMP_TYPE = "extra_jump_type";
    public static final String KEY_IS_PC_ONLINE = "is_pc_online";

    public static final String KEY_CACHE_TYPE = "CACHE_TYPE";

    /**
     * Same "isRoom" value as KEY_IS_ROOM; the LOWER suffix adds no difference.
     */
    public static final String KEY_IS_ROOM_LOWER = "isRoom";
    public static final String KEY_DATA_TYPE = "DATA_TYPE";
    /**
     * Shares "path" with KEY_PATH.
     */
    public static final String KEY_MEDIA_PATH = "path";
    /**
     * KEY_MEDIAS_LOWER and KEY_MEDIAS are both "medias" and interchangeable.
     */
    public static final String KEY_MEDIAS_LOWER = "medias";
    public static final String KEY_MEDIAS = "medias";

    public static final String KEY_NEED_UPLOAD = "needUpload";
    public static final String KEY_FROM = "FROM";
    public static final String KEY_NO_RIGHT = "noRight";
    public static final String KEY_FROM_USER_TYPE = "fromUserType";
    public static final String KEY_NO_ORIGINAL = "noOriginal";

    public static final String KEY_IS_CREATE_CARD = "isCreateCard";

    public static final String KEY_IS_SHARE = "isShare";
    public static final String KEY_SHARE_URI = "shareUri";
    public static final String KEY_SHARE_TYPE = "shareType";
    public static final String KEY_SHARE_TEXT = "shareText";
    public static final String KEY_CANNOT_SHARE = "cannotShare";

    /**
     * A String, not an int. It matches only by string comparison, such as "99999".equals(code),
     * and is never equal to the Integer 99999.
     */
    public static final String CODE_99999 = "99999";

    /**
     * Plain int codes whose names repeat their own values.
     */
    public static final int CODE_2 = 2;
    public static final int CODE_10 = 10;
    public static final int CODE_11 = 11;
    public static final int CODE_1129 = 1129;

    public static final String KEY_LOADER_TYPE = "loaderType";
    /**
     * CODE_20200 through CODE_20203 are four consecutive ints.
     */
    public static final int CODE_20200 = 20200;
    public static final int CODE_20201 = 20201;
    public static final int CODE_20202 = 20202;
    public static final int CODE_20203 = 20203;
    /**
     * Starts with a capital N, so it is distinct from KEY_REMIND's "remind".
     */
    public static final String KEY_NO_REMIND = "NoRemind";
    /**
     * Same "userIds" value as KEY_USER_IDS; both reach one entry.
     */
    public static final String KEY_USER_IDS_3 = "userIds";
    /**
     * Despite the UPPER suffix, the value is "roomId", identical to KEY_ROOM_ID.
     */
    public static final String KEY_ROOM_ID_UPPER = "roomId";
    public static final String KEY_MEDIA_IS_PAID = "mediaIsPaid";

    public static final String KEY_IS_COLLECT = "isCollect";
    public static final String KEY_IS_ORIGINAL = "isOriginal";

    public static final String KEY_WITH_SEL = "withSel";

    public static final String KEY_LOCKED_EXPIRATION_TIME = "LOCKED_EXPIRATION_TIME";
    public static final String KEY_MASK_PERSONS = "maskPersons";
    public static final String KEY_CARD_NAME = "cardName";

    public static final String KEY_MEDIA_BEANS = "mediaBeans";

    public static final String KEY_IS_GRID = "isGrid";

    public static final String KEY_IS_MASTER = "isMaster";
    public static final String KEY_SHOWN_COUNT = "shownCount";

    /**
     * A dotted, permission-style string rather than a short key; it must match character for
     * character wherever it is compared.
     */
    public static final String KEY_MESSAGE_BROADCAST_PERMISSION = "app.selmera.permission.MESSAGE_BROADCAST";

    public static final String KEY_TAG_DRAG_TRANSIENT = "tag_drag_transient";

    public static final String KEY_LOAD_PAYCHAT_SETTING = "key_is_load_paychat_setting";

    public static final String KEY_TOOLBAR_TITLE = "toolbarTitle";
    public static final String KEY_TOOLBAR_LEFT_TEXT = "toolbarLeftText";

    public static final String KEY_CALL_SHOW_FROM_NET_JSON = "call_show_from_net_json";

    public static final String KEY_SEARCH_KEY = "searchKey";

    public static final String KEY_FILTER_ROOM_ID = "filterRoomId";
    public static final String KEY_FILTER_USER_ID = "filterUserId";

    public static final String KEY_IS_MOMENT = "isMoment";

    public static final String KEY_UNKNOWN = "unknown";

    public static final String KEY_PATHS = "paths";

    public static final String KEY_CALL_SHOW_USER_ID = "call_show_user_id";
    public static final String KEY_CALL_SHOW_FIRST_IN = "call_show_first_in";
    public static final String KEY_CALL_SHOW_CLOSE_AREA = "call_show_close_area";
    public static final String KEY_CALL_SHOW_IS_CLICKED = "call_show_is_clicked";
    public static final String KEY_CALL_SHOW_FIRST_CHECK = "call_show_first_check";
    public static final String KEY_CALL_SHOW_IS_OPEN = "call_show_is_open";
    public static final String KEY_CALL_SHOW_CONTAINER_ORIGIN = "call_show_container_origin";

    public static final String KEY_RECORD = "RECORD";
    public static final String KEY_NEED_TO_FETCH_CALLSHOW = "need_to_fetch_callshow";
    public static final String KEY_NO_PREVIEW = "noPreview";

    /**
     * Ints 1 and 2, not keys. FLAG_ONE has the same value as FlagConstants.FLAG_ON.
     */
    public static final int FLAG_ONE = 1;
    public static final int FLAG_TWO = 2;
    public static final String KEY_IS_NEED_TIPS = "isNeedTips";
    public static final String KEY_WEBRTC_HANGUP_SUCCESS_COUNT = "WEBRTC_HANGUP_CALL_SUCCESS_COUNT";
    public static final String KEY_ASSIGN_ROOM_ID = "assignRoomId";
    public static final String KEY_FROM_WHERE = "FROM_WHERE";
    public static final String KEY_SORT_TYPE = "sortType";
    /**
     * The value ends with an underscore, so appending text yields a combined key, for example
     * "skin_" + "1" gives "skin_1".
     */
    public static final String KEY_SKIN_PREFIX = "skin_";

    public static final String KEY_EMOJI_TYPE = "emojiType";

    public static final String KEY_TARGET_IDS_INDEX = "targetIdsIndex";
    public static final String KEY_CARD_MESSAGE = "cardMessage";
    public static final String KEY_TRANSFER_ASSISTANT_AVATAR = "transfer_assistant_avatar";
    public static final String KEY_TRANSFER_ASSISTANT_NAME = "transfer_assistant_name";
    public static final String KEY_GREETING_CARD = "greetingcard";
    public static final String KEY_HAS_ROOM = "hasRoom";
    /**
     * The three greeting keys use EXTRA_-prefixed uppercase values, unlike KEY_GREETING_CARD's
     * "greetingcard".
     */
    public static final String KEY_GREETING_PARCELABLE = "EXTRA_GREETING_PARCELABLE";
    public static final String KEY_GREETING_CARD_JSON = "EXTRA_GREETING_CARD_JSON";
    public static final String KEY_GREETING_CARD_ID = "EXTRA_GREETING_CARD_ID";
    public static final String KEY_HISTORY_MATCH_OFFLINE_ENTRANCE = "HISTORY_MATCH_OFFLINE_ENTRANCE";
    public static final String KEY_EMOJI_PACKAGE = "emojiPackage";

    /**
     * The value is spelled "emojiCatlog". Readers and writers must use the constant or this exact
     * spelling.
     */
    public static final String KEY_EMOJI_CATALOG = "emojiCatlog";

    public static final String KEY_FILTER_USER_IDS = "filterUserIds";

    public static final String KEY_EXPERT_LANG_FILE_NAME = "expert_lang_file_name";
    public static final String KEY_EXPERT_LANG_SAVE_TIME = "expert_lang_save_time";


}
