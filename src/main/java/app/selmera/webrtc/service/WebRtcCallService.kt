package app.selmera.webrtc.service

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import app.selmera.comp.base.bean.WebRtcData
import app.selmera.comp.base.util.CallState
import app.selmera.base.util.TimeUtil
import app.selmera.database.bean.UserMessage
import app.selmera.lib.base.manager.EventBusHelper
import app.selmera.lib.base.util.GsonUtils
import app.selmera.lib.base.util.LogUtils
import app.selmera.lib.message.bean.notice.RequestGiftNotice
import app.selmera.lib_agency.RouteNavigator
import app.selmera.media.video.manager.FloatWindowManager
import app.selmera.router.RouterNavigation
import app.selmera.webrtc.bean.Caller
import app.selmera.webrtc.components.WebRtcCallMiniScreen
import app.selmera.webrtc.events.WebRTCRenderModel
import app.selmera.webrtc.events.WebRtcUINotifyModel
import app.selmera.webrtc.events.WebRtcViewModel
import app.selmera.webrtc.service.call.service.WebRtcCallServiceHelper
import app.selmera.webrtc.util.CallSignalSender
import app.selmera.webrtc.util.CallUtils
import com.google.gson.JsonObject
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The call engine: keeps the one call this device can hold, its token and its duration in
 * seconds, driven by the actions the call screen, the message layer and the caller manager send.
 * The media itself (org.webrtc) is a stand-in, so the media actions are only recorded; the
 * signalling (offer, answer, cancel, hangup) goes to the peer through CallSignalSender, and a call
 * that ends is recorded in the chat with the peer. While it runs it takes the call's events
 * from the message layer: the peer's answer (8009), a gift the host asks for (238), and the peer's
 * cancel (8003), hangup without a token (8001) or with one while dialing (8012) and forwarded data
 * (8007), which go to the call screen as its remote hangup (8022) and forwarded data (8023). It
 * tells the call screen when it took the offer (8014), when the call connects and each second the
 * call runs (sticky until the call ends), and when the peer hangs up (a decline while dialing),
 * cancels or is busy (the busy signal, 7, comes as REMOTE_FAILED). A running call whose screen
 * left for the floating window (CallState.isMiniModeWorking) shows there until a tap brings the
 * screen back or the call ends.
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
    private val helper = WebRtcCallServiceHelper()
    private var caller: Caller? = null

    private val ticker = object : Runnable {
        override fun run() {
            if (state != State.CONNECTED) return
            durationCounter++
            EventBus.getDefault().postSticky(WebRtcViewModel(WebRtcViewModel.State.CALL_UPDATE_DURATION,
                duration = durationCounter, isFirstDuration = durationCounter == 1,
                durationText = TimeUtil.formatMinutesSeconds(durationCounter.toLong(), false)))
            handler.postDelayed(this, 1000)
        }
    }

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onCreate() {
        super.onCreate()
        EventBusHelper.register(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCallEvent(event: EventBusHelper.EventMessage) {
        when (event.key) {
            8009 -> {
                val answer = event.obj as? UserMessage ?: return
                val token = GsonUtils.fromJson(answer.content, JsonObject::class.java)?.get("token")?.asString
                if (state == State.DIALING && token != null && token == callToken) connect()
            }
            238 -> if (state != State.IDLE) helper.handleGiftRequest(event.obj as? RequestGiftNotice)
            8001, 8003 -> if (isThisCall(event.obj)) EventBusHelper.postEvent(8022, event.obj)
            // A hangup with a token reaches this service by REMOTE_HANGUP only once the call runs.
            8012 -> if (state == State.DIALING && isThisCall(event.obj)) EventBusHelper.postEvent(8022, event.obj)
            8007 -> if (isThisCall(event.obj)) EventBusHelper.postEvent(8023, event.obj)
        }
    }

    /** A signal from this call's peer with this call's token, or with none (any call with the peer). */
    private fun isThisCall(obj: Any?): Boolean {
        val message = obj as? UserMessage ?: return false
        val token = GsonUtils.fromJson(message.content, JsonObject::class.java)?.get("token")?.asString
        return caller?.callId == message.fromUserId && (token.isNullOrEmpty() || token == callToken)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val action = intent?.action ?: return START_NOT_STICKY
        LogUtils.logDebug("WebRtcCallService action: $action")
        when (action) {
            "LOCAL_OUTGOING_CALL" -> if (startCall(intent, State.DIALING)) sendOffer()
            "LOCAL_DATING_CALL" -> startCall(intent, State.DIALING)
            "REMOTE_OFFER" -> if (startCall(intent, State.RINGING)) {
                signalled = true
                EventBusHelper.postEvent(8014)
            }
            "LOCAL_ANSWER_CALL" -> if (state == State.RINGING) {
                caller?.let { CallSignalSender.sendDescribedMessage(it.callId, description(it), it.mode, it.token) }
                connect()
            }
            "REMOTE_NOTIFY_SET_ANSWER" -> connect()
            // The call screen closed after it asked for the floating window.
            "LOCAL_QUICK_SEND_MSG" -> if (state == State.CONNECTED && CallState.isMiniModeWorking) showMiniWindow()
            // The call screen came back from the floating window.
            "LOCAL_MINI_UPDATE_UI" -> if (state == State.CONNECTED) {
                CallState.isMiniModeWorking = false
                EventBus.getDefault().post(WebRtcUINotifyModel(WebRtcUINotifyModel.State.UPDATE_UI_AFTER_MINI_WINDOW))
            }
            "LOCAL_HANGUP", "LOCAL_DENY_CALL", "LOGOUT_HANGUP", "PHONE_CALL_HANGUP",
            "LOCAL_ACTIVITY_FINISH" -> {
                sendHangup()
                recordCall(action == "LOCAL_DENY_CALL")
                terminate()
            }
            // The call screen asks without a token: it holds this call only.
            "REMOTE_HANGUP", "REMOTE_FAILED" ->
                if ((intent.getStringExtra("caller_token") ?: callToken) == callToken) {
                    if (action == "REMOTE_HANGUP") {
                        EventBus.getDefault().post(WebRtcViewModel(when (state) {
                            State.RINGING -> WebRtcViewModel.State.CALL_REMOTE_CANCEL
                            State.DIALING -> WebRtcViewModel.State.RECIPIENT_UNAVAILABLE
                            else -> WebRtcViewModel.State.CALL_REMOTE_HANGUP
                        }))
                        if (state == State.RINGING) caller?.let { CallUtils.handleRemoteHangup(it) }
                        if (state == State.CONNECTED) recordCall(false)
                        if (state == State.DIALING) recordOutgoing(7)
                    } else {
                        EventBus.getDefault().post(WebRtcViewModel(WebRtcViewModel.State.CALL_BUSY))
                        if (state == State.DIALING) recordOutgoing(1)
                    }
                    terminate()
                }
        }
        return START_NOT_STICKY
    }

    /** Whether the peer knows of this call (an offer went out or came in), so it hears its end. */
    private var signalled = false

    /** The media the call offers or answers with: audio, and video in a video call. */
    private fun description(call: Caller): String =
        "v=0\r\nm=audio 9 UDP/TLS/RTP/SAVPF 111\r\n" +
            if (call.isVideoCallMode()) "m=video 9 UDP/TLS/RTP/SAVPF 96\r\n" else ""

    private fun sendOffer() {
        val call = caller ?: return
        CallSignalSender.sendDescribedSignal(call.callId, description(call), call.mode, call.token)
        signalled = true
    }

    /** A call not yet answered is cancelled; one ringing here or running is hung up. */
    private fun sendHangup() {
        val call = caller ?: return
        if (!signalled) return
        if (state == State.DIALING) {
            CallSignalSender.sendPlainMessage(call.callId, call.mode, call.token)
        } else {
            CallSignalSender.sendNoticeMessage(call.callId, call.mode, call.token)
        }
    }

    /**
     * Writes the end of a call into the chat with the peer: an unanswered outgoing call this side
     * ends as cancelled (event 5), a ringing call this side declines as declined (event 17), a
     * call that ran as over with its duration (event 6).
     */
    private fun recordCall(declined: Boolean) {
        val call = caller ?: return
        if (!signalled) return
        when (state) {
            State.DIALING -> recordOutgoing(5)
            State.RINGING -> if (declined) CallUtils.sendCaller(call)
            State.CONNECTED -> RouterNavigation.insertCallResult(6, call.getIncoming(),
                TimeUtil.formatMinutesSeconds(durationCounter.toLong(), false), call.name, call.avatar,
                call.mode, call.callId, call.token)
            else -> {}
        }
    }

    /** Writes the end of this side's call into the chat: 1 busy, 5 cancelled, 7 declined by the peer. */
    private fun recordOutgoing(type: Int) {
        val call = caller ?: return
        RouterNavigation.insertCallResult(type, false, null, call.name, call.avatar, call.mode, call.callId, call.token)
    }

    /** Shows the running call in the floating window; a tap there takes it back to its call screen. */
    private fun showMiniWindow() {
        val call = caller ?: return
        val mini = WebRtcCallMiniScreen(this)
        // The media is a stand-in with no video to render, so the window shows the calling icon.
        mini.showAudioCallingView()
        mini.setOnMiniWindowViewClickListener {
            FloatWindowManager.getInstance().detachView()
            RouteNavigator.startResumeCall(call.mode, call.name, call.avatar, call.callId, call.token, call)
        }
        FloatWindowManager.getInstance().positionViewTopRight(mini)
        FloatWindowManager.getInstance().attachView(mini)
    }

    private fun startCall(intent: Intent, next: State): Boolean {
        val incoming = intent.getParcelableExtra<Caller>("remote_caller") ?: return false
        // A second call while one is in progress is not taken.
        if (state != State.IDLE && (incoming.token != callToken || state == State.CONNECTED)) return false
        caller = incoming
        callToken = incoming.token
        durationCounter = 0
        state = next
        CallState.webRtcData.apply {
            id = incoming.callId
            token = incoming.token
            name = incoming.name
            chatType = if (incoming.isVideoCallMode()) WebRtcData.CHAT_TYPE_VIDEO else WebRtcData.CHAT_TYPE_VOICE
        }
        CallState.isRinging = true
        CallState.state = 1
        return true
    }

    private fun connect() {
        if (state == State.IDLE || state == State.CONNECTED) return
        state = State.CONNECTED
        CallState.isRinging = false
        CallState.isCalling = true
        EventBus.getDefault().postSticky(WebRTCRenderModel(WebRTCRenderModel.State.CALL_CONNECTED))
        handler.postDelayed(ticker, 1000)
    }

    private fun terminate() {
        handler.removeCallbacks(ticker)
        // An ended call's states are not replayed to the next call's screen.
        EventBus.getDefault().removeStickyEvent(WebRtcViewModel::class.java)
        EventBus.getDefault().removeStickyEvent(WebRTCRenderModel::class.java)
        state = State.IDLE
        callToken = null
        caller = null
        signalled = false
        CallState.isRinging = false
        CallState.isCalling = false
        CallState.isMiniModeWorking = false
        FloatWindowManager.getInstance().detachView()
        CallState.state = 2
        CallState.webRtcData.reset()
        stopSelf()
    }

    override fun onDestroy() {
        EventBusHelper.unregister(this)
        handler.removeCallbacks(ticker)
        super.onDestroy()
    }
}
