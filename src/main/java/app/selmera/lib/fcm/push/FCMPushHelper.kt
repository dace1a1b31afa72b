/*
 * Registers the app for FCM pushes and reports the registration token to an OperationCallback. A
 * single instance is created lazily and keeps the context from its first getInstance call.
 * clearCallback uses that context to initialize Firebase. setCallback hands the callback to
 * FCMPushService and then asks FirebaseMessaging for the token, whose result goes through
 * onTokenComplete.
 */
package app.selmera.lib.fcm.push

import android.app.Activity
import android.content.Context
import android.util.Log
import app.selmera.lib.base.util.LogUtils
import callback.OperationCallback
import com.google.android.gms.tasks.Task
import com.google.firebase.FirebaseApp
import com.google.firebase.messaging.FirebaseMessaging
import lifecycle.callback.CallbackHost

class FCMPushHelper : CallbackHost {
    companion object {
        private const val TAG = "FCMPushHelper"
        private var instance: FCMPushHelper? = null
        private var appContext: Context? = null

        @JvmStatic
        fun getInstance(context: Context?): FCMPushHelper? {
            // Only the first call stores a context and later contexts are ignored. If that first
            // context is null, the !! in clearCallback throws.
            if (instance == null) {
                instance = FCMPushHelper()
                appContext = context
            }
            return instance
        }

        private fun onTokenComplete(callback: OperationCallback?, task: Task<String>) {
            // On failure only a warning is logged and the callback is never called.
            if (!task.isSuccessful) {
                Log.w(
                    TAG,
                    "Fetching FCM registration token failed",
                    task.exception
                )
                return
            }
            callback?.onRegistered("CHANNEL_FCM", task.result)
        }
    }

    override fun setCallback(callback: OperationCallback?) {
        LogUtils.logDebug("注册FCM推送中..........")
        FCMPushService.setCallback(callback)
        requestToken(callback)
    }


    override fun attach(activity: Activity) {
        super.attach(activity)
    }

    override fun clearCallback() {
        LogUtils.logDebug("初始化FCM推送")
        FirebaseApp.initializeApp(
            appContext!!
        )
    }

    override fun release() {
        super.release()
    }

    fun requestToken(callback: OperationCallback?) {
        FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
            onTokenComplete(callback, task)
        }
    }
}
