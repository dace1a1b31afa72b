/*
 * Stores app-wide and per-user flags, tokens, counters and cached server notices in MmkvStore
 * through one lazily created instance. Per-user values add "_" and the id from getNowUserId to a
 * base key, so setNowUserId decides whose entry is read or written. With no stored id the suffix
 * is empty. Server notices are kept as JSON written and read through GsonUtils. initPrefs hands
 * the app's SharedPreferences file to MmkvStore for migration. Getters fall back to fixed defaults
 * (false, 0 or an empty string) when a key was never written, with the exceptions noted on
 * isAppPublish and getInviteCode.
 */
package app.selmera.base.manager;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import app.selmera.lib.base.util.GsonUtils;
import app.selmera.lib.base.util.MmkvStore;
import app.selmera.lib.message.bean.notice.AppSettingsNotice;
import app.selmera.lib.message.bean.notice.AppVersionNotice;

public class AppPreferences {

    /**
     * The key is the prefix joined directly to the current user id, with no extra "_" because the
     * prefix already ends in one. For example, user "42" gives "free_dating_switch_state_42".
     */
    public static void setFreeDatingSwitchState(Boolean value) {
        String userId = getInstance().getNowUserId();
        String key = "free_dating_switch_state_" + userId;
        MmkvStore.INSTANCE.put(key, value);
    }

    /**
     * Reads the same per-user key as the setter and returns false until a value is stored for the
     * current user.
     */
    public static boolean isFreeDatingSwitchState() {
        String userId = getInstance().getNowUserId();
        String key = "free_dating_switch_state_" + userId;
        return MmkvStore.INSTANCE.getBoolean(key, false);
    }

    /**
     * Name of the private SharedPreferences file that initPrefs passes to MmkvStore for migration.
     */
    private static final String PREFS_NAME = "app.selmera.messager";
    private static final String MOBILE_PHONE_KEY = "app_now_user_mobile_phone";
    private static final String NOW_USER_ID_KEY = "app_now_user_id";
    private static final String LAST_USER_ID_KEY = "last_app_user_id";
    private static final String FCM_TOKEN_KEY = "app_fcm_token";
    private static final String FIRST_LOGIN_KEY = "app_first_login";
    private static final String MINE_AVATAR_KEY = "app_mine_avatar";
    private static final String UMENG_TOKEN_KEY = "app_umeng_token";
    private static final String CAMERA_SHOW_HINT_KEY = "app_camera_show_hint";
    private static final String FIRST_AUDIO_TIP_KEY = "app_first_audio_tip";
    private static final String FIRST_GIF_TIP_KEY = "app_first_gif_tip";
    private static final String FIRST_GIF_COLLECT_KEY = "app_first_gif_collect";
    private static final String FIRST_NEW_USER_KEY = "app_first_new_user";
    /**
     * Both prefixes are joined to a caller-supplied class name, so each class gets its own counter
     * and timestamp, e.g. "api_request_count_Foo".
     */
    private static final String API_REQUEST_COUNT_PREFIX = "api_request_count_";
    private static final String API_REQUEST_TIME_PREFIX = "api_request_time_";
    private static final String AUTOPLAY_COMMUNITY_4G_KEY = "app_autoplay_community_in_4g";
    private static final String AUTOPLAY_CONVERSATION_VIDEO_4G_KEY = "app_autoplay_conversation_video_in_4g";
    private static final String COME_ACROSS_ONBOARDING_KEY = "app_come_across_onboarding";

    private static final String APP_SETTINGS_KEY = "app_settings";
    private static final String VERSION_NOTICE_KEY = "app_version_notice";
    /**
     * Public so other code can address the stored update-check time by key directly.
     */
    public static final String LAST_CHECK_UPDATE_TIME_KEY = "last_check_update_time";
    /**
     * 标识当前App是否发布
     */
    @Deprecated
    public static final String APP_IS_PUBLISH_KEY = "app_is_publish";
    /**
     * 是否有新粉丝通知
     */
    public static final String NEW_FANS_NOTICE_KEY = "new_fans_notice";
    /**
     * 好友请求数量
     */
    public static final String NEW_FRIEND_REQUEST_COUNT_KEY = "new_friend_request_count";
    /**
     * 新事件数量
     */
    public static final String NEW_EVENT_COUNT_KEY = "new_event_count";
    /**
     * 新通知数量
     */
    public static final String NEW_NOTICE_COUNT_KEY = "new_notice_count";
    /**
     * Stored per user: the accessors add "_" and the current user id.
     */
    public static final String CHATTING_RECOMMEND_KEY = "chatting_recommend";


    /**
     * Private, so InstanceHolder holds the only instance.
     */
    private AppPreferences() {
    }

