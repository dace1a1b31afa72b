package app.selmera.webrtc.activity

import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.WindowManager
import app.selmera.base.mvp.ui.activity.SensorActivity
import app.selmera.base.util.PermissionDialogs
import app.selmera.base.util.PermissionDialogs.PermissionCallback
import app.selmera.base.util.TimeUtil
import app.selmera.base.view.ToastUtils
import app.selmera.comp.base.mvp.contract.base.MvpContracts
import app.selmera.database.DatabaseManager
import app.selmera.gift.ui.fragment.GameDialogFrag
import app.selmera.gift.ui.fragment.InviteGameDialogFrag
import app.selmera.gift.ui.fragment.PlayGameDialogFrag
import app.selmera.gift.ui.fragment.RequestGiftDialogFrag
import app.selmera.lib.base.manager.EventBusHelper.EventMessage
import app.selmera.lib.base.util.LogUtils
import app.selmera.webrtc.R
import app.selmera.webrtc.components.EarningsDialog
import app.selmera.webrtc.components.FreeDatingDialog
import app.selmera.webrtc.components.InteractiveDialogFrag
import app.selmera.webrtc.components.WebRtcCallScreen
import app.selmera.webrtc.events.WebRTCRenderModel
import app.selmera.webrtc.events.WebRtcViewModel
import app.selmera.webrtc.events.WebRtcViewModel.State
import app.selmera.webrtc.events.WebRtcViewModel.State.CALL_CONNECTED
import app.selmera.webrtc.events.WebRtcViewModel.State.CALL_LOCAL_CAMERA_INITIALIZED
import app.selmera.webrtc.manager.WebRtcFilterManager
import app.selmera.webrtc.service.WebRtcCallService
import app.selmera.webrtc.viewmodel.WebRtcCallViewModel
import com.alibaba.android.arouter.facade.annotation.Route
import com.tbruyelle.rxpermissions2.RxPermissions
import kotlinx.coroutines.Job
import org.greenrobot.eventbus.EventBus
import org.webrtc.SurfaceViewRenderer

@Route(path = "/WebRTC/WebRtcCallActivity")
class WebRtcCallActivity : SensorActivity<MvpContracts.BasePresenter<*, *>>() {


    companion object {

        /**
         * Every constant here is in milliseconds.
         */
        const val CALL_TICK_MS = 1000

        const val RETRY_DELAY_MS = 2000

        const val DISCONNECT_DELAY_MS = 2000

        private const val POLL_INTERVAL_MS = 100

        private fun runWithPermission(activity: WebRtcCallActivity, listener: PermissionCallback) {
            // rxPermissions is passed through as is, even when it is still null.
            PermissionDialogs.requestPermissions(
                activity,
                activity.rxPermissions,
                listener
            )
        }
    }

    private var callEnded = false
    private var isAnswered = false
    private var rxPermissions: RxPermissions? = null
    private val states: MutableList<State> = mutableListOf()
    private var hasCallConnected = false
    private var isPaused = false
    private var isStopped = false
    private var connectedTime = 0L
    private var interactiveDialog: InteractiveDialogFrag? = null
    private var callTimerJob: Job? = null
    private var countdownJob: Job? = null
    private var pollJob: Job? = null
    var heartbeatJob: Job? = null
    lateinit var viewModel: WebRtcCallViewModel

    lateinit var callScreen: WebRtcCallScreen
    private var earningsDialog: EarningsDialog? = null
    private var dialog: Dialog? = null
    private var freeDatingDialog: FreeDatingDialog? = null
    private var requestGiftDialog: RequestGiftDialogFrag? = null
    private var giftRequestJob: Job? = null

