/*
 * Copies WorkManager Data entries into a Bundle under the same keys, keeping Int, Float, Double,
 * String and Boolean values; every other value, including Long, arrays and null, is skipped with a
 * logged warning.
 */
package com.syralia.ext

import android.os.Bundle
import android.util.Log
import androidx.work.Data

fun Data.toBundle(): Bundle {
    val result = Bundle()
    val map = keyValueMap
    for ((k, v) in map) {
        when (v) {
            is Int -> result.putInt(k, v)
            is Float -> result.putFloat(k, v)
            is Double -> result.putDouble(k, v)
            is String -> result.putString(k, v)
            is Boolean -> result.putBoolean(k, v)
            else -> Log.w("Bundle.toData", "暂不支持该数据类型")
        }
    }
    return result
}
