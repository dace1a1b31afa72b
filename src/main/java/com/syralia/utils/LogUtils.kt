/*
 * Writes tagged, prefixed messages to Logcat, to stdout or as a short toast. Debug, info, console
 * and toast output appear only when UtilsConfig.isDebug is true. Errors and warnings are logged
 * regardless of that flag.
 */
package com.syralia.utils

import android.util.Log
import android.widget.Toast

object LogUtils {

    private const val TAG = "LogUtil"
    private const val PREFIX = "=======》"

    fun logDebug(msg: String) {
        if (!UtilsConfig.isDebug) {
            return
        }
        Log.d(TAG, PREFIX + msg)
    }

    fun logError(msg: String) {
        Log.e(TAG, PREFIX + msg)
    }

    fun logInfo(msg: String) {
        if (!UtilsConfig.isDebug) {
            return
        }
        Log.i(TAG, PREFIX + msg)
    }

    fun printConsole(msg: String) {
        if (!UtilsConfig.isDebug) {
            return
        }
        println(PREFIX + msg)
    }

    fun showToast(msg: String?) {
        if (msg == null) {
            return
        }
        if (!UtilsConfig.isDebug) {
            return
        }
        // The toast text is also logged as an error, so it stays in Logcat after the toast
        // disappears.
        logError(msg)
        Toast.makeText(AppContextHolder.appContext, msg, Toast.LENGTH_SHORT).show()
    }

    fun logWarningCode(errorCode: Int) {
        Log.w(TAG, PREFIX + errorCode)
    }

    fun logWarning(msg: String) {
        Log.w(TAG, PREFIX + msg)
    }
}
