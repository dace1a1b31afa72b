/*
 * Helpers for reading and printing extras: getIntentExtra and getBundleExtra read a value straight
 * from the raw map that IntentFieldMethod reaches by reflection and cast it unchecked to the
 * caller's type, falling back to the default when the receiver, map or key gives null. Because of
 * erasure, a wrong type fails only where the value is later used as T. describeIntent and
 * describeBundle build a one-line text dump, recursing into nested bundles, and runCatchingOrNull
 * turns any Exception from its block into a printed stack trace and a null result.
 */
@file:JvmName("ExtrasKt")

package app.selmera.base.extension

import android.content.Intent
import android.os.Bundle
import app.selmera.lib.base.util.toJson
import okhttp3.internal.toHexString

/**
 * 获取Intent上的额外属性(直接从字段获取,不要使用[Intent.getBundleExtra]相关的方法)
 * @receiver Intent
 * @param key String
 */
fun <T> Intent?.getIntentExtra(key: String, defaultValue: T? = null): T? =
    (this?.let { it -> IntentFieldMethod.getIntentMap(it)?.get(key) } ?: defaultValue) as T?


/**
 * 获取Bundle上的额外属性(直接从字段获取,不要使用[Bundle.getBundle]相关的方法)
 * @receiver Bundle
 * @param key String
 */
fun <T> Bundle?.getBundleExtra(key: String, defaultValue: T? = null): T? =
    (this?.let { it -> IntentFieldMethod.getBundleMap(it)?.get(key) } ?: defaultValue) as T?

/**
 * 描述Intent
 * 用于Intent可读形式打印
 *
 * @return [String]
 */
fun Intent.describeIntent(): String {
    val builder = StringBuilder()
    builder.append("Intent[")

    builder.append("\"action\": ").append(action).append(", ")
    builder.append("\"clipData\": ").append(clipData).append(", ")
    builder.append("\"data\": ").append(data).append(", ")
    builder.append("\"extras\": ").append(extras.describeBundle()).append(", ")
    builder.append("\"scheme\": ").append(scheme).append(", ")
    builder.append("\"type\": ").append(type).append(", ")
    // Flags are printed in hex, for example FLAG_ACTIVITY_NEW_TASK shows as 0x10000000.
    builder.append("\"flag\": 0x").append(flags.toHexString()).append(", ")

    return builder.append("]").toString()
}

/**
 * 描述Bundle
 * 用于Bundle可读的形式打印
 *
 * @return [String]
 */
fun Bundle?.describeBundle(): String {
    val builder = StringBuilder()
    builder.append("Bundle[")
    // A null receiver skips the loop and the elvis writes "null", giving "Bundle[null]"; an empty
    // bundle gives "Bundle[]".
    this?.keySet()?.forEachIndexed { index, key ->
        when (get(key)) {
            is Bundle  -> {
                builder.append("""{"${key}": ${(get(key) as Bundle).describeBundle()}}""")
            }
            is ByteArray -> {
                // Byte arrays are decoded as text with the default charset instead of going
                // through toJson.
                builder.append("""{"${key}": ${String(get(key) as ByteArray)}}""")
            }
            else -> {
                builder.append("""{"${key}": ${get(key).toJson()}}""")
            }
        }

        // The separator goes after every entry but the last, so keys a and b give {"a": ..}, {"b":
        // ..}.
        if (index < size -1) {
            builder.append(", ")
        }
    } ?: builder.append("null")

    return builder.append("]").toString()
}

fun <T, R> T.runCatchingOrNull(block: (T) -> R): R? = try {
    block(this)
} catch (e: Exception) {
    e.printStackTrace()

    null
}
