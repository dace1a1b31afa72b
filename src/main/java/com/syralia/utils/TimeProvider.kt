package com.syralia.utils

/** The wall-clock time, in milliseconds since the epoch. */
object TimeProvider {
    @JvmStatic
    fun currentTime(): Long = System.currentTimeMillis()
}
