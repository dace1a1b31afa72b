/*
 * Records named timing marks in call order. The first record of a key stores the current time. A
 * repeated record replaces it with the milliseconds since that first call. toString logs every
 * entry.
 */
package com.syralia.helper

import com.syralia.utils.LogUtils

class ExecTimeHelper {

    private val times by lazy { LinkedHashMap<String, Long>() }

    private val starts by lazy { HashMap<String, Long>() }

    private var lastMark:String? =null

    fun record(key: String) : ExecTimeHelper {
        // 保证进入顺序
        val value = if (times.containsKey(key)){
            // 当重复设置同一个时间
            val lastTimeValue = starts[key]
            if (lastTimeValue == null) -1L else System.currentTimeMillis() - lastTimeValue
        }else{
            System.currentTimeMillis().also { starts[key] = it }
        }
       times[key] = value
        lastMark = key
        return this
    }

    fun elapsedLast(): Long {
        return elapsed(lastMark)
    }
    fun elapsed(key: String?): Long {
        // An unknown key or a null key gives 0.
        return times[key] ?: 0
    }



    override fun toString(): String {
        times.forEach {
            LogUtils.logWarning("${it.key}:${it.value}")
        }
        return super.toString()
    }

}
