/*
 * Reads and writes contact-screen preferences through SpUtils: do-not-disturb id lists for users
 * and groups, per-user flags, paid chat list and offset caches, and a daily offline-notice
 * timestamp. Per-user values append "_" and the current user id to a key constant. Paid chat
 * entries append a rank suffix such as hotSuffix or nearbySuffix with no separator, giving
 * "paid_chat_list_hot". Each getter rebuilds the same key its setter writes, so a key constant or
 * suffix must change on both sides together.
 */
package app.selmera.contact.utils;

import android.content.Context;
import android.text.TextUtils;

import app.selmera.base.BaseApplication;
import app.selmera.base.manager.AppPreferences;
import app.selmera.base.util.LegacyKeys;
import app.selmera.contact.bean.response.PaidChatUserResponse;
import app.selmera.lib.base.util.GsonUtils;
import app.selmera.lib.base.util.SpUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ContactPrefs extends SpUtils {

    private static final String dndUserKey = "conversation_dnd_user";
    private static final String dndGroupKey = "conversation_dnd_group";
    public static final String paidChatListKey = "paid_chat_list";
    public static final String paidChatOffsetKey = "paid_chat_offset";
    public static final String hotSuffix = "_hot";
    public static final String nearbySuffix = "_nearby";
    public static final String firstQuickPaidChatVoiceKey = "first_quick_paid_chat_voice";
    public static final String firstQuickPaidChatVideoKey = "first_quick_paid_chat_video";
    public static final String lastDatingGenderKey = "last_dating_gender";
    public static final String lastHistoryRulesStatusKey = "last_history_rules_status";
    private static final String offlineNoticeKey = "INSERT_OFFLINE_NOTICE";

    // True when the notice was never recorded or was last recorded on another calendar day.
    public static boolean shouldShowOfflineNotice(String key) {
        // The key joins the notice constant, the value from LegacyKeys.myId() and the caller's key
        // with no separators; saveOfflineNoticeTime builds it the same way.
        long lastTime = SpUtils.getLong(app.selmera.base.BaseApplication.getContext(), offlineNoticeKey + LegacyKeys.myId() + key);
        if (lastTime == 0L) return true;
        Calendar today = Calendar.getInstance();
        int todayYear = today.get(Calendar.DAY_OF_YEAR);
        Calendar lastTimeCalendar = Calendar.getInstance();
        lastTimeCalendar.setTimeInMillis(lastTime);
        // Day of year alone repeats every year, so the year is also compared: day 5 of one year
        // against day 5 of the next still returns true.
        return lastTimeCalendar.get(Calendar.DAY_OF_YEAR) != todayYear
                || lastTimeCalendar.get(Calendar.YEAR) != today.get(Calendar.YEAR);
    }

    /**
     * Writes a null list and a null offset under both the hot and the nearby suffix.
     */
    public static void clearPaidChatCaches() {
        savePaidChatList(null, hotSuffix);
        savePaidChatList(null, nearbySuffix);
        savePaidChatOffset(null, hotSuffix);
        savePaidChatOffset(null, nearbySuffix);
    }

    public static List<String> getConversationDndList(Context context, boolean isGroup) {
        List<String> ids = new ArrayList<>();
        String rawIds = getString(context, isGroup ? dndGroupKey : dndUserKey);
        if (!TextUtils.isEmpty(rawIds)) {
            // The regex needs the escape because a bare "|" means alternation; empty pieces are
            // dropped, so "a|b|" gives [a, b].
            String[] id = rawIds.split("\\|");
            for (String itemId : id) {
                if (!TextUtils.isEmpty(itemId)) ids.add(itemId);
            }
        }
        return ids;
    }


    public static boolean isFirstQuickPaidChat(Context context, boolean isVideo) {
        // Defaults to true, so the call counts as first for a user until setFirstQuickPaidChat
        // stores false under that user's key.
        return getBoolean(context, (isVideo ? firstQuickPaidChatVideoKey : firstQuickPaidChatVoiceKey) + "_" + AppPreferences.getInstance().getNowUserId(), true);
    }

    public static int getLastDatingGender(Context context, int defaultGender) {
        return getInt(context, lastDatingGenderKey + "_" + AppPreferences.getInstance().getNowUserId(), defaultGender);
    }

    public static boolean  isLastHistoryRulesAccepted (Context context) {
        return getBoolean(context, lastHistoryRulesStatusKey + "_" + AppPreferences.getInstance().getNowUserId(), false);
    }

    public static List<PaidChatUserResponse> getPaidChatList(String rankType) {
        // Reads the JSON written by savePaidChatList for the same rank suffix.
        String list = getString(BaseApplication.getContext(), paidChatListKey + rankType, null);
        return GsonUtils.fromJsonList(list, PaidChatUserResponse.class);
    }

    public static String getPaidChatOffset (String rankType) {
        return getString(BaseApplication.getContext(), paidChatOffsetKey + rankType,  null);
    }



    public static void savePaidChatList(List<PaidChatUserResponse> paidChatUserResponseList, String rankType) {
        String json = GsonUtils.toJson(paidChatUserResponseList);
        SpUtils.put(BaseApplication.getContext(), paidChatListKey + rankType, json);
    }

    public static void savePaidChatOffset(String offset, String rankType) {
        SpUtils.put(BaseApplication.getContext(), paidChatOffsetKey +  rankType, offset);
    }

    public static void saveOfflineNoticeTime(String key) {
        // Stores epoch milliseconds, which shouldShowOfflineNotice turns back into a Calendar day
        // and year.
        long currentTime = Calendar.getInstance().getTimeInMillis();
        SpUtils.put(BaseApplication.getContext(), offlineNoticeKey + LegacyKeys.myId() + key, currentTime);
    }

    // Prepends the ids not stored yet to the stored "|"-separated list.
    public static void saveConversationDndList(Context context, boolean isGroup, List<String> ids) {
        // A null or empty list leaves the stored value untouched.
        if (ids != null && !ids.isEmpty()) {
            List<String> existed = getConversationDndList(context, isGroup);
            StringBuilder stringBuilder = new StringBuilder();
            for (String id : ids) {
                // Only ids already stored are skipped; repeats inside the given list are all
                // appended.
                if (existed.isEmpty() || !existed.contains(id)) {
                    stringBuilder.append(id);
                    stringBuilder.append("|");
                }
            }
            String key = isGroup ? dndGroupKey : dndUserKey;
            // The old stored string goes after the new ids: with "a|" stored and ids [b, a], the
            // result is "b|a|".
            stringBuilder.append(SpUtils.getString(context, key));
            SpUtils.put(context, key, stringBuilder.toString());
        }
    }

    public static void setFirstQuickPaidChat(Context context, boolean isVideo, boolean value) {
        put(context, (isVideo ? firstQuickPaidChatVideoKey : firstQuickPaidChatVoiceKey) + "_" + AppPreferences.getInstance().getNowUserId(), value);
    }

    public static void saveLastDatingGender(Context context, int value) {
        put(context, lastDatingGenderKey + "_" + AppPreferences.getInstance().getNowUserId(), value);
    }

    public static void saveLastHistoryRulesAccepted (Context context, boolean value) {
        put(context, lastHistoryRulesStatusKey + "_" + AppPreferences.getInstance().getNowUserId(), value);
    }
}
