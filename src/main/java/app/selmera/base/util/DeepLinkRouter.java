package app.selmera.base.util;

import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

import agency.AgencyRouter;
import app.selmera.base.BaseApplication;
import app.selmera.base.bean.QueryResult;
import app.selmera.base.listener.CallStateListener;
import app.selmera.base.manager.AppPreferences;
import app.selmera.base.manager.OfflineCallManager;
import app.selmera.base.network.ApiServices;
import app.selmera.base.network.NetworkErrorConsumer;
import app.selmera.database.DatabaseManager;
import app.selmera.database.bean.Contact;
import app.selmera.database.bean.User;
import app.selmera.database.constants.ConversationType;
import app.selmera.lib.base.util.LogUtils;
import app.selmera.lib.base.util.SpUtils;
import app.selmera.lib.push.bean.PushEvent;
import app.selmera.lib_agency.AgencyNavigator;
import app.selmera.lib_agency.RouteNavigator;
import app.selmera.router.RouterNavigation;

import io.reactivex.schedulers.Schedulers;

public class DeepLinkRouter {

    public static final String TAG = "UriParseTurnHelper";
    /**
     * Only links with this scheme get past handleUri, and their host must be HOST_TURN or HOST_U.
     */
    public static final String SCHEME = "woya";
    public static final String HOST_TURN = "turn";
    /**
     * For this host, the text after the last slash of the path is taken as a user id.
     */
    public static final String HOST_U = "u";
    public static final String PATH_MAIN = "/main";
    public static final String PATH_CALL = "/call";
    public static final String PATH_MESSAGE_CONVERSATION_LIST = "/message_conversation_list";
    public static final String PATH_MESSAGE_CHAT = "/message_chat";
    public static final String PATH_NOTICE_LIST = "/notice_list";
    public static final String PATH_OFFICIAL = "/official";
    public static final String PATH_OFFICIAL_ASSISTANT = "/official_assistant";
    public static final String PATH_ADD_FRIEND = "/add_friend";
    public static final String PATH_MINE_PERSONAL_INFO = "/mine_personal_info";
    public static final String PATH_MINE_MY_TAG = "/mine_my_tag";
    public static final String PATH_MINE_SETTING_PRIVACY = "/mine_setting_privacy";
    public static final String PATH_MINE_VOICE_INTRO = "/mine_voice_intro";
    public static final String PATH_MINE_REGION = "/mine_region";
    public static final String PATH_MINE_BIRTHDAY = "/mine_birthday";
    public static final String PATH_MINE_FRIENDS = "/mine_friends";
    public static final String PATH_MINE_FOLLOWS = "/mine_follows";
    public static final String PATH_MINE_FANS = "/mine_fans";
    public static final String PATH_MALL_MY_WALLET = "/mall_my_wallet";
    public static final String PATH_FEEDBACK = "/feedback";
    public static final String PATH_MY_SECRET_ALBUM = "/mySecretAlbum";
    public static final String PATH_BROWSER = "/browser";
    public static final String PATH_DIAMOND_DETAIL = "/DiamondDetail";
    public static final String PATH_PRESENTS_WALL = "/presentsWall";
    public static final String PATH_PRESENTS_HISTORY = "/presentsHistory";
    public static final String PATH_CUSTOM_CHANNEL = "/custom_channel";
    public static final String PATH_DISCOVER_MAIN = "/discover_main";
    /**
     * 视频鉴定
     */
    public static final String PATH_IDENTIFICATION = "/identification";
    /**
     * 第三方广告链接跳转
     */
    public static final String PATH_MOBILE_AD_OPEN_URL = "/mobileAdOpenURL";
    public static final String PATH_MAIN_LUCK = "/main_luck";
    public static final String PATH_MAIN_PAID_VIDEO = "/main_paid_video";
    public static final String PATH_MAIN_PRIVATE_ALBUM = "/main_private_album";
    public static final String PATH_WALLET = "/wallet";
    public static final String PATH_UNLOCKED_PRIVATE_ALBUM = "/unlocked_private_album";
    public static final String PATH_MY_INFO = "/my_info";
    public static final String PATH_COMMON_MESSAGES = "/commomdMessages";
    public static final String PATH_UNI_MP = "/uniMP";
    public static final String PATH_APPOINTMENT_HISTORY = "/appointment_history";

    /**
     * A one-element array holding 0, returned as-is by every path of handleUri. After
     * clearCachedResult, handleUri returns null instead.
     */
    private static long[] cachedResult;

    static {
        cachedResult = new long[]{0,};
    }


