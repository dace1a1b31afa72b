/*
 * Forwards push-callback registration to FCMPushHelper through a process-wide singleton;
 * getOrCreate must run first so the stored context exists when setCallback or clearCallback look
 * up the FCM helper.
 */
package app.selmera.comp.push.helper

import android.app.Activity
import android.content.Context
import app.selmera.lib.fcm.push.FCMPushHelper
import callback.OperationCallback
import lifecycle.callback.CallbackHost

class PushHelper : CallbackHost {
    companion object {
        private const val TAG = "PushHelper"

        private var appContext: Context? = null
        private var instance: PushHelper? = null

        fun getOrCreate(context: Context?): PushHelper? {
            if (instance == null) {
                instance = PushHelper()
                // The context is captured only on the first call; later calls return the same
                // instance and ignore their argument.
                appContext = context
            }
            return instance
        }
    }

    override fun setCallback(callback: OperationCallback?) {
        // The !! throws if FCMPushHelper.getInstance returns null.
        FCMPushHelper.getInstance(appContext)!!.setCallback(callback)
    }

    override fun clearCallback() {
        FCMPushHelper.getInstance(appContext)!!.clearCallback()
    }

    override fun attach(activity: Activity) {}
}
