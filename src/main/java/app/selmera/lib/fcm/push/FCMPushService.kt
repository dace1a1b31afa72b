package app.selmera.lib.fcm.push

import app.selmera.lib.base.manager.EventBusHelper
import app.selmera.lib.base.util.GsonUtils
import app.selmera.lib.push.bean.PassThroughMessage
import callback.OperationCallback
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive

/**
 * FCM's receiver: a refreshed token goes to the callback that FCMPushHelper registered, and a data
 * message becomes a PassThroughMessage posted under EventBus key 999999 (SyraliaApplication
 * subscribes). Data values are strings; a value that holds a JSON object (checkData) is read as one.
 */
class FCMPushService : FirebaseMessagingService() {
    companion object {
        private var callback: OperationCallback? = null

        @JvmStatic
        fun setCallback(callback: OperationCallback?) {
            this.callback = callback
        }

        @JvmStatic
        fun toPassThroughMessage(data: Map<String, String>): PassThroughMessage? {
            if (data.isEmpty()) return null
            val json = JsonObject()
            for ((key, value) in data) {
                val parsed = runCatching { JsonParser.parseString(value) }.getOrNull()
                json.add(key, if (parsed != null && parsed.isJsonObject) parsed else JsonPrimitive(value))
            }
            return GsonUtils.fromJson(json.toString(), PassThroughMessage::class.java)
        }
    }

    override fun onNewToken(token: String) {
        callback?.onRegistered("CHANNEL_FCM", token)
    }

    override fun onMessageReceived(message: RemoteMessage) {
        val passThrough = toPassThroughMessage(message.data) ?: return
        EventBusHelper.postEvent(999999, passThrough)
    }
}