    /**
     * The nested class is initialized only on the first getInstance call, and the JVM's class
     * initialization makes that creation lazy and thread-safe without locking.
     */
    private static class InstanceHolder {
        private static final AppPreferences INSTANCE = new AppPreferences();
    }

    public static AppPreferences getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Returns an empty string when no user is set, so every per-user key then ends in a bare "_",
     * e.g. "new_notice_count_".
     */
    public String getNowUserId() {
        return MmkvStore.INSTANCE.getString(NOW_USER_ID_KEY, "");
    }

    /**
     * Reads "new_notice_count_<user id>" and returns 0 until a count is stored for the current
     * user.
     */
    public int getNewNoticeCount() {
        return MmkvStore.INSTANCE.getInt(NEW_NOTICE_COUNT_KEY + "_" + getNowUserId(), 0, null);
    }

    public boolean isNewFansNotice() {
        return MmkvStore.INSTANCE.getBoolean(NEW_FANS_NOTICE_KEY + "_" + getNowUserId(), false);
    }

    /**
     * Opens the app-private file named PREFS_NAME and passes it to MmkvStore, which performs the
     * copy.
     */
    public void initPrefs(Application application) {
        SharedPreferences prefs = application.getSharedPreferences(
                PREFS_NAME, Context.MODE_PRIVATE);
        MmkvStore.INSTANCE.migrateFromSharedPreferences(prefs, null);
    }

    /**
     * Parses the stored settings JSON on every call. It returns false when no settings were saved
     * or the settings carry no translation section.
     */
    public boolean isSpeechTranslation() {
        AppSettingsNotice notice = getAppSettings();
        if (notice != null) {
            AppSettingsNotice.Translation translation = notice.getTranslation();
            if (translation != null) {
                return translation.isSpeech();
            }
        }
        return false;
    }

    /**
     * The key is a literal rather than a constant. setAutoDownloadVideoIn4G writes the same
     * literal, so both must change together.
     */
    public boolean isAutoDownloadVideoIn4G() {
        return MmkvStore.INSTANCE.getBoolean("autoDownloadVideoIn4G", false);
    }

    public boolean isAutoplayCommunityIn4G() {
        return MmkvStore.INSTANCE.getBoolean(AUTOPLAY_COMMUNITY_4G_KEY, false);
    }

    public boolean isAutoplayConversationVideoIn4G() {
        return MmkvStore.INSTANCE.getBoolean(AUTOPLAY_CONVERSATION_VIDEO_4G_KEY, false);
    }

    public boolean isFirstNewUser() {
        return MmkvStore.INSTANCE.getBoolean(FIRST_NEW_USER_KEY, false);
    }

    /**
     * Unlike the other flags this defaults to true, so a flag that was never stored reads as
     * published.
     */
    public boolean isAppPublish() {
        return MmkvStore.INSTANCE.getBoolean(APP_IS_PUBLISH_KEY, true);
    }

    /**
     * Follows the same null checks as isSpeechTranslation but returns the text-translation flag.
     */
    public boolean isTextTranslation() {
        AppSettingsNotice notice = getAppSettings();
        if (notice != null) {
            AppSettingsNotice.Translation translation = notice.getTranslation();
            if (translation != null) {
                return translation.isText();
            }
        }
        return false;
    }

    /**
     * One entry per class name. getApiRequestCount reads it back and gives 0 for a class never
     * recorded.
     */
    public void setApiRequestCount(String className, int count) {
        MmkvStore.INSTANCE.put(API_REQUEST_COUNT_PREFIX + className, count);
    }

    /**
     * Stored per class name; getApiRequestTime returns 0 for a class with no stored time.
     */
    public void setApiRequestTime(String className, long time) {
        MmkvStore.INSTANCE.put(API_REQUEST_TIME_PREFIX + className, time);
    }

    public void setCameraShowHint(boolean showHint) {
        MmkvStore.INSTANCE.put(CAMERA_SHOW_HINT_KEY, showHint);
    }

    /**
     * Writes under the caller's key exactly as given, in the same store as the constants above. A
     * caller key equal to one of them, such as "app_fcm_token", replaces that value.
     */
    public void setStringPref(String key, String value) {
        MmkvStore.INSTANCE.put(key, value);
    }

    /**
     * Serializes the whole notice and replaces any earlier JSON. getAppSettings and both
     * translation checks read it back.
     */
    public void setAppSettings(AppSettingsNotice notice) {
        String json = app.selmera.lib.base.util.GsonUtils.toJson(notice);
        MmkvStore.INSTANCE.put(APP_SETTINGS_KEY, json);
    }

    public void setUmengToken(String umengToken) {
        MmkvStore.INSTANCE.put(UMENG_TOKEN_KEY, umengToken);
    }