    /**
     * The uri is not read. The current user's stored birthday seeds the picker, or an empty string
     * when no local user row exists.
     */
    private static void syncBirthday(Uri uri) {
        User user = DatabaseManager.getSyncRepository().findUser(AppPreferences.getInstance().getNowUserId());
        String birthday = "";
        if (user != null) {
            birthday = user.getBirthday();
        }
        RouterNavigation.openSelectBirthday(birthday);
    }

    private static void openBrowserUrl(Uri uri) {
        RouterNavigation.openBrowserUrl(uri.getQueryParameter("url"));
    }


    /**
     * Long.valueOf throws NumberFormatException for a missing or non-numeric id, and both cases
     * end the method silently. The id is handed to OfflineCallManager only while the call state is
     * idle; otherwise it is dropped.
     */
    public static void handleCall(Uri uri) {
        long id;
        try {
            id = Long.valueOf(uri.getQueryParameter("id"));
        } catch (NumberFormatException e) {
            return;
        }
        if (CallStateListener.getInstance().isIdle()) {
            OfflineCallManager.getInstance().setMessageId(id);
        }
    }

    /**
     * Nothing happens for an empty target_id or for the current user's own id. A target_type that
     * the group check accepts opens a room; any other, including none, opens a one-to-one chat. A
     * non-numeric target_type makes Integer.valueOf throw.
     */
    private static void handleMessageChat(Uri uri) {
        String targetId = uri.getQueryParameter("target_id");
        String targetTypeValue = uri.getQueryParameter("target_type");
        String targetName = uri.getQueryParameter("target_name");
        String targetAvatar = uri.getQueryParameter("target_avatar");
        if (!TextUtils.isEmpty(targetId)) {
            if (!targetId.equals(AppPreferences.getInstance().getNowUserId())) {
                //进入会话
                if (!TextUtils.isEmpty(targetTypeValue) && ConversationType.isGroup(Integer.valueOf(targetTypeValue))) {
                    RouterNavigation.openRoomConversation(targetId);
                } else {
                    // A user missing from the local database is inserted first, built from the id,
                    // name and avatar carried in the link, before the chat opens.
                    User u = DatabaseManager.getSyncRepository().findUser(targetId);
                    if (u == null) {
                        u = new User();
                        u.setNickName(targetName);
                        u.setUserId(targetId);
                        u.setAvatar(targetAvatar);
                        DatabaseManager.getSyncRepository().insertUser(u);
                    }
                    RouterNavigation.openConversationByUser(targetId);
                }
            }
        }
    }

    private static void openMessageTab() {
        RouterNavigation.openMainTab("MESSAGE");
    }

    /**
     * A null uri logs Uri.EMPTY and returns. Only the custom_channel path with a non-empty value
     * writes to preferences, overwriting any earlier value under "CUSTOM_CHANNEL_VALUE".
     */
    public static void handleCustomChannel(Uri uri) {

        if (uri == null) {
            logUri(Uri.EMPTY);
            return;
        }
        logUri(uri);
        String path = uri.getPath();
        if (path.equals(PATH_CUSTOM_CHANNEL)) {
            String value = uri.getQueryParameter("value");
            if (!TextUtils.isEmpty(value)) {
                SpUtils.put(BaseApplication.getContext(), "CUSTOM_CHANNEL_VALUE", value);
            }
        }
    }

    /**
     * tabIndex selects the list tab: handleUri passes 0 for presentsWall and 1 for
     * presentsHistory. user_id comes from the query and is null when absent.
     */
    private static void openPresents(Uri uri, int tabIndex) {
        String userId = uri.getQueryParameter("user_id");
        RouterNavigation.openGiftsListWithPosition(userId, tabIndex);
    }

    private static void openIdentification() {
        RouterNavigation.openRealManVerify();
    }

    /**
     * handleUri always passes null, so routing takes the first contact of kind nine. A non-null
     * uri looks the contact up by its user_id instead. With no contact, nothing opens.
     */
    private static void openOfficialAssistant(Uri uri) {
        Contact contact;
        if (uri != null) {
            String userId = uri.getQueryParameter("user_id");
            contact = DatabaseManager.getContactRepository().getContact(userId);
        } else {
            contact = DatabaseManager.getContactRepository().getFirstContactOfKindNine();
        }
        // 官方助手
        if (contact != null) {
            RouterNavigation.openConversationWithRoom(contact.getUserId(), "", "", "", false);
        }
    }

