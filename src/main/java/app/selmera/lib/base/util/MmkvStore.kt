/*
 * Wraps MMKV key-value storage: each call opens the default store, or the store named by
 * storageName, in multi-process mode and then reads or writes one key. init must run before any
 * other call. Writes pick a typed MMKV encoder from the value's runtime type and fall back to a
 * Gson JSON string for other types. Reads return the caller's default for a null key or an
 * unopened store. The list helpers keep a JSON array under one key in the default store, decode it
 * through GsonUtils, change it in memory and write it back as a string.
 */
package app.selmera.lib.base.util

import android.annotation.SuppressLint
import android.app.Application
import android.content.SharedPreferences
import android.os.Parcelable
import com.google.gson.Gson
import com.google.gson.JsonIOException
import com.tencent.mmkv.MMKV

object MmkvStore {

    /**
     * 获取mmkv实例对象
     */
    private fun openStorage(storageName: String? = null): MMKV? {
        // A null, empty or blank name such as "  " trims to empty and selects the default store.
        return if (storageName?.trim().isNullOrEmpty()) {
            MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null)
        } else {
            MMKV.mmkvWithID(storageName, MMKV.MULTI_PROCESS_MODE)
        }
    }

    /**
     * Encode a string value into MMKV, use json format
     */
    private fun MMKV?.encodeJson(value: Any?, key: String): Boolean? {
        // ret stays null when the store could not be opened; put turns that into false.
        var ret: Boolean? = null
        try {
            // Only JsonIOException is caught, so any other Gson failure propagates to the caller.
            val json = Gson().toJson(value)
            ret = this?.encode(key, json)
        } catch (e: JsonIOException) {
            e.printStackTrace()
            ret = false
        }
        return ret
    }
    /**
     * 初始化mmkv：需要在appliaction中处进行初始化
     */
    fun init(appContext: Application) {
        // Must run before openStorage is first called, or MMKV cannot open any store.
        MMKV.initialize(appContext)
    }
    /**
     * 获取String类型数据, 可以指定默认值
     */
    fun getString(key: String?, default: String?): String? {
        return getString(key, default, null)
    }
    /**
     * 获取String类型数据, 可以指定默认值
     */
    fun getString(key: String?, default: String? = null, mmkvName: String? = null): String? {
        // A null key returns the default without opening a store.
        if (key == null) return default
        var value: String? = null
        value = openStorage(mmkvName)?.decodeString(key, default)
        // The default also covers a missing key and a store that could not be opened.
        return value ?: default
    }
    /**
     * 获取String Set类型数据, 可以指定默认值
     */
    fun getStringSet(key: String?, default: Set<String>? = null, mmkvName: String? = null): Set<String>? {
        if (key == null) return default
        return openStorage(mmkvName)?.decodeStringSet(key, default)
    }
    /**
     * 导入SharedPreferences的数据，已存在的key不覆盖
     */
    fun migrateFromSharedPreferences(oldSpData: SharedPreferences?, storageName: String? = null) {
        if (oldSpData == null) return
        val map = oldSpData.all
        if (map.isNullOrEmpty()) return
        // Each entry goes through put, so it keeps its type; for example, a Set<String> preference
        // goes to the string-set encoder. Keys already present are logged and skipped, not
        // overwritten.
        for ((k, value) in map) {
            // Existence is checked in the target store named by storageName.
            if (MmkvStore.contains(k, storageName)) {
                LogUtils.logError("导入数据失败，已经存在相同的key")
            } else {
                MmkvStore.put(k, value, storageName)
            }
        }
    }
    /**
     * 迁移SharedPreferences的数据，导入成功后可清除旧数据
     */
    @SuppressLint("ApplySharedPref")
    fun importFromSharedPreferences(
        oldSpData: SharedPreferences?,
        storageName: String? = null,
        isClearOldData: Boolean = true,
    ) {
        if (oldSpData == null) return
        // MMKV returns the number of keys it imported, or null here when the store could not be
        // opened.
        val importSuccess = openStorage(storageName)?.importFromSharedPreferences(oldSpData)

        importSuccess?.takeIf {
            // Old data is cleared only when at least one key was imported and clearing was
            // requested; commit clears synchronously, which the lint suppression allows.
            it > 0 && isClearOldData
        }?.let {
            oldSpData.edit().clear().commit()
        }
    }
    /**
     * 存入key-value；根据传入数据类型选择存储方式，其他类型以json存储，返回是否成功
     */
    fun put(key: String?, value: Any?): Boolean {
        return put(key, value, null)
    }
    /**
     * 存入key-value；根据传入数据类型选择存储方式，其他类型以json存储，返回是否成功
     */
    fun put(key: String?, value: Any?, storageName: String?): Boolean {
        // A null key or value writes nothing, returns false and leaves any stored value in place.
        if (key == null) return false
        if (value == null) return false
        var ret: Boolean? = null
        // Strings are stored raw, so getString reads them back directly; only types without a
        // branch become JSON.
        when(value) {
            is Int -> ret = openStorage(storageName)?.encode(key, value)
            is String -> ret = openStorage(storageName)?.encode(key, value)
            is Long -> ret = openStorage(storageName)?.encode(key, value)
            is Boolean -> ret = openStorage(storageName)?.encode(key, value)
            is Float -> ret = openStorage(storageName)?.encode(key, value)
            is Double -> ret = openStorage(storageName)?.encode(key, value)
            is Parcelable -> ret = openStorage(storageName)?.encode(key, value)
            is Set<*> -> {
                // Only the first element is inspected: setOf("a", "b") becomes a string set, while
                // setOf(1, 2) and an empty set are stored as JSON strings "[1,2]" and "[]".
                ret = if (value.isNotEmpty() && value.elementAt(0) is String) {
                    @Suppress("UNCHECKED_CAST")
                    openStorage(storageName)?.encode(key, value as Set<String?>?)
                } else {
                    openStorage(storageName).encodeJson(value, key)
                }
            }
            else -> {
                ret = openStorage(storageName).encodeJson(value, key)
            }
        }
        // A null result from an unopened store is reported as false.
        return ret ?: false
    }
    /**
     * Reads the JSON string written by put and parses it into T; a parse failure is printed and
     * yields null. T::class.java carries no type arguments, so a generic T has its contents
     * decoded as Gson's default types.
     */
    inline fun <reified T : Any> getObject(key: String?, storageName: String? = null): T? {
        val jsonString = getString(key, mmkvName = storageName)
        var object_: T? = null
        if (jsonString != null) {
            try {
                val gson = Gson()
                object_ = gson.fromJson(jsonString, T::class.java)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return object_
    }
    /**
     * 移除一个值；通过key 移除
     */
    fun remove(key: String?, storageName: String? = null) {
        if (key == null) return
        openStorage(storageName)?.removeValueForKey(key)
    }
    /**
     * 清除所有key-value
     */
    fun clearAll(storageName: String? = null) {
        // Empties every key of the selected store, not just one entry.
        openStorage(storageName)?.clearAll()
    }
    /**
     * 判断key是否存在
     */
    fun contains(key: String?, storageName: String? = null): Boolean {
        if (key == null) return false
        return openStorage(storageName)?.contains(key) ?: false
    }
    /**
     * 获取boolean类型数据, 可以指定默认值 get
     */
    fun getBoolean(key: String?, default: Boolean = false): Boolean {
        return getBoolean(key, default, null)
    }
    /**
     * 获取boolean类型数据, 可以指定默认值 get
     */
    fun getBoolean(key: String?, default: Boolean = false, storageName: String? = null): Boolean {
        if (key == null) return default
        return openStorage(storageName)?.decodeBool(key, default) ?: default
    }
    /**
     * 获取float类型数据, 可以指定默认值 get
     */
    fun getFloat(key: String?, default: Float = 0f, storageName: String? = null): Float {
        if (key == null) return default
        return openStorage(storageName)?.decodeFloat(key, default) ?: default
    }

    /**
     * 获取int类型数据, 可以指定默认值
     * @param storageName 指定数据源文件名，默认为null--
     * 存储的默认文件名 "mmkv.default"
     */
    @JvmOverloads fun getInt(key: String?, default: Int = 0, storageName: String? = null): Int {
        if (key == null) return default
        return openStorage(storageName)?.decodeInt(key, default) ?: default
    }

    /**
     * 获取long类型数据, 可以指定默认值 get
     * @param storageName 指定数据源文件名，默认为null--
     * 存储的默认文件名 "mmkv.default"
     */
    @JvmOverloads fun getLong(key: String?, default: Long = 0, storageName: String? = null): Long {
        if (key == null) return default
        return openStorage(storageName)?.decodeLong(key, default) ?: default
    }

    /**
     * 通过key获取parcelable类型数据，可以指定默认值 get
     * @param storageName 指定数据源文件名，默认为null--
     * 存储的默认文件名 "mmkv.default"
     */
    fun <T : Parcelable?> getParcelable(key: String?, default: Class<T>? = null,  storageName: String? = null): T? {
        // default is the class MMKV uses to rebuild the value, not a fallback value; a null key
        // yields null.
        if (key == null) return null
        return openStorage(storageName)?.decodeParcelable(key, default)
    }

    /**
     * 从key对应的json列表中，从后往前查找第一个满足条件的元素
     */
    fun <T : Any> findLast(key: String, type: Class<T>?, predicate: (T) -> Boolean): T? {
        // findLast scans from the end, so when several elements match, the later one is returned.
        val dataList = GsonUtils.fromJsonList<T>(getString(key, null), type)
        return dataList?.findLast { predicate(it) }
    }
    /**
     * Removes every element that matches predicate from the JSON list under key in the default
     * store and returns whether any was removed; an absent or empty list returns false without
     * writing.
     */
    fun <T : Any> removeMatching(key: String, type: Class<T>?, predicate: (T) -> Boolean): Boolean {
        val dataList = GsonUtils.fromJsonList<T>(getString(key, null), type)
            ?: return false
        if (dataList.size == 0) {
           return false
        }
        val iterator = dataList.iterator()
        var modified = false
        while (iterator.hasNext()) {
            val item = iterator.next()
            if (predicate(item)) {
                iterator.remove()
                modified = true
            }
        }
        // The list is written back even when nothing matched, turning the stored value into a
        // plain string.
        val newJsonString = GsonUtils.toJson(dataList)
        put(key, newJsonString)
        return modified
    }

    /**
     * update mutates matching elements in place; the list is rewritten only when at least one
     * element matched.
     */
    fun <T : Any> updateMatching(key: String, type: Class<T>?, predicate: (T) -> Boolean, update: (T) -> Unit): Boolean {
        val dataList = GsonUtils.fromJsonList<T>(getString(key, null), type)
            ?: return false
        var modified = false
        for (item in dataList) {
            if (predicate(item)) {
                update(item)
                modified = true
            }
        }
        if (modified) {
            val newJsonString = GsonUtils.toJson(dataList)
            put(key, newJsonString)
        }
        return modified
    }

    /**
     * 追加数据，predicate返回值相同的元素已存在时不追加
     */
    fun <T : Any> addUnique(
        key: String,
        type: Class<T>?,
        data: Collection<T>,
        predicate: (T) -> Any?
    ): Boolean {
        // A missing list starts empty, so the first call creates the key.
        val dataList = GsonUtils.fromJsonList<T>(getString(key, null), type)
            ?: mutableListOf()
        var modified = false
        for (item in data) {
            val existingItem = dataList.findLast {
                // predicate gives a comparison key; with { it.id }, stored ids [1, 2] and data ids
                // [2, 3], only 3 is appended and true is returned, and a repeat inside data is
                // added once because earlier additions are searched too.
                predicate(it) == predicate(item)
            }
            if (existingItem == null) {
                dataList.add(item)
                modified = true
            }
        }
        // Written back even when nothing was appended.
        val newJsonString = GsonUtils.toJson(dataList)
        put(key, newJsonString)
        return modified
    }
}