    /**
     * Stores the notice as JSON under one fixed key, replacing the previous notice.
     */
    public void setVersionNotice(AppVersionNotice notice) {
        String json = app.selmera.lib.base.util.GsonUtils.toJson(notice);
        MmkvStore.INSTANCE.put(VERSION_NOTICE_KEY, json);
    }

    public void setAutoplayCommunityIn4G(boolean autoplay) {
        MmkvStore.INSTANCE.put(AUTOPLAY_COMMUNITY_4G_KEY, autoplay);
    }

    public void setAutoplayConversationVideoIn4G(boolean autoplay) {
        MmkvStore.INSTANCE.put(AUTOPLAY_CONVERSATION_VIDEO_4G_KEY, autoplay);
    }

    public void setMineAvatar(String avatarUrl) {
        MmkvStore.INSTANCE.put(MINE_AVATAR_KEY, avatarUrl);
    }

    public void setFcmToken(String fcmToken) {
        MmkvStore.INSTANCE.put(FCM_TOKEN_KEY, fcmToken);
    }

    public void setFirstAudioTip(boolean firstAudioTip) {
        MmkvStore.INSTANCE.put(FIRST_AUDIO_TIP_KEY, firstAudioTip);
    }

    public void setFirstGifCollect(boolean firstGifCollect) {
        MmkvStore.INSTANCE.put(FIRST_GIF_COLLECT_KEY, firstGifCollect);
    }

    public void setFirstGifTip(boolean firstGifTip) {
        MmkvStore.INSTANCE.put(FIRST_GIF_TIP_KEY, firstGifTip);
    }

    public void setFirstLogin(boolean isFirstLogin) {
        MmkvStore.INSTANCE.put(FIRST_LOGIN_KEY, isFirstLogin);
    }

    /**
     * Reads the current user's count and writes it back plus one, so a stored 3 becomes 4 under
     * "new_event_count_<user id>". An absent count starts from 0 and becomes 1.
     */
    public void increaseNewEventCount() {
        int count = getNewEventCount();
        MmkvStore.INSTANCE.put(NEW_EVENT_COUNT_KEY + "_" + getNowUserId(), count + 1);
    }

    /**
     * Kept apart from the current user id; setNowUserId does not change this value.
     */
    public void setLastAppUserId(String userId) {
        MmkvStore.INSTANCE.put(LAST_USER_ID_KEY, userId);
    }

    /**
     * Same read-then-write as increaseNewEventCount, applied to the current user's notice count.
     */
    public void increaseNewNoticeCount() {
        int count = getNewNoticeCount();
        MmkvStore.INSTANCE.put(NEW_NOTICE_COUNT_KEY + "_" + getNowUserId(), count + 1);
    }

    /**
     * Same as setStringPref: the caller's key is used unprefixed and not tied to any user.
     */
    public void setStringValue(String key, String value) {
        MmkvStore.INSTANCE.put(key, value);
    }

    /**
     * Removes the current user's entry instead of writing 0. getNewFriendRequestCount then falls
     * back to its default of 0.
     */
    public void clearNewFriendRequestCount() {
        MmkvStore.INSTANCE.remove(NEW_FRIEND_REQUEST_COUNT_KEY + "_" + getNowUserId(), null);
    }

    /**
     * A single app-wide flag, not suffixed with the user id.
     */
    public void setFirstNewUserFlag(boolean isFirstNewUser) {
        MmkvStore.INSTANCE.put(FIRST_NEW_USER_KEY, isFirstNewUser);
    }

    public int getApiRequestCount(String className) {
        return MmkvStore.INSTANCE.getInt(API_REQUEST_COUNT_PREFIX + className, 0, null);
    }

    /**
     * Changes the suffix for every per-user key. After a switch, the counters and flags read the
     * new user's entries, and the previous user's entries stay in the store.
     */
    public void setNowUserId(String userId) {
        MmkvStore.INSTANCE.put(NOW_USER_ID_KEY, userId);
    }

    public long getApiRequestTime(String className) {
        return MmkvStore.INSTANCE.getLong(API_REQUEST_TIME_PREFIX + className, 0L, null);
    }

    /**
     * Null or empty input returns early, so an already stored number is never overwritten by a
     * blank one.
     */
    public void setMobilePhone(String phone) {
        if (TextUtils.isEmpty(phone)) return;
        MmkvStore.INSTANCE.put(MOBILE_PHONE_KEY, phone);
    }

    public boolean isCameraShowHint() {
        return MmkvStore.INSTANCE.getBoolean(CAMERA_SHOW_HINT_KEY, false);
    }

    public void setAppPublish(boolean isPublish) {
        MmkvStore.INSTANCE.put(APP_IS_PUBLISH_KEY, isPublish);
    }

    public String getFcmToken() {
        return MmkvStore.INSTANCE.getString(FCM_TOKEN_KEY, "");
    }

