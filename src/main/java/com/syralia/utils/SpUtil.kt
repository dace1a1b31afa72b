/*
 * Wraps one SharedPreferences file, named after the package and opened lazily through appContext,
 * with typed reads and writes. put picks a typed setter from the value's runtime type and falls
 * back to a Gson JSON string for other objects. It commits synchronously, and getObject parses
 * such strings back. Removals and clear apply asynchronously instead.
 */
package com.syralia.utils

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.google.gson.JsonIOException

/**
 * Description: sp
 */
internal object SpUtil {

    private val spLazy = lazy {
        appContext.getSharedPreferences(appContext.packageName, Context.MODE_PRIVATE)
    }

    private fun getSp() = spLazy.value

    /*
     *
     * 用法：
     *
     * put("isFirstRun", true);
     * put("stringValue", "stringValue");
     */
    fun put(key: String?, value: Any?): Boolean {
        // A null key or value writes nothing and returns false.
        if (key == null) {
            return false
        }
        if (value == null) {
            return false
        }
        val editor = getSp().edit()
        if (value is Int) {
            editor.putInt(key, value.toInt())
        } else if (value is String) {
            editor.putString(key, value)
        } else if (value is Long) {
            editor.putLong(key, value.toLong())
        } else if (value is Boolean) {
            editor.putBoolean(key, value)
        } else if (value is Float) {
            editor.putFloat(key, value.toFloat())
        } else if (value is Double) {
            // A Double is narrowed to a Float, so read it back with getFloat.
            editor.putFloat(key, value.toDouble().toFloat())
        } else {
            try {
                val json = Gson().toJson(value)
                editor.putString(key, json)
            } catch (e: JsonIOException) {
                e.printStackTrace()
                return false
            }

        }
        // commit blocks until written and returns whether it succeeded, which becomes put's
        // result.
        return editor.commit()
    }

    fun contains(key: String): Boolean {
        return getSp().contains(key)
    }

    fun getInt(key: String, defValue: Int = 0): Int {
        return getSp().getInt(key, defValue)
    }

    fun getString(key: String?): String? {
        return getStringWithDefault(key, null)
    }
    fun getStringWithDefault(key: String?, defValue: String?): String? {
        // A null key returns null without touching the file, even when a default is given.
        return if (key == null) {
            null
        } else getSp().getString(key, defValue)

    }

    fun getBoolean(key: String, defValue: Boolean = false): Boolean {
        return getSp().getBoolean(key, defValue)
    }

    fun getFloat(key: String, defValue: Float = 0f): Float {
        return getSp().getFloat(key, defValue)
    }

    fun getLong(key: String, defValue: Long = 0L): Long {
        return getSp().getLong(key, defValue)
    }
    /**
     * Reified T lets T::class.java reach Gson; a missing key or a parse failure both yield null,
     * and generic type arguments of T are not kept.
     */
    inline fun <reified T> getObject(key: String): T? {
        var t: T? = null
        val json = getString(key)
        if (json != null) {
            try {
                t = Gson().fromJson(json, T::class.java)
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
        return t
    }

    fun clear() {
        val editor = getSp().edit()
        editor.clear()
        // apply queues the write and returns at once, unlike put's commit.
        editor.apply()
    }

    fun remove(key: String) {
        val editor = getSp().edit()
        editor.remove(key)
        editor.apply()

    }

    /**
     * Works on the preferences passed in, not on this object's own file, and removes all keys in
     * one edit.
     */
    fun removeAll(sp: SharedPreferences, vararg keys: String) {
        val editor = sp.edit()
        for (key in keys) {
            editor.remove(key)
        }
        editor.apply()
    }

}
