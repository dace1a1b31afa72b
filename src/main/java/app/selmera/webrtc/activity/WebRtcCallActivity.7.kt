package app.selmera.webrtc.activity

import agency.AgencyRouter
import android.Manifest
import android.annotation.SuppressLint
import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.media.AudioManager
import android.os.Bundle
import android.os.Handler
import android.view.Window
import android.view.WindowManager
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import app.selmera.base.manager.OfflineCallManager
import app.selmera.base.mvp.ui.activity.SensorActivity
import app.selmera.base.util.PermissionDialogs
import app.selmera.base.util.SystemUiUtil
import app.selmera.comp.base.mvp.contract.base.MvpContracts
import app.selmera.comp.base.util.CallState
import app.selmera.gift.ui.fragment.PlayGameDialogFrag
import app.selmera.gift.ui.fragment.RequestGiftDialogFrag
import app.selmera.gift.ui.manager.GameManager
import app.selmera.lib.base.manager.EventBusHelper
import app.selmera.lib.base.util.LogUtils
import app.selmera.lib_agency.work.AgencyWorkerRouter
import app.selmera.media.video.manager.FloatWindowManager
import app.selmera.umeng.lib.util.UmengAnalysisHelper
import app.selmera.webrtc.R
import app.selmera.webrtc.components.EarningsDialog
import app.selmera.webrtc.components.FreeDatingDialog
import app.selmera.webrtc.components.WebRtcCallScreen
import app.selmera.webrtc.service.WebRtcCallService
import app.selmera.webrtc.service.call.service.WebRtcCallServiceHelper
import app.selmera.webrtc.viewmodel.WebRtcCallViewModel
import com.alibaba.android.arouter.facade.annotation.Route
import com.syralia.ext.bindClick
import com.syralia.ext.makeInvisible
import com.tbruyelle.rxpermissions2.Permission
import com.tbruyelle.rxpermissions2.RxPermissions
import kotlinx.coroutines.Job
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Route(path = "/WebRTC/WebRtcCallActivity")
class WebRtcCallActivity : SensorActivity<MvpContracts.BasePresenter2<*, *>>() {
    private var earningsDialog: EarningsDialog? = null
    private var playGameDialog: PlayGameDialogFrag? = null

    private lateinit var viewModel: WebRtcCallViewModel

    private lateinit var callScreen: WebRtcCallScreen
    private var dialog: Dialog? = null
    private var freeDatingDialog: FreeDatingDialog? = null
    private var requestGiftDialog: RequestGiftDialogFrag? = null
    private var callStartTime: Long = 0
    private var rxPermissions: RxPermissions? = null
    private var callEnded = false
    private var cameraDenied = false
    private var hasCallConnected = false
    private var inBackground = false
    private var delayedFinishJob: Job? = null
    private var freeDatingTipJob: Job? = null
    private var callTimeoutJob: Job? = null

    override fun getPageType(): Int {
        return R.layout.webrtc_call_activity
    }

    /**
     * Reads the lateinit viewModel, so it must not be called before onCreate assigns it.
     */
    override fun isSensorDisabled(): Boolean = viewModel.caller.isVideoCallMode

