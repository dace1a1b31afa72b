/*
 * Static key-value helpers that forward reads and writes to the MmkvStore singleton. The typed
 * getters fall back to an empty string, 0, 0L or false. The Context parameters of the overloads
 * without spName are accepted but unused. Overloads that take an spName first import the
 * SharedPreferences file of that name through importFromSharedPreferencesDefault, then address the
 * store scoped by spName. A second group keeps a list as one JSON string under a single key, using
 * GsonUtils to parse and write it.
 */
package app.selmera.lib.base.util;

import android.content.Context;
import android.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

/**
 * 操作MMKV的工具类，为MmkvStore的封装
 * 将被移除需要谨慎
 */
@Deprecated
public class SpUtils {

    /* 默认的MMKV数据字段 */

    /**
     * 调试模式.
     */
    public static final String DEBUG_MODE = "DEBUG_MODE";

    /**
     * 调试模式下是否进行Toast提示.
     */
    public static final String DEBUG_MODE_TOAST = "DEBUG_MODE_TOAST";

    /**
     * app前后台状态.
     */
    public static final String APP_STATUS = "APP_STATUS";

    /**
     * Like the constants above, only a key string for the getters and put methods.
     */
    public static final String CONFIG_IS_FORMAT_LOG="CONFIG_IS_FORMAT_LOG";

    /**
     * 删除相应的键值.
     *
     * @param spName sp名称
     */
    public static void clear(final Context context, String spName) {
        // Runs the spName import before the store operation, the same order that every spName
        // overload follows.
        importFromSharedPreferencesDefault(context, spName);
        MmkvStore.INSTANCE.clearAll(spName);
    }

    /**
     * 删除某一个键值对.
     * @param context
     * @param key
     */
    public static void remove(final Context context, String key) {
        // Passes null as the scope, as the unscoped getInt and getLong do; context is not used.
        MmkvStore.INSTANCE.remove(key, null);
    }

    /**
     * 获取持久化的数据.
     * @param context 上下文
     * @param key 字段
     */
    public static String getString(final Context context, String key){
        // A missing key yields the empty string.
        return getString(context, key, "");
    }

    /**
     * 获取持久化的数据.
     * 若持久化数据不存在，则返回默认值.
     * @param context 上下文
     * @param key 字段
     * @param defValue 默认值
     */
    public static String getString(final Context context, String key, String defValue){
        // context is ignored; the value comes from MmkvStore by key alone.
        return MmkvStore.INSTANCE.getString(key, defValue);
    }

    public static int getInt(final Context context, String key){
        return getInt(context, key, 0);

    }

    public static int getInt(final Context context, String key, int defValue){
        // The explicit null scope selects the unscoped store.
        return MmkvStore.INSTANCE.getInt(key, defValue, null);
    }

    public static long getLong(final Context context, String key){
        return getLong(context, key, 0L);
    }

    public static long getLong(final Context context, String key, long defValue){
        return MmkvStore.INSTANCE.getLong(key, defValue, null);
    }

    public static boolean getBoolean(final Context context, String key){
        return getBoolean(context, key, false);
    }

    public static boolean getBoolean(final Context context, String key, boolean defValue){
        // Calls the two-argument getBoolean, while getInt and getLong pass a null scope
        // explicitly.
        return MmkvStore.INSTANCE.getBoolean(key, defValue);
    }

    /**
     * 存储持久化数据.
     * @param context 上下文
     * @param key 字段
     * @param value 数据
     */
    public static void put(final Context context, String key, String value){
        // Each put overload forwards key and value to MmkvStore.put without a scope; context is
        // unused.
        MmkvStore.INSTANCE.put(key, value);
    }

    public static void put(final Context context, String key, int value){
        MmkvStore.INSTANCE.put(key, value);
    }

    public static void put(final Context context, String key, long value){
        MmkvStore.INSTANCE.put(key, value);
    }
    /**
     * The same as the Context overload, for callers without a Context.
     */
    public static void put(String key, long value){
        MmkvStore.INSTANCE.put(key, value);
    }
    public static void put(final Context context, String key, boolean value){
        MmkvStore.INSTANCE.put(key, value);
    }



    /**保存数组类型的数据*/
    @SafeVarargs
    public static <T> void addArrayData(String arrayName, Class<T> aClass, T... datas){
        // Read-modify-write of the whole list. If [1,2] is stored and datas is 3,3, the result is
        // [1,2,3,3], with duplicates kept and items added in argument order.
        List<T> list=new ArrayList<>();
        MmkvStore mmkvStore= MmkvStore.INSTANCE;
        String jsonStr=mmkvStore.getString(arrayName, "");
        // An empty or unparseable stored value makes fromJsonList return null, which is handled
        // just below.
        if(jsonStr!=null){
            list=GsonUtils.fromJsonList(jsonStr,aClass);
        }
        if(list==null){
            // Covers a missing or malformed list, so that only the new items get stored.
            list=new LinkedList<>();
        }
        list.addAll(Arrays.asList(datas));
        // The whole list is written back as one JSON string under arrayName, replacing the old
        // value.
        mmkvStore.put(arrayName, GsonUtils.toJson(list));
    }

