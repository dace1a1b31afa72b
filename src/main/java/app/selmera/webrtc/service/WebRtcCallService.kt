package app.selmera.webrtc.service

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import app.selmera.lib.base.util.LogUtils
import app.selmera.webrtc.bean.Caller

/**
 * The call engine: keeps the one call this device can hold, its token and its duration in
 * seconds, driven by the actions the call screen, the message layer and the caller manager send.
 * The media itself (org.webrtc) is a stand-in, so the media actions are only recorded.
 */
class WebRtcCallService : Service() {

    companion object {
        /** Token of the call in progress; null when idle. */
        @JvmField
        var callToken: String? = null

        /** Seconds since the call connected. */
        @JvmStatic
        var durationCounter = 0

        private var state = State.IDLE

        @JvmStatic
        fun isCallIdle(): Boolean = state == State.IDLE

        @JvmStatic
        fun sendMirrorIntent(context: Context, mirror: Boolean) {
            val intent = Intent(context, WebRtcCallService::class.java)
            intent.action = "LOCAL_SET_MIRROR"
            intent.putExtra("mirror_value", mirror)
            context.startService(intent)
        }
    }

    private enum class State { IDLE, DIALING, RINGING, CONNECTED }

    private val handler = Handler(Looper.getMainLooper())
    private var caller: Caller? = null

    private val ticker = object : Runnable {
        override fun run() {
            if (state != State.CONNECTED) return
            durationCounter++
            handler.postDelayed(this, 1000)
        }
    }

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val action = intent?.action ?: return START_NOT_STICKY
        LogUtils.logDebug("WebRtcCallService action: $action")
        when (action) {
            "LOCAL_OUTGOING_CALL", "LOCAL_DATING_CALL" -> startCall(intent, State.DIALING)
            "REMOTE_OFFER" -> startCall(intent, State.RINGING)
            "LOCAL_ANSWER_CALL", "REMOTE_NOTIFY_SET_ANSWER" -> connect()
            "LOCAL_HANGUP", "LOCAL_DENY_CALL", "LOGOUT_HANGUP", "PHONE_CALL_HANGUP",
            "LOCAL_ACTIVITY_FINISH" -> terminate()
            "REMOTE_HANGUP", "REMOTE_FAILED" ->
                if (intent.getStringExtra("caller_token") == callToken) terminate()
        }
        return START_NOT_STICKY
    }

    private fun startCall(intent: Intent, next: State) {
        val incoming = intent.getParcelableExtra<Caller>("remote_caller") ?: return
        // A second call while one is in progress is not taken.
        if (state != State.IDLE && incoming.token != callToken) return
        caller = incoming
        callToken = incoming.token
        durationCounter = 0
        state = next
    }

    private fun connect() {
        if (state == State.IDLE || state == State.CONNECTED) return
        state = State.CONNECTED
        handler.postDelayed(ticker, 1000)
    }

    private fun terminate() {
        handler.removeCallbacks(ticker)
        state = State.IDLE
        callToken = null
        caller = null
        stopSelf()
    }

    override fun onDestroy() {
        handler.removeCallbacks(ticker)
        super.onDestroy()
    }
}