    override fun initView(savedInstanceState: Bundle?) {
        SystemUiUtil.setStatusBarColorRes(activity, R.color.base_transparent)
        SystemUiUtil.setVisibleStatusBarUi(activity)
        EventBusHelper.postEvent(105)
        rxPermissions = RxPermissions(this@WebRtcCallActivity)
        initializeResources()
        callScreen.bindCaller(viewModel.caller)
        initAnswerView()
        // The tag is the call id with a leading dash, e.g. call id 42 gives "-42".
        AgencyWorkerRouter.enqueueContactWorkWithTags(null, "-${viewModel.caller.callId}", "worker_param_use_event")
        // Hardware volume keys change the voice-call stream while this screen is in front.
        volumeControlStream = AudioManager.STREAM_VOICE_CALL

        viewModel.interactiveList.observe(this) { list -> onGiftListChanged(list) }

        // A resumed screen rejoins a call that is already connected: the timer runs hidden, and
        // the connected state is restored instead of starting a new call flow.
        if (intent.getBooleanExtra("RESUME_ACTIVITY", false)) {
            callScreen.binding.cTimer.makeInvisible()
            callScreen.binding.cTimer.start()
            onCallConnected()
            if (viewModel.caller.isVideoCallMode) {
                callScreen.setBannerVisible(true)
            }
            callScreen.updateFreeTimeVisibility()
            callScreen.notifyCostVisibility(false)
            viewModel.loadInteractive()
            if (viewModel.canShowDatingGmTip()) {
                // Counts down only what is left; e.g. goodsTip 60 and durationCounter 45 start the
                // badge at 15.
                callScreen.binding.badgeView.startCountdown(WebRtcCallServiceHelper.goodsTip - WebRtcCallService.durationCounter)
            }
            callScreen.updateSwitchCameraVisibility()
            // Queued on the UI thread, so it runs after initView returns.
            callScreen.post { refreshGames() }
        } else {
            WebRtcCallViewModel.callFlag = true
            startCallFlow()
            if (viewModel.caller.isVideoCallMode && !viewModel.caller.incoming) {
                callScreen.setBannerVisible(true)
            }
            callScreen.notifyCostVisibility(true)
            updateIncomingUi(true)
        }

        updateEarningsAndPrice()

        callScreen.setFreeTimeTip()

        bindClick(callScreen.binding.llaInteractive) { showInteractiveDialog() }
        callScreen.binding.btnTmGift.isSelected = WebRtcCallViewModel.callFlag

        callScreen.updateExpandButtons()

        delayOpenRemoteCamera()

        loadCameraAvatar()
        initGiftTipView()
        bindClick(callScreen.binding.btnTmRequest) {
            if (!WebRtcCallServiceHelper.isStatEnabled) {
                showToast(R.string.webrtc_gift_request_tip_use)
                return@bindClick
            }
            if (GameManager.isSending()) {
                showToast(R.string.webrtc_game_not_allow_gift)
                return@bindClick
            }
            showRequestGiftDialog()
        }
        bindClick(callScreen.binding.llaAgency) {
            AgencyRouter.openWithCallback(supportFragmentManager, viewModel.caller.callId, null)
        }
        viewModel.giftSent.observe(this) { b: Boolean? -> onGiftRequestResult(b) }
        viewModel.loadRandomGiftData()

        initGame()
    }