    @SafeVarargs
    public static <T> void removeArrayData(String arrayName, Class<T> aClass, T... object){
        MmkvStore mmkvStore= MmkvStore.INSTANCE;
        String jsonStr=mmkvStore.getString(arrayName, "");
        if(jsonStr!=null){
            List<T> list=GsonUtils.fromJsonList(jsonStr,aClass);
            // When nothing parseable is stored, nothing is written.
            if(list!=null){
                // removeAll matches with T's equals. Items parsed from JSON are new objects, so T
                // needs value equality, as String and boxed numbers have.
                list.removeAll(Arrays.asList(object));
                mmkvStore.put(arrayName, GsonUtils.toJson(list));
            }
        }
    }

    /**
     * Returns the stored list or null; callers must handle null, not just an empty list.
     */
    public static <T> List<T> getArrayData(String arrayName, Class<T> aClass){
        MmkvStore mmkvStore= MmkvStore.INSTANCE;
        String jsonStr=mmkvStore.getString(arrayName, "");
        if(jsonStr==null){
            return null;
        }else{
            // An empty stored value also ends up as null here, because fromJsonList returns null
            // for empty input.
            return GsonUtils.fromJsonList(jsonStr,aClass);
        }
    }
    public static void clearArrayData(String arrayName){
        MmkvStore mmkvStore= MmkvStore.INSTANCE;
        // Stores an empty string rather than removing the key, so getArrayData then returns null
        // and addArrayData starts a new list.
        mmkvStore.put(arrayName, "");
    }


    //===========================================下列方法为兼容之前老旧的SharedPreferences========================================//


    private static void importFromSharedPreferencesDefault(final Context context, String spName) {
        // Reads the private SharedPreferences file named spName and passes it to MmkvStore under
        // that same name.
        MmkvStore.INSTANCE.importFromSharedPreferences(context.getSharedPreferences(spName, Context.MODE_PRIVATE), spName, true);
    }

    public static void importFromSharedPreferencesDefault(final Context context) {
        // Public variant for the app's default SharedPreferences file, imported with a null scope.
        MmkvStore.INSTANCE.importFromSharedPreferences(PreferenceManager.getDefaultSharedPreferences(context), null, true);
    }

    public static String getString(final Context context, String spName, String key, String defValue){
        // The import runs on every scoped call, not only the first, before the value is read from
        // the spName scope.
        importFromSharedPreferencesDefault(context, spName);
        return MmkvStore.INSTANCE.getString(key, defValue, spName);
    }

    public static int getInt(final Context context, String spName, String key){
        // The default of 0 matches the unscoped getInt.
        return getInt(context, spName, key, 0);
    }

    public static int getInt(final Context context, String spName, String key, int defValue){
        importFromSharedPreferencesDefault(context, spName);
        return MmkvStore.INSTANCE.getInt(key, defValue, spName);
    }

    public static long getLong(final Context context, String spName, String key){
        return getLong(context, spName, key, 0L);
    }

    public static long getLong(final Context context, String spName, String key, long defValue){
        importFromSharedPreferencesDefault(context, spName);
        return MmkvStore.INSTANCE.getLong(key, defValue, spName);
    }

    /**
     * Unscoped read without a Context, the counterpart of put(String, long).
     */
    public static long getLong(String key, long defValue){
        return MmkvStore.INSTANCE.getLong(key, defValue, null);
    }

    public static boolean getBoolean(final Context context, String spName, String key){
        return getBoolean(context, spName, key, false);
    }

    public static boolean getBoolean(final Context context, String spName, String key, boolean defValue){
        // Like the other scoped getters, this imports first and then reads with the defValue
        // fallback.
        importFromSharedPreferencesDefault(context, spName);
        return MmkvStore.INSTANCE.getBoolean(key, defValue, spName);
    }

    public static void put(final Context context, String spName, String key, String value){
        // The import runs before the write, so the value is stored in the spName scope afterwards.
        importFromSharedPreferencesDefault(context, spName);
        MmkvStore.INSTANCE.put(key, value, spName);
    }

    public static void put(final Context context, String spName, String key, int value){
        importFromSharedPreferencesDefault(context, spName);
        MmkvStore.INSTANCE.put(key, value, spName);
    }

    public static void put(final Context context, String spName, String key, long value){
        importFromSharedPreferencesDefault(context, spName);
        MmkvStore.INSTANCE.put(key, value, spName);
    }

    public static void put(final Context context, String spName, String key, boolean value){
        importFromSharedPreferencesDefault(context, spName);
        MmkvStore.INSTANCE.put(key, value, spName);
    }

    public static void remove(final Context context, String spName, String key) {
        importFromSharedPreferencesDefault(context, spName);
        // Unlike remove(context, key), this targets the spName scope and imports first.
        MmkvStore.INSTANCE.remove(key, spName);
    }

}
