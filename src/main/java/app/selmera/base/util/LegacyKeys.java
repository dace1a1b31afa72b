/*
 * Holds string constants used as keys, together with one helper that returns the current user id
 * from AppPreferences. The class is marked deprecated, so the compiler warns at each use.
 */
package app.selmera.base.util;

import app.selmera.base.manager.AppPreferences;
import app.selmera.lib.base.util.SpUtils;

/**
 * 老版本的Key，已经废弃
 */
@Deprecated
public class LegacyKeys extends SpUtils {
    public static final String FAKE_CHAT_TARGET = "FAKE_CHAT_TARGET";

    /**
     * APP当前状态
     */
    public static final String APP_STATUS = "APP_STATUS";

    /**
     * Reads through the AppPreferences singleton on every call; nothing is cached in this class.
     */
    public static String myId() {
        return AppPreferences.getInstance().getNowUserId();
    }

    /**
     * 关闭关注/评论弹窗的次数
     */
    public static final String CLOSE_DIALOG_TIMES_FOR_FOLLOW = "CLOSE_DIALOG_TIMES_FOR_FOLLOW";
    public static final String CLOSE_DIALOG_TIMES_FOR_COMMENT = "CLOSE_DIALOG_TIMES_FOR_COMMENT";

    /**
     * Any comparison or lookup uses the string value, not the constant name. Most values here
     * equal their names, so renaming a constant alone keeps lookups working, while editing a value
     * changes the key itself.
     */
    public static final String CUSTOM_CHANNEL_VALUE = "CUSTOM_CHANNEL_VALUE"; //设备渠道
    public static final String HEADER_TOKEN = "HEADER_TOKEN"; // 请求头
    public static final String HEADER_X_DEVICE = "HEADER_X_DEVICE";
    public static final String HEADER_X_DEVICE_FOR_LOGIN = "HEADER_X_DEVICE_FOR_LOGIN"; // 登录用 x-device

    public static final String API_HOST = "API_HOST";   //接口请求域名
    public static final String DUMMY_APP_VERSION = "DUMMY_APP_VERSION"; // 虚拟的APP版本号

    /**
     * Here the value differs from the constant name, so searching for the text FOLLOWED_NUMBER
     * will not find where the key string itself appears, and the same holds for COMMENTED_NUMBER.
     */
    public static final String FOLLOWED_NUMBER = "CUMULATIVE_NUMBER_OF_FOLLOWS";//累积关注数
    public static final String COMMENTED_NUMBER = "CUMULATIVE_NUMBER_OF_COMMENTS";//累积评论数
    /**
     * 切换的线路
     */
    public static final String LINE_TO_SWITCH = "LINE_TO_SWITCH";

    /**
     * dynamic地址
     */
    public static final String DYNAMIC_HOST = "DYNAMIC_HOST";

    /**
     * 动态数据版本
     */
    public static final String NEW_MOMENT_VERSION = "NEW_MOMENT_VERSION";

    /**
     * 国家码
     */
    public static final String COUNTRY_CODE = "COUNTRY_CODE";

    /**
     * 是否有LITALK皮肤
     */
    public static final String HAS_SYRALIA_SKIN = "HAS_SYRALIA_SKIN";

    /**
     * 通知开关状态提示
     */
    public static final String CONFIG_NOTIFICATION_DISABLE_TIPS = "CONFIG_NOTIFICATION_DISABLE_TIPS";

    /**
     * 是否切换为简体中文
     */
    public static final String CONFIG_IS_SIMPLIFIED = "CONFIG_IS_SIMPLIFIED";

    /**
     * 未读动态通知
     */
    public static final String UNREAD_MOMENT_NOTICE = "UNREAD_MOMENT_NOTICE";

    /**
     * WebSocket服务器配置
     */
    public static final String CONFIG_WEBSOCKET_SERVER = "CONFIG_WEBSOCKET_SERVER";

    /**
     * These five values are lowercase and differ from their constant names, unlike most keys in
     * this class; the string values are what code compares.
     */
    public static final String BALANCE = "balance";
    public static final String FANS_COUNT = "fans_count";
    public static final String ENTRY_INVITE = "entry_invite";
    public static final String ENTRY_WALLET = "entry_wallet";
    public static final String INVITATION_AWARD = "invitation_award";

    public static final String PRIVATE_ALBUM_COUNT = "PRIVATE_ALBUM_COUNT";//私密相册数量统计

    /**
     * 权限和免打扰的未读角标
     */
    public static final String UNREAD_PERMISSION_NOTICE = "UNREAD_PERMISSION_NOTICE";
    /**
     * This constant shares the comment above UNREAD_PERMISSION_NOTICE as the second of the two
     * unread-badge keys.
     */
    public static final String UNREAD_DOZE_NOTICE = "UNREAD_DOZE_NOTICE";


}
