package app.selmera.message.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.selmera.base.BaseApplication;

/**
 * Emoji state kept on the device: the recently used system emojis, the use count of each server
 * emoji (reported to /v1/emot/gif/statis and then cleared) and the latest common gift list JSON
 * that the server pushes with the app settings.
 */
public class EmojiUtils {
    private static final String PREFS = "message_emoji";
    private static final String KEY_RECENT = "recent_emojis";
    private static final String KEY_STATIS = "emoji_statis_";
    private static final String KEY_GIFTS = "common_gifts";
    private static final String SEPARATOR = "\n";
    private static final int MAX_RECENT = 8;

    private static String giftJson;

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** The most recent first, at most eight. */
    public static List<String> getRecentEmojis(Context context) {
        String saved = prefs(context).getString(KEY_RECENT, "");
        if (TextUtils.isEmpty(saved)) {
            return new ArrayList<>();
        }
        return new ArrayList<>(Arrays.asList(saved.split(SEPARATOR)));
    }

    public static void addRecentEmoji(Context context, String emoji) {
        if (TextUtils.isEmpty(emoji)) {
            return;
        }
        List<String> recent = getRecentEmojis(context);
        recent.remove(emoji);
        recent.add(0, emoji);
        while (recent.size() > MAX_RECENT) {
            recent.remove(recent.size() - 1);
        }
        prefs(context).edit().putString(KEY_RECENT, TextUtils.join(SEPARATOR, recent)).apply();
    }

    /** Counts one more use of a server emoji, for the next statistics report. */
    public static void showEmojiEffect(Context context, long emojiId) {
        SharedPreferences prefs = prefs(context);
        prefs.edit().putInt(KEY_STATIS + emojiId, prefs.getInt(KEY_STATIS + emojiId, 0) + 1).apply();
    }

    public static HashMap<Long, Integer> getDownloadStatistics(Context context) {
        HashMap<Long, Integer> counts = new HashMap<>();
        for (Map.Entry<String, ?> entry : prefs(context).getAll().entrySet()) {
            if (entry.getKey().startsWith(KEY_STATIS) && entry.getValue() instanceof Integer) {
                counts.put(Long.parseLong(entry.getKey().substring(KEY_STATIS.length())), (Integer) entry.getValue());
            }
        }
        return counts;
    }

    public static void clearDownloadStatistics(Context context) {
        SharedPreferences.Editor editor = prefs(context).edit();
        for (String key : prefs(context).getAll().keySet()) {
            if (key.startsWith(KEY_STATIS)) {
                editor.remove(key);
            }
        }
        editor.apply();
    }

    /** Keeps the common gift list JSON; null clears it. */
    public static void update(String data) {
        giftJson = data;
        Context context = BaseApplication.getContext();
        if (context != null) {
            prefs(context).edit().putString(KEY_GIFTS, data).apply();
        }
    }

    public static String getGiftProductJson() {
        if (giftJson == null) {
            Context context = BaseApplication.getContext();
            if (context != null) {
                giftJson = prefs(context).getString(KEY_GIFTS, null);
            }
        }
        return TextUtils.isEmpty(giftJson) ? null : giftJson;
    }

    public static String getPresentGiftJson() {
        return getGiftProductJson();
    }

    public static void clearCache() {
        update(null);
    }
}