    /**
     * With a follow parameter, its value goes through Boolean.parseBoolean: only "true" in any
     * letter case follows, and anything else, even "1", unfollows. Without the parameter, the user
     * id goes to noopWithText.
     */
    private static void handleOfficialFollow(Uri uri) {
        String userId = uri.getQueryParameter("user_id");
        if (uri.getQueryParameterNames().contains("follow")) {
            boolean follow = Boolean.parseBoolean(uri.getQueryParameter("follow"));
            RouterNavigation.followOfficialAccount(userId, follow);
        } else {
            RouterNavigation.noopWithText(userId);
        }
    }

    private static void openUserProfileFromPath(Uri uri) {
        String path = uri.getPath();
        int i = path.lastIndexOf("/");
        String userId = path.substring(i + 1);
        RouterNavigation.openFriendDetail(userId);
    }

    private static void openLuckTab() {
        RouterNavigation.openMainTab("LUCK");
    }

    /**
     * Synchronized, so the time check and its update happen together. The debounce applies to
     * every call, including ones later rejected for a null uri, wrong scheme or wrong host.
     */
    public synchronized static long[] handleUri(Uri uri) {
        /*
         * 1秒内不允许重复打开
         * */
        if (System.currentTimeMillis() - lastParseTime < 1000) {
            // A link arriving within 1000 ms of the last stamped call is ignored without
            // re-stamping. For example, calls at t=0, 600 and 1100 ms open the first and the
            // third.
            return cachedResult;
        }
        // Stamped before the null, scheme and host checks, so even a rejected link starts a new
        // one-second window.
        lastParseTime = System.currentTimeMillis();

        if (uri == null) {
            return cachedResult;
        }

        logUri(uri);

        if (!SCHEME.equals(uri.getScheme())) {
            return cachedResult;
        }

        if (!HOST_TURN.equals(uri.getHost()) && !HOST_U.equals(uri.getHost())) {
            return cachedResult;
        }
        // A "u" link with an empty path falls through to the path switch, like a "turn" link.
        if (HOST_U.equals(uri.getHost()) && !TextUtils.isEmpty(uri.getPath())) {
            openUserProfileFromPath(uri);
        } else {
            switch (uri.getPath()) {
                case PATH_CALL:
                    handleCall(uri);
                    break;
                case PATH_MAIN:
                    // No navigation for the main path, but the pid report below still runs.
                    break;
                case PATH_ADD_FRIEND:
                    onAddFriend();
                    break;
                case PATH_IDENTIFICATION:
                    // 视频鉴定
                    openIdentification();
                    break;
                case PATH_DISCOVER_MAIN:
                    // 主界面Tab跳转
                    new Handler().postDelayed(() -> openLuckTab(), 300);
                    break;
                case PATH_MESSAGE_CONVERSATION_LIST:
                    openMessageTab();
                    break;
                case PATH_MESSAGE_CHAT:
                    handleMessageChat(uri);
                    break;
                case PATH_NOTICE_LIST:
                    // 打开通知列表页
                    RouterNavigation.openNoticeList();
                    break;
                case PATH_FEEDBACK:
                    // 打开意见反馈页
                    RouterNavigation.openFeedback();
                    break;
                case PATH_OFFICIAL:
                    // 关注官方功能
                    handleOfficialFollow(uri);
                    break;
                case PATH_OFFICIAL_ASSISTANT:
                    // 官方助手
                    openOfficialAssistant(null);
                    break;
                case PATH_MINE_PERSONAL_INFO:
                case PATH_MY_INFO:
                    // 我的信息
                    RouterNavigation.openMineInfo();
                    break;
                case PATH_MINE_MY_TAG:
                    // 我的标签
                    RouterNavigation.openPersonalLabel(null, -1);
                    break;
                case PATH_MINE_SETTING_PRIVACY:
                    // 设置--隐私页
                    RouterNavigation.openSecret();
                    break;
                case PATH_MINE_VOICE_INTRO:
                    // 介绍语音
                    RouteNavigator.INSTANCE.openVoiceSignature(0, null, 0);
                    break;
                case PATH_MINE_REGION:
                    // 选择地区
                    RouterNavigation.openSelectRegion();
                    break;
                case PATH_MINE_BIRTHDAY:
                    // 选择生日
                    syncBirthday(uri);
                    break;
                case PATH_MINE_FRIENDS:
                    // 好友
                    RouterNavigation.openContactList(2);
                    break;
                case PATH_MINE_FOLLOWS:
                    // 关注
                    RouterNavigation.openContactList(1);
                    break;
                case PATH_MINE_FANS:
                    // 粉丝
                    RouterNavigation.openContactList(3);
                    break;
                case PATH_MALL_MY_WALLET:
                case PATH_WALLET:
                    // 钱包
                    RouterNavigation.openWalletDefault();
                    break;
                case PATH_MY_SECRET_ALBUM:
                    // 我的私藏相册
                    RouterNavigation.openPrivateAlbum();
                    break;
                case PATH_BROWSER:
                    // 跳转Web页面
                    openBrowserUrl(uri);
                    break;
                case PATH_DIAMOND_DETAIL:
                    // 钻石明细
                    RouteNavigator.INSTANCE.openDiamondRecord();
                    break;
                case PATH_PRESENTS_WALL:
                    // 收到礼物
                    openPresents(uri, 0);
                    break;
                case PATH_PRESENTS_HISTORY:
                    // 送出礼物
                    openPresents(uri, 1);
                    break;
                case PATH_CUSTOM_CHANNEL:
                    handleCustomChannel(uri);
                    break;
                case PATH_MOBILE_AD_OPEN_URL:
                    // 第三方广告链接跳转
                    AgencyRouter.openMobileAdUrl();
                    break;
                case PATH_MAIN_LUCK:
                    RouterNavigation.openMainTab("LUCK");
                    break;
                case PATH_MAIN_PAID_VIDEO:
                    // 付费视频
                    RouterNavigation.openMainTab("MATCH");
                    break;
                case PATH_MAIN_PRIVATE_ALBUM:
                    // 私藏相册
                    RouterNavigation.openMainTab("DISCOVER");
                    break;
                case PATH_UNLOCKED_PRIVATE_ALBUM:
                    // 私密相册
                    RouteNavigator.INSTANCE.openPrivatePhoto(null, null, null, 0);
                    break;
                case PATH_COMMON_MESSAGES:
                    RouteNavigator.INSTANCE.openCommonMessage(0);
                    break;
                case PATH_UNI_MP:
                    // 小程序调起
                    String key = uri.getQueryParameter("key");
                    String subLink = uri.getQueryParameter("subLink");
                    AgencyNavigator.INSTANCE.openMiniProgram(key, subLink);
                    break;
                case PATH_APPOINTMENT_HISTORY:
                    // 预约记录
                    RouteNavigator.INSTANCE.openAppointmentHistory();
                default:
                    break;
            }
        }

        // Runs for every link that passed the scheme and host checks, whatever its path, including
        // paths no case matches.
        handlePushEvent(uri);

        return cachedResult;
    }

