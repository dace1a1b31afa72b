package com.syralia.utils

import android.content.Context
import android.os.Vibrator

/**
 * A short buzz of the given length, felt when a long press or a drag starts.
 */
object DelayUtils {
    @JvmStatic
    fun delay(millis: Long) {
        val vibrator = appContext.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator ?: return
        if (vibrator.hasVibrator()) vibrator.vibrate(millis)
    }
}