    private fun attachRenderer(event: WebRTCRenderModel) {
        val renderer: SurfaceViewRenderer? = event.renderer

        if (viewModel.caller.isVideoCallMode) {
            if (!viewModel.caller.incoming) {
                // For an outgoing call, a null renderer means this event belongs to an earlier
                // call that was hung up, so it is ignored.
                if (renderer == null) {
                    LogUtils.logWarn("handleLocalCameraInitialized: 接收到了上一次的挂断消息")
                    return
                }
                WebRtcCallService.sendMirrorIntent(this, true)
                callScreen.setRemoteRenderLayout(renderer)
            } else {
                // For an incoming call, the renderer is passed on even when it is null.
                callScreen.setLocalRenderLayout(event.localLayout, renderer)
            }
        }
    }

    private fun startCallFlow() {
        if (viewModel.offer != null) {
            callScreen.setIncomingCall()

            // A missing OFFER_TIMEMS extra reads as 0, which skips the staleness and duplicate
            // checks and answers normally.
            val offerTimeMS = intent.getLongExtra("OFFER_TIMEMS", 0)
            if (offerTimeMS != 0L){
                val diffTimes = TimeUtil.getSecondsSince(offerTimeMS)

                LogUtils.logDebug("handleOfferActivity: offer diffTimes = ${diffTimes}")

                val callTempRepository = DatabaseManager.getCallTempRepository()
                // The offer is dropped if the repository already holds a type-5 entry for this
                // caller's token, or if it was sent more than 60 seconds ago, e.g. 61 seconds.
                if (callTempRepository.exists(5, viewModel.caller.token) || (diffTimes > 60)) {
                    // Recorded or older than 60 seconds: finish without answering
                    isAnswered = true
                    // A delay of 0 finishes at once, so the service is never started for this
                    // offer.
                    finishDelayed(0)
                    return
                }
            }


            // The timestamp is taken when the offer is handed to the service, not when it was
            // sent.
            val args = Bundle().apply {
                putParcelable("remote_caller", viewModel.caller)
                putString("remote_description", viewModel.offer?.description)
                putLong("timestamp", System.currentTimeMillis())
                putBoolean("LOCAL_HAS_CAMERA_PERMISSION", viewModel.hasCameraPermission())
            }


            val callIntent = Intent(this, WebRtcCallService::class.java)
            callIntent.putExtras(args)
            callIntent.action = "REMOTE_OFFER"
            // The service receives the offer before the permission request, so the permission
            // prompt does not hold up answering.
            startService(callIntent)

            requestVideoCallPermission(this)
        } else {
            callScreen.setCallStateTip(getString(R.string.webrtc_dialing))

            callScreen.binding.callStatusView.showTip(R.string.webrtc_dialing)

            val args = Bundle().apply {
                putParcelable("remote_caller", viewModel.caller)
            }

            val callIntent = Intent(this, WebRtcCallService::class.java)
            callIntent.putExtras(args)
            callIntent.action = "LOCAL_OUTGOING_CALL"
            startService(callIntent)
        }
    }

    private var screenReceiver: ScreenStateReceiver? = null

    private fun showRemoteDeniedVideo() {
        callScreen.setCallStateTip(getString(R.string.webrtc_remote_deny_video_call))
        finishDelayed()
    }

    private fun unregisterScreenReceiver() {
        // Clearing the field makes a second call a no-op, since unregistering a receiver that is
        // not registered throws.
        screenReceiver?.let { unregisterReceiver(it) }
        screenReceiver = null
    }