    // Asks for the floating-window permission and leaves the call screen once it is granted.
    fun startVideoManager() {
        if (hasCallConnected) {
            return
        }

        val manager = FloatWindowManager.getInstance()
        // Marked active before the request so the state holds while the user decides; denial
        // clears it again.
        CallState.isActive = true
        OfflineCallManager.getInstance().setPendingMessage(null)

        manager.requestPermission(object : FloatWindowManager.PermissionCallback {
            @SuppressLint("ClickableViewAccessibility")
            override fun onGranted() {
                hasCallConnected = true
                finishDelayed(0)
            }

            override fun onDenied() {
                hasCallConnected = false
                CallState.isActive = false
            }
        })
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCallStateOffhook(message: EventBusHelper.EventMessage) {
        // Only event key 31 is handled; after the call ends, repeated events are ignored.
        if (message.key != 31) return
        if (callEnded) return
        // An incoming call that was never answered is declined rather than hung up.
        if (viewModel.caller.incoming) {
            if (!callScreen.isCallActive) {
                denyCall()
                return
            }
        }
        hangUp()
    }

    /**
     * viewModel is assigned and the intent handled before super.onCreate, so anything that base
     * call reads, such as isSensorDisabled, finds the lateinit property set instead of throwing.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        EventBusHelper.postEvent(8034)
        viewModel = ViewModelProvider(this).get(WebRtcCallViewModel::class.java)
        window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // Android requires window features to be requested before any content view is set, so this
        // must stay ahead of super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        registerScreenReceiver()
        viewModel.handleIntent(intent)
        refreshCallPermissions()
        super.onCreate(savedInstanceState)
    }

    companion object {
        const val CALL_TICK_MS = 1000
    }

    private inner class ScreenStateReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Screen changes after the call ends do not send commands to the service.
            if (callEnded) return
            when (intent.action) {
                Intent.ACTION_SCREEN_OFF -> setIncomingVoiceMute(true)
                Intent.ACTION_SCREEN_ON -> setIncomingVoiceMute(false)
            }
        }
    }

    private fun setIncomingVoiceMute(mute: Boolean) {
        // The mute state reaches the service as a start command whose action and
        // "mute_incoming_voice" extra the service reads.
        val intent = Intent(this, WebRtcCallService::class.java).apply {
            action = "LOCAL_MUTE_INCOMING_VOICE"
            putExtras(Bundle().apply { putBoolean("mute_incoming_voice", mute) })
        }
        startService(intent)
    }

    private fun requestCallPermission(context: Context) {
        val listener = object : PermissionDialogs.PermissionCallback {
            override fun onPermissionGranted(permission: Permission) {
                // The timeout flag is set before connecting on every path that reaches
                // startConnecting.
                viewModel.setTimeoutFlag(true)
                startConnecting()
            }

            override fun onPermissionDenied() {
                denyCall()
                UmengAnalysisHelper.trackAnswerCall(false)
            }
        }
        // Voice calls need only RECORD_AUDIO; here video calls check only CAMERA.
        if (viewModel.caller.isVoiceCallMode) {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                PermissionDialogs.requestAudioPermissions(this, rxPermissions, listener)
            } else {
                viewModel.setTimeoutFlag(true)
                startConnecting()
            }
        } else if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            // Once requestVideoCallPermission has recorded a refusal, no camera prompt is shown
            // again, and connecting does not start.
            if (!cameraDenied) {
                PermissionDialogs.requestCameraPermissions(this, rxPermissions, listener)
            }
        } else {
            viewModel.setTimeoutFlag(true)
            startConnecting()
        }
    }

    private fun flipCamera() {
        val flipIntent = Intent(this, WebRtcCallService::class.java).apply { action = "LOCAL_FLIP_CAMERA" }
        startService(flipIntent)
    }

    private fun requestVideoCallPermission(context: Context) {
        val listener = object : PermissionDialogs.PermissionCallback {
            override fun onPermissionGranted(permission: Permission) {
                LogUtils.logDebug("startVideoCallPermissionCheck onRequestSuccess: ")
                viewModel.setTimeoutFlag(true)
                // The camera-open command is sent only in video mode, even though the audio path
                // uses the same listener.
                if (viewModel.caller.isVideoCallMode) {
                    val intent = Intent(this@WebRtcCallActivity, WebRtcCallService::class.java).apply {
                        action = "LOCAL_OPEN_CAMERA"
                    }
                    startService(intent)
                }
            }

            override fun onPermissionDenied() {
                // Recording the refusal stops requestCallPermission from prompting for the camera
                // again.
                cameraDenied = true
                denyCall()
            }
        }
        // Video needs both RECORD_AUDIO and CAMERA, and voice needs RECORD_AUDIO; when these are
        // already granted, nothing is sent, including no LOCAL_OPEN_CAMERA.
        if (viewModel.caller.isVideoCallMode) {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                // The prompt is posted to the main looper and shown after 500 ms.
                Handler(mainLooper).postDelayed({
                    PermissionDialogs.requestCameraPermissions(this@WebRtcCallActivity, rxPermissions, listener)
                }, 500L)
            }
        } else if (ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            Handler(mainLooper).postDelayed({
                PermissionDialogs.requestAudioPermissions(this@WebRtcCallActivity, rxPermissions, listener)
            }, 500L)
        }
    }

}
