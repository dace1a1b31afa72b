package app.selmera.webrtc.util

import app.selmera.router.RouterNavigation
import app.selmera.webrtc.bean.Caller

/**
 * Writes the calls that end before they are answered into the chat with the caller, through the
 * call-result insert service. Each kind is the insert service's event type.
 */
object CallUtils {

    private const val TYPE_BUSY_NO_ANSWER = 0
    private const val TYPE_MISSED = 2
    private const val TYPE_DENIED = 17

    /** An incoming offer turned away because this device was busy. */
    @JvmStatic
    fun recordRejectedCall(caller: Caller, token: String?) {
        insert(TYPE_BUSY_NO_ANSWER, caller, token)
    }

    /** The caller hung up before this side answered. */
    @JvmStatic
    fun handleRemoteHangup(caller: Caller) {
        insert(TYPE_MISSED, caller, caller.token)
    }

    /** This side declined the ringing call. */
    @JvmStatic
    fun sendCaller(caller: Caller) {
        insert(TYPE_DENIED, caller, caller.token)
    }

    private fun insert(type: Int, caller: Caller, token: String?) {
        RouterNavigation.insertCallResult(type, true, null, caller.name, caller.avatar,
            caller.mode, caller.callId, token)
    }
}