    public void setAutoDownloadVideoIn4G(boolean autoDownload) {
        MmkvStore.INSTANCE.put("autoDownloadVideoIn4G", autoDownload);
    }

    /**
     * Identical to getStringValue: reads a caller key and returns "" when it is absent.
     */
    public String getStringPref(String key) {
        return MmkvStore.INSTANCE.getString(key, "");
    }

    /**
     * Written under "chatting_recommend_<user id>", so each user keeps an independent value.
     */
    public void setChattingRecommend(boolean value) {
        MmkvStore.INSTANCE.put(CHATTING_RECOMMEND_KEY + "_" + getNowUserId(), value);
    }

    public String getMobilePhone() {
        return MmkvStore.INSTANCE.getString(MOBILE_PHONE_KEY, "");
    }

    public void setNewEventCount(int count) {
        MmkvStore.INSTANCE.put(NEW_EVENT_COUNT_KEY + "_" + getNowUserId(), count);
    }

    /**
     * Returns null when nothing was stored. Otherwise it parses the JSON written by setAppSettings
     * again on every call.
     */
    public AppSettingsNotice getAppSettings() {
        String json = MmkvStore.INSTANCE.getString(APP_SETTINGS_KEY, "");
        if (!TextUtils.isEmpty(json)) {
            return app.selmera.lib.base.util.GsonUtils.fromJson(json, AppSettingsNotice.class);
        }
        return null;
    }

    public void setLastCheckUpdateTime(long time) {
        MmkvStore.INSTANCE.put(LAST_CHECK_UPDATE_TIME_KEY, time);
    }

    public String getUmengToken() {
        return MmkvStore.INSTANCE.getString(UMENG_TOKEN_KEY, "");
    }

    public void setNewFansNotice(boolean isNew) {
        MmkvStore.INSTANCE.put(NEW_FANS_NOTICE_KEY + "_" + getNowUserId(), isNew);
    }

    /**
     * Reads the JSON written by setVersionNotice and hands it to GsonUtils to rebuild an
     * AppVersionNotice.
     */
    public AppVersionNotice getVersionNotice() {
        String value = MmkvStore.INSTANCE.getString(VERSION_NOTICE_KEY, "");
        return GsonUtils.fromJson(value, AppVersionNotice.class);
    }

    public void setNewFriendRequestCount(int count) {
        MmkvStore.INSTANCE.put(NEW_FRIEND_REQUEST_COUNT_KEY + "_" + getNowUserId(), count);
    }

    public String getMineAvatar() {
        return MmkvStore.INSTANCE.getString(MINE_AVATAR_KEY, "");
    }

    public void setNewNoticeCount(int count) {
        MmkvStore.INSTANCE.put(NEW_NOTICE_COUNT_KEY + "_" + getNowUserId(), count);
    }

    /**
     * Returns false until setChattingRecommend stores a value for the current user.
     */
    public boolean isChattingRecommend() {
        return MmkvStore.INSTANCE.getBoolean(CHATTING_RECOMMEND_KEY + "_" + getNowUserId(), false);
    }

    public int getNewEventCount() {
        return MmkvStore.INSTANCE.getInt(NEW_EVENT_COUNT_KEY + "_" + getNowUserId(), 0, null);
    }

    public boolean isFirstAudioTip() {
        return MmkvStore.INSTANCE.getBoolean(FIRST_AUDIO_TIP_KEY, false);
    }

    public boolean isFirstGifCollect() {
        return MmkvStore.INSTANCE.getBoolean(FIRST_GIF_COLLECT_KEY, false);
    }

    public boolean isFirstGifTip() {
        return MmkvStore.INSTANCE.getBoolean(FIRST_GIF_TIP_KEY, false);
    }

    public boolean isFirstLogin() {
        return MmkvStore.INSTANCE.getBoolean(FIRST_LOGIN_KEY, false);
    }

    @Nullable
    public String getInviteCode() {
        return MmkvStore.INSTANCE.getString("invite_code", null);
    }

    /**
     * Returns 0 until setLastCheckUpdateTime stores a time.
     */
    public long getLastCheckUpdateTime() {
        return MmkvStore.INSTANCE.getLong(LAST_CHECK_UPDATE_TIME_KEY, 0L);
    }

    public String getLastAppUserId() {
        return MmkvStore.INSTANCE.getString(LAST_USER_ID_KEY, "");
    }

    public String getStringValue(String key) {
        return MmkvStore.INSTANCE.getString(key, "");
    }

    /**
     * Returns 0 both before any count is stored and after clearNewFriendRequestCount removes it.
     */
    public int getNewFriendRequestCount() {
        return MmkvStore.INSTANCE.getInt(NEW_FRIEND_REQUEST_COUNT_KEY + "_" + getNowUserId(), 0, null);
    }
}
