/*
 * Answers questions about the app's processes by scanning ActivityManager's running process list.
 * It checks whether the calling process has a given name, whether any process with a name exists,
 * and whether the app's package-named process is in the foreground. Methods without a context
 * argument read appContext, so it must be set first.
 */
package com.syralia.utils

import android.app.ActivityManager
import android.content.Context

internal object ProcessUtil {

    /**
     * The main process is the one named after the package, so this compares the current process
     * name against it.
     */
    fun isMainProcess(context: Context): Boolean {
        return isCurrentProcess(context, context.packageName)
    }

    fun isCurrentProcess(context: Context, processName: String? = null): Boolean {
        if (processName == null) return false
        val pid = android.os.Process.myPid()
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        manager.runningAppProcesses?.forEach {
            // Both pid and name must match, so another live process with the same name does not
            // count.
            if (it.pid == pid && it.processName == processName) {
                return true
            }
        }

        return false
    }

    /**
     * 当前是否为正在进行的进程
     */
    fun isAppProcessRunning() =
            isProcessRunning(appContext, appContext.packageName)

    /**
     * 查询进程是否友运行
     */
    fun isProcessRunning(context: Context, processName: String): Boolean {
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        manager.runningAppProcesses?.forEach {
            if (it.processName == processName) {
                return true
            }
        }

        return false
    }


    /**
     * 当前程序是否在前台运行
     *
     */
    fun isAppInForeground(): Boolean {
        val manager =
                appContext.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val packageName = appContext.packageName
        for (appProcess in manager.runningAppProcesses) {
            if (appProcess.processName == packageName &&
                    appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true
            }
        }
        return false
    }
}
