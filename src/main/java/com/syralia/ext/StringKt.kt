/*
 * String helpers for lenient number parsing, count formatting and stepping, query string parsing,
 * URL suffix checks and decimal rounding. The OrZero parsers print the stack trace of any parse
 * failure and return zero, and the count helpers build on them, so bad input becomes "0" instead
 * of throwing.
 */
@file:JvmName("StringKt")

package com.syralia.ext

import androidx.annotation.StringRes
import com.syralia.utils.ResourceLoader
import java.math.BigDecimal

fun String.toBigDecimalOrZero(): BigDecimal {
    return try {
        BigDecimal(this)
    } catch (e: Exception) {
        e.printStackTrace()
        BigDecimal.ZERO
    }
}

fun String.toDoubleOrZero(): Double {
    return try {
        toDouble()
    } catch (e: Exception) {
        e.printStackTrace()
        0.0
    }
}

fun String.toFloatOrZero(): Float {
    return try {
        toFloat()
    } catch (e: Exception) {
        e.printStackTrace()
        0.0f
    }
}

fun String.toIntOrZero(): Int {
    return try {
        toInt()
    } catch (e: Exception) {
        e.printStackTrace()
        0
    }
}

fun String.toLongOrZero(): Long {
    return try {
        toLong()
    } catch (e: Exception) {
        e.printStackTrace()
        0L
    }
}

/**
 * Counts of at least 10000 become tenths of 10000 rounded down with a "w" suffix, e.g. "123456"
 * gives "12.3w"; smaller or unparsable strings come back unchanged.
 */
fun String.formatCount(): String = abbreviateCount(this)

/**
 * Never goes below zero: "0" and unparsable strings both give "0".
 */
fun String.decrementCount(): String {
    val currentCount = toLongOrZero()
    var newCount = currentCount - 1
    if (newCount < 0) {
        newCount = 0
    }
    return newCount.toString()
}

private fun abbreviateCount(count: String?): String {
    val safeCount = count ?: "0"
    // 如果数值大于等于 10000，使用 w 作为单位
    return if (safeCount.toBigDecimalOrZero() >= BigDecimal("10000")) {
        safeCount.toBigDecimalOrZero()
            .divide(BigDecimal("10000"))
            .setScale(1, BigDecimal.ROUND_DOWN)
            .toString() + "w"
    } else {
        safeCount
    }
}

fun String.formatWithResources(@StringRes strId: Int, vararg values: Int): String =
    String.format(this, ResourceLoader.getString(strId), *values.toTypedArray())

/**
 * 解析出 Url 参数
 */
fun String.parseQueryParams(): Map<String, Any> {
    // Takes everything after the first "?" and splits it on "&" then on each pair's first "=";
    // pairs without "=" are dropped, repeated keys keep the last value, and nothing is
    // URL-decoded, e.g. "a?x=1&y&x=2" gives {x=2}.
    val params = mutableMapOf<String, Any>()
    try {
        val queryStart = indexOf("?")
        if (queryStart > -1) {
            substring(queryStart + 1).split("&").forEach {
                val equalCharIndex = it.indexOf("=", 0, true)
                if (equalCharIndex == -1) return@forEach
                params[it.substring(0, equalCharIndex)] = it.substring(equalCharIndex + 1, it.length)
            }
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return params
}

/**
 * Long.MAX_VALUE + 1 wraps negative, so the clamp turns it into "0"; unparsable input gives "1".
 */
fun String.incrementCount(): String {
    val currentCount = toLongOrZero()
    var newCount = currentCount + 1
    if (newCount < 0) {
        newCount = 0
    }
    return newCount.toString()
}

fun String.step(increment: Boolean = true): String {
    return when (increment) {
        true -> incrementCount()
        false -> decrementCount()
    }
}


/**
 * Suffix checks ignore case but not surrounding whitespace or query strings.
 */
inline val String.isGifUrl: Boolean
    get() {
        return this.endsWith(".gif", true)
    }

/**
 * 是否是 Jpeg 链接
 */
inline val String.isJpegUrl: Boolean
    get() {
        return this.endsWith(".jpeg", true) || this.endsWith(".jpg", true)
    }

/**
 * Unlike the suffix checks, leading whitespace is trimmed first.
 */
inline val String.isHttpUrl: Boolean
    get() {
        return this.trim().startsWith("http://", true) || this.trim().startsWith("https://", true)
    }

/**
 * 是否是 png 链接
 */
inline val String.isPngUrl: Boolean
    get() {
        return this.endsWith(".png", true)
    }

/**
 * Rounds half up, e.g. "1.005" gives "1.01" at scale 2; unparsable input is returned as given.
 */
fun String.setScale(scale: Int = 2): String =
    try {
        BigDecimal(this).setScale(scale, BigDecimal.ROUND_HALF_UP).toString()
    } catch (e: Exception) {
        e.printStackTrace()
        this
    }