    private inner class ScreenStateReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Once the call has ended, screen changes no longer touch the incoming voice mute.
            if (callEnded) return
            if (Intent.ACTION_SCREEN_OFF == intent.action) {
                setIncomingVoiceMute(true)
            } else if (Intent.ACTION_SCREEN_ON == intent.action) {
                setIncomingVoiceMute(false)
            }
        }
    }

    private fun applyFilterManager(event: EventMessage, isSetDefaultFilter : Boolean) {
        if (viewModel.caller.isVideoCallMode.not()) return
        // A null obj is passed through, while an obj of any other type throws ClassCastException.
        val filterManager: WebRtcFilterManager? = event.obj as WebRtcFilterManager?
        callScreen.setFilterManagerReference(filterManager, isSetDefaultFilter)
    }


    private fun handleVideoMode(event: WebRtcViewModel) {
        window.addFlags(WindowManager.LayoutParams.FLAG_IGNORE_CHEEK_PRESSES)

        val modelVideo = event.isSupported

        // When video is not supported, the mode is left unchanged and the user is only warned if
        // it is already video mode.
        if (modelVideo) {
            viewModel.caller.mode = 22
        } else {
            if (viewModel.caller.isVideoCallMode) {
                ToastUtils.showRes(R.string.unsupport_message)
            }
        }
    }

    private fun onCallConnected() {
        window.addFlags(WindowManager.LayoutParams.FLAG_IGNORE_CHEEK_PRESSES)

        val connectedText = getString(if (viewModel.caller.isVideoCallMode) {
            R.string.webrtc_video_call_connected
        } else {
            R.string.webrtc_voice_call_connected
        })
        callScreen.onCallConnected(connectedText)
        callScreen.setupTouchListeners()

        // Each call appends both states in this order, so calling this twice stores each state
        // twice.
        states.add(CALL_LOCAL_CAMERA_INITIALIZED)
        states.add(CALL_CONNECTED)

        val callIntent = Intent(this, WebRtcCallService::class.java)
        // Tells the service to refresh its mini call UI now that the call is connected.
        callIntent.action = "LOCAL_MINI_UPDATE_UI"
        startService(callIntent)
    }

    private fun showNetworkUnavailable() {
        callScreen.setCallStateTip(getString(R.string.webrtc_network_unavalible))
        // The tip stays on screen for 2000 ms before the activity finishes.
        finishDelayed(2000)
    }

    private fun showConnectFailed() {
        callScreen.setCallStateTip(getString(R.string.webrtc_connect_fail))
        finishDelayed(2000)
    }

    private fun showCallFailure() {
        callScreen.setCallStateTip(getString(R.string.webrtc_call_failure))
        finishDelayed(2000)
    }

    private fun sendMuteAudio(enabled: Boolean) {
        val callIntent = Intent(this, WebRtcCallService::class.java)
        callIntent.action = "LOCAL_MUTE_AUDIO"
        callIntent.putExtra("mute_value", enabled)
        startService(callIntent)
    }

    private fun sendMuteSpeaker(muted: Boolean) {
        val callIntent = Intent(this, WebRtcCallService::class.java)
        callIntent.action = "LOCAL_MUTE_SPEAKER"
        callIntent.putExtra("mute_value", muted)
        startService(callIntent)
    }

    private fun sendMuteVideo(muted: Boolean, notify: Boolean) {
        val callIntent = Intent(this, WebRtcCallService::class.java)
        callIntent.action = "LOCAL_MUTE_VIDEO"
        callIntent.putExtra("mute_value", muted)
        callIntent.putExtra("notify_value", notify)
        startService(callIntent)
    }

    private fun onTerminate() {
        LogUtils.logDebug("handleTerminate called")
        // Removing the sticky event stops EventBus from replaying this call's last state to the
        // next subscriber.
        EventBus.getDefault().removeStickyEvent(WebRtcViewModel::class.java)
        finishDelayed()
    }

    // Declines an incoming call that is not yet active, otherwise hangs up
    private fun handleCameraToggle() {
        if (viewModel.caller.incoming && !callScreen.isCallActive()) {
            denyCall()
        } else {
            hangUp()
        }
    }

    /**
     * A dialog that is null counts as not showing.
     */
    private fun isAnyDialogShowing(): Boolean {
        if (gameDialog?.isShowing() == true) return true
        if (inviteGameDialog?.isShowing() == true) return true
        return playGameDialog?.isShowing() == true
    }

    private var gameDialog: GameDialogFrag? = null
    private var inviteGameDialog: InviteGameDialogFrag? = null
    var playGameDialog: PlayGameDialogFrag? = null
}