    /**
     * Writes scheme, host, port, path, fragment and each query parameter name with its value at
     * debug level.
     */
    private static void logUri(Uri uri) {
        LogUtils.logDebug("Uri==> " + uri.toString());
        LogUtils.logDebug("getScheme==>" + uri.getScheme());
        LogUtils.logDebug("getHost==>" + uri.getHost());
        LogUtils.logDebug("getPort==>" + uri.getPort());
        LogUtils.logDebug("getPath==>" + uri.getPath());
        LogUtils.logDebug("getFragment==>" + uri.getFragment());
        for (String k : uri.getQueryParameterNames()) {
            LogUtils.logDebug(String.format("getPathSegments[%s]==>%s", k, uri.getQueryParameter(k)));
        }
    }

    /**
     * Only a non-empty pid triggers a report, and Long.valueOf throws for a non-numeric pid before
     * any request is made. The report carries the pid, 0 and the current time, runs on the io
     * scheduler, and sends network errors to NetworkErrorConsumer.
     */
    private static void handlePushEvent(Uri uri) {
        String pid = uri.getQueryParameter("pid");
        if (!TextUtils.isEmpty(pid)) {
            ApiServices.getBaseApi().reportPushStatus(new PushEvent(Long.valueOf(pid),0, System.currentTimeMillis()))
                    .subscribeOn(Schedulers.io())
                    .subscribe(responseSaveRtcCallInfoQueryResult -> {
                        onPushResult(responseSaveRtcCallInfoQueryResult);
                    }, new NetworkErrorConsumer());
        }
    }

    private static void onPushResult(QueryResult queryResult) throws Exception {

    }

    /**
     * After this, handleUri returns null on every path, since nothing in this class assigns
     * cachedResult again.
     */
    public static void clearCachedResult() {
        cachedResult = null;
    }

    private static void onAddFriend() {
        RouterNavigation.openSearchMobile(null, null, null);
    }

    /**
     * Time of the last call that got past the one-second check. It is read and written only inside
     * the synchronized handleUri.
     */
    static private volatile long lastParseTime;
}
