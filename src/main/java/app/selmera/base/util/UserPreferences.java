/*
 * Reads and writes preferences scoped to the current user by passing AppPreferences' current user
 * id together with each key to SpUtils. The id is fetched again on every call, so after a user
 * switch the next call already uses the new id. Getters without a default fall back to false, 0,
 * 0L or the empty string; the overloads taking def return the caller's value instead.
 */
package app.selmera.base.util;

import android.content.Context;

import app.selmera.base.manager.AppPreferences;
import app.selmera.lib.base.util.SpUtils;

public class UserPreferences extends SpUtils {

    public static boolean getBoolean(Context context, String key) {
        return SpUtils.getBoolean(context, AppPreferences.getInstance().getNowUserId(), key, false);
    }

    public static int getInt(Context context, String key) {
        return SpUtils.getInt(context, AppPreferences.getInstance().getNowUserId(), key, 0);
    }

    public static long getLong(Context context, String key) {
        return SpUtils.getLong(context, AppPreferences.getInstance().getNowUserId(), key, 0L);
    }

    public static String getString(Context context, String key) {
        // With the empty-string default, a missing key and a stored empty string look the same to
        // the caller.
        return SpUtils.getString(context, AppPreferences.getInstance().getNowUserId(), key, "");
    }

    public static void put(Context context, String key, boolean value) {
       SpUtils.put(context, AppPreferences.getInstance().getNowUserId(), key, value);
    }

    public static void put(Context context, String key, long value) {
        SpUtils.put(context, AppPreferences.getInstance().getNowUserId(), key, value);
    }

    public static void put(Context context, String key, String value) {
        SpUtils.put(context, AppPreferences.getInstance().getNowUserId(), key, value);
    }

    public static void remove(Context context, String key) {
        SpUtils.remove(context, AppPreferences.getInstance().getNowUserId(), key);
    }

    public static boolean getBoolean(Context context, String key, boolean def) {
        return SpUtils.getBoolean(context, AppPreferences.getInstance().getNowUserId(), key, def);
    }

    /**
     * A sentinel default such as -1 lets the caller tell a missing key apart from a stored 0.
     */
    public static int getInt(Context context, String key, int def) {
        return SpUtils.getInt(context, AppPreferences.getInstance().getNowUserId(), key, def);
    }

    public static long getLong(Context context, String key, long def) {
        return SpUtils.getLong(context, AppPreferences.getInstance().getNowUserId(), key, def);
    }

    public static String getString(Context context, String key, String def) {
        return SpUtils.getString(context, AppPreferences.getInstance().getNowUserId(), key, def);
    }
}
