/*
 * Broadcast receiver that switches file logging on or off. sendDebugMode packs the flag into a
 * broadcast aimed at this class, and onReceive reads it back and passes it to
 * LogUtils.initFileLogger along with the log directory.
 */
package app.selmera.remote.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.selmera.base.manager.StoragePaths
import app.selmera.lib.base.util.LogUtils

class DebugModeSyncReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        LogUtils.logDebug("DebugModeSyncReceiver onReceive: ")
        // A null intent or a missing "DATA" extra both count as false, so file logging is switched
        // off in those cases.
        LogUtils.initFileLogger(intent?.getBooleanExtra("DATA", false) ?: false, StoragePaths.logDir.absolutePath)
    }


    companion object {
        /**
         * 发送调试模式开关更改事件
         */
        @JvmStatic
        fun sendDebugMode(context: Context, isDebugMode: Boolean) {
            val intent = Intent()
            // Setting the class makes the intent explicit, so only this receiver gets the flag.
            intent.setClass(context, DebugModeSyncReceiver::class.java)
            intent.putExtra("DATA", isDebugMode)
            context.sendBroadcast(intent)
        }
    }

}
