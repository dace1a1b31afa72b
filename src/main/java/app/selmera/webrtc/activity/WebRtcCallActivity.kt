/*
 * Runs the full-screen one-to-one WebRTC call screen: it starts an outgoing call or answers an
 * incoming offer by sending action intents to WebRtcCallService, then reacts to call-state, render
 * and app events delivered through EventBus. WebRtcCallViewModel holds the caller and the
 * permission and retry flags, while WebRtcCallScreen owns the views; the activity wires buttons,
 * permission prompts, gift, game and earnings dialogs around both. Sticky events are removed once
 * handled, and the `states` list drops repeats of call states already processed. The first call to
 * finishDelayed sets `callEnded`, after which most handlers ignore late events until the activity
 * closes. onDestroy tells the service how the screen was left and dismisses every dialog it still
 * holds.
 */
package app.selmera.webrtc.activity

import agency.AgencyRouter
import android.Manifest
import android.annotation.SuppressLint
import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.graphics.drawable.AnimationDrawable
import android.media.AudioManager
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.util.Pair
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.selmera.base.BaseApplication
import app.selmera.base.manager.ForegroundChecker
import app.selmera.base.manager.LocaleManager
import app.selmera.base.manager.NotificationHelper
import app.selmera.base.manager.OfflineCallManager
import app.selmera.base.mvp.ui.activity.SensorActivity
import app.selmera.base.mvp.ui.component.CommonDialog
import app.selmera.base.util.DeviceUtil
import app.selmera.base.util.PermissionDialogs
import app.selmera.base.util.PermissionDialogs.PermissionCallback
import app.selmera.base.util.SpanUtils
import app.selmera.base.util.SystemUiUtil
import app.selmera.base.util.TimeUtil
import app.selmera.base.view.DialogViewGenerator
import app.selmera.base.view.ToastUtils
import app.selmera.base.view.loadWithType
import app.selmera.comp.base.mvp.contract.base.MvpContracts
import app.selmera.comp.base.util.CallState
import app.selmera.comp.base.util.ResourceUtil
import app.selmera.comp.base.util.ScreenUtil2
import app.selmera.database.DatabaseManager
import app.selmera.database.bean.User
import app.selmera.database.bean.UserMessage
import app.selmera.gift.ui.fragment.GameDialogFrag
import app.selmera.gift.ui.fragment.InviteGameDialogFrag
import app.selmera.gift.ui.fragment.PlayGameDialogFrag
import app.selmera.gift.ui.fragment.RequestGiftDialogFrag
import app.selmera.gift.ui.manager.GameManager
import app.selmera.lib.base.manager.EventBusHelper
import app.selmera.lib.base.manager.EventBusHelper.EventMessage
import app.selmera.lib.base.util.GsonUtils
import app.selmera.lib.base.util.LogUtils
import app.selmera.lib.base.util.SerialCopyUtils
import app.selmera.lib.base.view.IndicatorView
import app.selmera.lib.message.bean.GiftName
import app.selmera.lib.message.bean.message.GiftMessage
import app.selmera.lib.message.bean.message.PhoneGameMessage
import app.selmera.lib.message.bean.notice.MessageNotice
import app.selmera.lib.ringtone.manager.RingtoneManager2
import app.selmera.lib_agency.RouteNavigator
import app.selmera.lib_agency.work.AgencyWorkerRouter
import app.selmera.media.video.manager.FloatWindowManager
import app.selmera.umeng.lib.util.UmengAnalysisHelper
import app.selmera.webrtc.R
import app.selmera.webrtc.audio.WebRTCRingtone
import app.selmera.webrtc.bean.GiftRecord
import app.selmera.webrtc.bean.GoodsTipData
import app.selmera.webrtc.components.EarningsDialog
import app.selmera.webrtc.components.FreeDatingDialog
import app.selmera.webrtc.components.InteractiveDialogFrag
import app.selmera.webrtc.components.WebRtcCallScreen
import app.selmera.webrtc.events.WebRTCRenderModel
import app.selmera.webrtc.events.WebRtcUINotifyModel
import app.selmera.webrtc.events.WebRtcViewModel
import app.selmera.webrtc.events.WebRtcViewModel.State
import app.selmera.webrtc.events.WebRtcViewModel.State.*
import app.selmera.webrtc.events.WebRtcViewModel.State.CALL_CONNECTED
import app.selmera.webrtc.events.WebRtcViewModel.State.CALL_LOCAL_CAMERA_INITIALIZED
import app.selmera.webrtc.manager.CameraEffectController
import app.selmera.webrtc.service.WebRtcCallService
import app.selmera.webrtc.service.call.service.WebRtcCallServiceHelper
import app.selmera.webrtc.util.CallUtils
import app.selmera.webrtc.viewmodel.WebRtcCallViewModel
import app.selmera.webrtc.widget.GiftMsgView
import com.alibaba.android.arouter.facade.annotation.Route
import com.google.gson.JsonObject
import com.syralia.ext.bindClick
import com.syralia.ext.isNotNullOrBlank
import com.syralia.ext.isNullOrBlank
import com.syralia.ext.makeGone
import com.syralia.ext.makeInvisible
import com.syralia.ext.makeVisible
import com.syralia.ext.setCompoundDrawableIds
import com.syralia.ext.setVisibleOrGone
import com.syralia.ext.setVisibleOrInvisible
import com.syralia.utils.ResourceLoader
import com.tbruyelle.rxpermissions2.Permission
import com.tbruyelle.rxpermissions2.RxPermissions
import h.isAgency
import h.isRestricted
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.libpag.PAGView
import org.webrtc.SurfaceViewRenderer

/**
 * Registered with ARouter under this path, so other modules open the call screen by route string
 * rather than by class reference.
 */
@Route(path = "/WebRTC/WebRtcCallActivity")
class WebRtcCallActivity : SensorActivity<MvpContracts.BasePresenter2<*, *>>() {

    /**
     * Static helpers that take the activity as an explicit argument instead of using the instance
     * receiver.
     */
    companion object {

        /**
         * Public millisecond intervals, typed Int like the delays that finishDelayed accepts.
         */
        const val CALL_TICK_MS = 1000

        const val RETRY_DELAY_MS = 2000

        const val DISCONNECT_DELAY_MS = 2000

        private const val POLL_INTERVAL_MS = 100

        /**
         * Asks for camera permission through PermissionDialogs with the activity's RxPermissions;
         * that field is only assigned in initView, so before then null is passed.
         */
        private fun runWithPermission(activity: WebRtcCallActivity, listener: PermissionCallback) {
            PermissionDialogs.requestCamera(
                activity,
                activity.rxPermissions,
                listener
            )
        }
        @JvmStatic
        private fun adjustIndicator(callActivity: WebRtcCallActivity) {
            // Centres the game tip arrow vertically; it reads the measured height, so it must run
            // after layout. Height 41 and indicator height 16 give 41/2 = 20, minus 8, an offset
            // of 12.
            val binding = callActivity.callScreen.binding
            binding.gameTipView.indicatorOffset =
                (binding.gameTipView.height / 2).toFloat() - binding.gameTipView.indicatorHeight / 2
            binding.gameTipView.invalidate()
        }

        @JvmStatic
        private fun onShowPlayGame(callActivity: WebRtcCallActivity) {
            callActivity.showPlayGameDialog()
        }

        /**
         * Observer target for the view model's interactive list: it refreshes the interactive
         * button and tells the gift tip whether any interactive entries exist, so an empty list
         * hides that option.
         */
        @JvmStatic
        private fun onGiftListChanged(callActivity: WebRtcCallActivity, list: List<*>) {
            callActivity.loadAvatar()
            callActivity.callScreen.binding.giftTipView.updateInteractiveVisibility(list.isNotEmpty())
        }

        /**
         * Takes the game message GameManager has held back and acts on it only if its callUuid
         * equals this call's token. Status open shows the play dialog, close dismisses the game
         * picker, and any other status is ignored.
         */
        @JvmStatic
        private fun refreshGames(callActivity: WebRtcCallActivity) {
            GameManager.consumePendingMessage { msg ->
                if (msg.messageBody.callUuid != callActivity.viewModel.caller.token) return@consumePendingMessage
                when (msg.messageBody.status) {
                    GameManager.STATUS_OPEN -> onShowPlayGame(callActivity)
                    GameManager.STATUS_CLOSE -> callActivity.dismissGameDialog()
                }
            }
        }

        /**
         * Runs for each giftSent value; false or null does nothing. On true it closes the request
         * dialog, shows the confirmation toast and records the time through
         * WebRtcCallServiceHelper.updateLastCallTime.
         */
        @JvmStatic
        private fun onGiftRequestResult(callActivity: WebRtcCallActivity, userRdbCache: Boolean) {
            if (!userRdbCache) return
            callActivity.requestGiftDialog?.dismissAllowingStateLoss()
            callActivity.showToast(R.string.webrtc_gift_request_tip)
            WebRtcCallServiceHelper.updateLastCallTime()
        }
        /**
         * Puts the dating tip above the answer view; `tip.height` is read after layout, so callers
         * post this.
         */
        private fun adjustDatingTipMargin(activity: WebRtcCallActivity) {
            val tip: View = activity.callScreen.binding.webrtcDatingTipContainer

            // 获取视图当前的布局参数
            val layoutParams = tip.layoutParams as ConstraintLayout.LayoutParams

            // 获取目标顶部Y坐标 (contentY)
            val contentY: Int = activity.callScreen.binding.answerView.getContentY()

            // 计算新的 TopMargin
            // 公式：新的 Margin = 目标 contentY - 当前控件的高度 - 固定的偏移量
            val newMargin: Int = contentY - tip.height - SpanUtils.dpToPx(50)

            // 设置新的 Top Margin
            layoutParams.topMargin = newMargin

            // 重新设置布局参数以应用更改
            tip.layoutParams = layoutParams
        }
    }

    /**
     * Set once, by the first finishDelayed call. After that, further finish requests, the screen
     * receiver and most event handlers return without acting.
     */
    private var callEnded = false

    /**
     * When true, onDestroy skips sending LOCAL_ACTIVITY_FINISH. It is set when a stale or already
     * recorded offer is dropped and when the service reports it was destroyed (key 8011).
     */
    private var isAnswered = false

    /**
     * Created in initView and shared by every permission prompt in this class.
     */
    private var rxPermissions: RxPermissions? = null

    /**
     * Call states already handled. The WebRtcViewModel handler returns at once for any state in
     * this list, and the no-argument onCallConnected pre-adds the camera-initialized and connected
     * states so later deliveries of them are skipped.
     */
    private val states: MutableList<State> = mutableListOf()

    /**
     * Set true when the call moves to the floating window, either on the overlay grant or when the
     * app goes to the background during an active call. It blocks re-entry into startVideoManager
     * and makes onPause and onDestroy skip the missed-call and finish handling.
     */
    private var hasCallConnected = false

    private var isPaused = false

    private var isStopped = false

    private var connectedTime = 0L

    private var interactiveDialog: InteractiveDialogFrag? = null

    private var callTimerJob: Job? = null

    private var countdownJob: Job? = null

    private var pollJob: Job? = null

    var heartbeatJob: Job? = null

    /**
     * Obtained in onCreate before super.onCreate, so initView and the overrides that read the
     * caller find it ready.
     */
    lateinit var viewModel: WebRtcCallViewModel

    /**
     * Assigned in initializeResources by findViewById. Being lateinit, any read before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var callScreen: WebRtcCallScreen

    private var earningsDialog: EarningsDialog? = null

    private var dialog: Dialog? = null

    private var freeDatingDialog: FreeDatingDialog? = null

    private var requestGiftDialog: RequestGiftDialogFrag? = null

    private var giftRequestJob: Job? = null

    /**
     * Only video calls attach a renderer. On the calling side a null renderer is logged and
     * dropped as a leftover from an earlier hangup; otherwise a mirror intent is sent and the
     * renderer goes into the remote layout. On the receiving side it goes into the local layout
     * given by the event.
     */
    private fun attachRenderer(event: WebRTCRenderModel) {
        val renderer: SurfaceViewRenderer? = event.renderer

        if (viewModel.caller.isVideoCallMode()) {
            if (!viewModel.caller.getIncoming()) {
                if (renderer == null) {
                    LogUtils.logWarning("handleLocalCameraInitialized: 接收到了上一次的挂断消息")
                    return
                }
                WebRtcCallService.sendMirrorIntent(this, true)
                callScreen.setRemoteRenderLayout(renderer)
            } else {
                callScreen.setLocalRenderLayout(event.localLayout, renderer)
            }
        }
    }

    /**
     * Chooses the direction by whether the view model parsed an offer: with one, this side is
     * receiving and answers through REMOTE_OFFER; without one, it places an outgoing call through
     * LOCAL_OUTGOING_CALL.
     */
    private fun startCallFlow() {
        if (viewModel.offer != null) {
            callScreen.setIncomingCall()

            // A missing extra reads as 0, and then the age and duplicate check below is skipped
            // entirely.
            val offerTimeMS = intent.getLongExtra("OFFER_TIMEMS", 0)
            if (offerTimeMS != 0L){
                val diffTimes = TimeUtil.getSecondsSince(offerTimeMS)

                LogUtils.logDebug("handleOfferActivity: offer diffTimes = ${diffTimes}")

                val callTempRepository = DatabaseManager.getCallTempRepository()
                // Example: an offer sent 75 s ago gives diffTimes 75 > 60, so the screen closes at
                // once. isAnswered is set first so onDestroy does not also send
                // LOCAL_ACTIVITY_FINISH for it.
                if (callTempRepository.exists(5, viewModel.caller.token) || (diffTimes > 60)) {
                    // Recorded or older than 60 seconds: finish without answering
                    isAnswered = true
                    finishDelayed(0)
                    return
                }
            }


            // The service receives the caller, the offer's session description, the current time
            // and whether camera permission is already held.
            val args = Bundle().apply {
                putParcelable("remote_caller", viewModel.caller)
                putString("remote_description", viewModel.offer?.description)
                putLong("timestamp", System.currentTimeMillis())
                putBoolean("LOCAL_HAS_CAMERA_PERMISSION", viewModel.hasCameraPermission())
            }


            val callIntent = Intent(this, WebRtcCallService::class.java)
            callIntent.putExtras(args)
            callIntent.action = "REMOTE_OFFER"
            startService(callIntent)

            // The permission prompt is only queued here; requestVideoCallPermission posts it 500
            // ms later, after the service has the offer.
            requestVideoCallPermission(this)
        } else {
            // Outgoing call: the dialing text is shown in both the state tip and the answer view.
            callScreen.setCallStateTip(getString(R.string.webrtc_dialing))

            callScreen.binding.answerView.setStatusText(R.string.webrtc_dialing)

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

    /**
     * Handles RECIPIENT_UNAVAILABLE: shows the refusal text and closes after the default 1 s.
     */
    private fun showRemoteDeniedVideo() {
        callScreen.setCallStateTip(getString(R.string.webrtc_remote_deny_video_call))
        finishDelayed()
    }

    /**
     * Unregisters only a receiver this class registered and then clears the field, because
     * unregisterReceiver throws IllegalArgumentException for one that is not registered.
     */
    private fun unregisterScreenReceiver() {
        screenReceiver?.let { unregisterReceiver(it) }
        screenReceiver = null
    }

    /**
     * Mutes incoming voice while the screen is off and unmutes it when the screen turns on. Once
     * the call has ended, both broadcasts are ignored.
     */
    private inner class ScreenStateReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (callEnded) return
            if (Intent.ACTION_SCREEN_OFF == intent.action) {
                setIncomingVoiceMute(true)
            } else if (Intent.ACTION_SCREEN_ON == intent.action) {
                setIncomingVoiceMute(false)
            }
        }
    }

    /**
     * Voice calls ignore filter events. `event.obj` is cast to CameraEffectController, so an
     * object of any other type throws ClassCastException. The creation event (8015) passes true to
     * apply the default filter; the resume event (8016) passes false.
     */
    private fun applyFilterManager(event: EventMessage, isSetDefaultFilter : Boolean) {
        if (viewModel.caller.isVideoCallMode().not()) return
        val filterManager: CameraEffectController? = event.obj as CameraEffectController?
        callScreen.setFilterManagerReference(filterManager, isSetDefaultFilter)
    }

    /**
     * Applies a remote mode switch: a supported switch sets mode 22. An unsupported one shows a
     * toast only if the call is still in video mode; the caller then sets mode 21 itself.
     */
    private fun handleVideoMode(event: WebRtcViewModel) {
        window.addFlags(WindowManager.LayoutParams.FLAG_IGNORE_CHEEK_PRESSES)

        val modelVideo = event.isSupported

        if (modelVideo) {
            viewModel.caller.mode = 22
        } else {
            if (viewModel.caller.isVideoCallMode()) {
                ToastUtils.showRes(R.string.unsupport_message)
            }
        }
    }

    /**
     * Used when the activity is reopened for an already running call. The two states are pre-added
     * so replayed camera-initialized and connected events are ignored, and LOCAL_MINI_UPDATE_UI is
     * sent to the service.
     */
    private fun onCallConnected() {
        window.addFlags(WindowManager.LayoutParams.FLAG_IGNORE_CHEEK_PRESSES)

        val connectedText = getString(if (viewModel.caller.isVideoCallMode()) {
            R.string.webrtc_video_call_connected
        } else {
            R.string.webrtc_voice_call_connected
        })
        callScreen.onCallConnected(connectedText)
        callScreen.setupTouchListeners()

        states.add(CALL_LOCAL_CAMERA_INITIALIZED)
        states.add(CALL_CONNECTED)

        val callIntent = Intent(this, WebRtcCallService::class.java)
        callIntent.action = "LOCAL_MINI_UPDATE_UI"
        startService(callIntent)
    }

    /**
     * Each failure tip stays on screen for 2 s before the activity closes.
     */
    private fun showNetworkUnavailable() {
        callScreen.setCallStateTip(getString(R.string.webrtc_network_unavalible))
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

    /**
     * The flag is sent to the service as `mute_value`; true asks for the microphone to be muted.
     */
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

    /**
     * Besides the mute flag, `notify_value` is passed on to the service.
     */
    private fun sendMuteVideo(muted: Boolean, notify: Boolean) {
        val callIntent = Intent(this, WebRtcCallService::class.java)
        callIntent.action = "LOCAL_MUTE_VIDEO"
        callIntent.putExtra("mute_value", muted)
        callIntent.putExtra("notify_value", notify)
        startService(callIntent)
    }

    /**
     * Removes the sticky call-state event so a later subscriber is not handed this final state,
     * then closes after the default 1 s.
     */
    private fun onTerminate() {
        LogUtils.logDebug("handleTerminate called")
        EventBus.getDefault().removeStickyEvent(WebRtcViewModel::class.java)
        finishDelayed()
    }

    // Declines an incoming call that is not yet active, otherwise hangs up
    private fun handleCameraToggle() {
        if (viewModel.caller.getIncoming() && !callScreen.isCallActive()) {
            denyCall()
        } else {
            hangUp()
        }
    }

    /**
     * True when the game picker, the invite or the play dialog is showing; gift tips stay hidden
     * while this holds.
     */
    private fun isAnyDialogShowing(): Boolean {
        if (gameDialog?.isDialogShowing() == true) return true
        if (inviteGameDialog?.dialog?.isShowing == true) return true
        return playGameDialog?.isDialogShowing() == true
    }

    /**
     * At most one game picker, invite dialog and play dialog are held at a time; each show method
     * dismisses the previous instance before replacing it.
     */
    private var gameDialog: GameDialogFrag? = null

    private var inviteGameDialog: InviteGameDialogFrag? = null

    var playGameDialog: PlayGameDialogFrag? = null

    /**
     * Set when camera permission is refused during the incoming offer; requestCallPermission then
     * no longer prompts for the camera.
     */
    private var cameraDenied = false

    private var autoHangupJob: Job? = null

    /**
     * Wires the answer and hang-up buttons and styles the end-call tip. Answering a video call on
     * mobile data without Wi-Fi first asks for confirmation: continue goes on to the permission
     * check, cancel declines the call.
     */
    private fun initAnswerView() {
        val answerClick: (View) -> Unit = {
            if (
                viewModel.caller.isVideoCallMode() &&
                DeviceUtil.isNetworkConnected(BaseApplication.getContext()) && !DeviceUtil.isWifiConnected()
            ) {
                CommonDialog(this)
                    .setMessage(getString(R.string.webrtc_in_the_mobile_network_enviroment))
                    .setPositiveButton(getString(R.string.webrtc_continue)) { requestCallPermission(this) }
                    .setNegativeButton {
                        denyCall()
                    }
                    .show()
            } else {
                requestCallPermission(this)
            }
        }
        // When the dating minimum-time rule applies, the view model decides whether to show a
        // hangup tip and calls disableHangup when allowed. The countdown starts from the remaining
        // seconds; minimum 60 with a counter of 20 starts at 40.
        val hangupClick: (View) -> Unit = {
            if (viewModel.canShowDatingGmTip()) {
                viewModel.checkHangupTip { disableHangup() }
                callScreen.binding.tvHangup.startCountDown(WebRtcCallServiceHelper.getMinCount() - WebRtcCallService.durationCounter)
            } else {
                disableHangup()
            }
        }
        callScreen.binding.tvHangup.bindClick(hangupClick)
        val answerView = callScreen.binding.answerView
        answerView.setAnimationVisible(viewModel.caller.getIncoming())
        callScreen.binding.answerView.setOnClickHangup(hangupClick)
        callScreen.binding.answerView.setOnClickAnswer(answerClick)
        // Users who earn from the call never see the cost, whatever the screen asks for.
        callScreen.onShowHideCost = { showCost ->
            if (viewModel.caller.isLoginUserEarnings()) {
                callScreen.binding.answerView.setCostVisible(false)
            } else {
                callScreen.binding.answerView.setCostVisible(showCost)
            }
        }
        callScreen.binding.endCallTipView.apply {
            this.style = 3
            this.radius = SpanUtils.dpToPx(10).toFloat()
            this.indicatorHeight = SpanUtils.dpToPx(8).toFloat()
            indicatorColor = ResourceUtil.getColor2(R.color.base_transparent_cc)
        }
        // Posted because the tip's height is zero until it has been laid out.
        callScreen.binding.endCallTipView.post { adjustIndicator(callScreen.binding.endCallTipView) }
    }

    // Centers the indicator vertically; the half height is an integer division.
    private fun adjustIndicator(view: IndicatorView) {
        // Example: height 41 and indicator height 16 give 20 − 8 = 12; an odd height loses its
        // half pixel before the subtraction.
        view.indicatorOffset = (view.height / 2).toFloat() - view.indicatorHeight / 2
        view.invalidate()
    }

    /**
     * Voice calls skip this. A paying user sees their own avatar behind the closed-camera
     * placeholder, anyone else sees the caller's; the close-camera tip is then checked.
     */
    private fun loadCameraAvatar() {
        if (viewModel.caller.isVoiceCallMode()) return
        var url: String? = viewModel.caller.avatar
        if (viewModel.caller.isLoginUserPay()) {
            url = BaseApplication.queryMyself()?.avatar
            callScreen.updateCameraIconVisibility()
        }
        callScreen.binding.closeCameraAvatar.loadWithType(
            url,
            R.drawable.base_user_background,
            55,
            1,
            ResourceLoader.getColor(R.color.color_6603030F),
            width = 720,
            height = 1280
        )
        showCloseCameraTip()
    }

    /**
     * Registers GameManager callbacks that reach this activity; onDestroy clears them through
     * GameManager.clearCallbacks.
     */
    private fun initGame() {
        var delayJob: Job? = null
        GameManager.setOnOpenCallback {
            callScreen.binding.ivGame.setVisibleOrInvisible(GameManager.isSending())
        }
        GameManager.setOnMessageCallback {
            showInviteGame(it)
        }
        GameManager.setOnStartCallback {
            showPlayGameDialog()
        }
        GameManager.setOnPeerExitCallback {
            callScreen.binding.ivGame.setVisibleOrInvisible(false)
            callScreen.binding.ivGame.makeInvisible()
            if (playGameDialog?.isDialogShowing() == true) playGameDialog?.showShieldView()
            // The local delayJob is captured by the callback, so each peer exit cancels the
            // previous delayed dismissal before scheduling a new one, and only the latest stays
            // pending.
            runBlocking { delayJob?.cancel() }
            delayJob = lifecycleScope.launch { dismissPlayGameDialogLater() }
        }
        callScreen.binding.gameTipView.apply {
            this.style = 3
            this.radius = SpanUtils.dpToPx(10).toFloat()
            this.indicatorHeight = SpanUtils.dpToPx(8).toFloat()
            indicatorColor = ResourceUtil.getColor2(R.color.base_transparent_cc)
        }
        callScreen.binding.gameTipView.post { adjustIndicator(callScreen.binding.gameTipView) }
        (callScreen.binding.ivOpenGame.drawable as AnimationDrawable).start()
        // While a game is being sent, the tap reopens the play dialog. If the last invite has not
        // yet timed out, the tap only shows a toast; otherwise the game picker opens.
        callScreen.binding.ivOpenGame.bindClick {
            if (GameManager.isSending()) {
                showPlayGameDialog()
                return@bindClick
            }
            if (!GameManager.isInviteTimedOut()) {
                showToast(R.string.webrtc_play_too_much)
                return@bindClick
            }
            showGameDialog()
        }
        callScreen.binding.ivGame.bindClick {
            showPlayGameDialog()
        }

        // A game already under way that this side is not sending reopens its play dialog once the
        // screen has been laid out.
        if (GameManager.isPlaying() && !GameManager.isSending()) {
            callScreen.post {
                showPlayGameDialog()
            }
        }
    }

    /**
     * Every button on the gift tip first records a stat code and hides the tip, except close,
     * which only records its code.
     */
    private fun initGiftTipView() {
        callScreen.binding.giftTipView.onClickGive = { data ->
            viewModel.statClickGift(1)
            callScreen.binding.giftTipView.makeInvisible()
            lifecycleScope.launch {
                sendGiftTip(data)
            }
        }

        callScreen.binding.giftTipView.onClickMore = { data ->
            viewModel.statClickGift(2)
            callScreen.binding.giftTipView.makeInvisible()
            when (data.listType) {
                0 -> {
                    AgencyRouter.showFragmentWithCallback(
                        supportFragmentManager,
                        viewModel.caller.callId,
                        null
                    )
                }

                2 -> {
                    showInteractiveDialog()
                }
            }
        }

        callScreen.binding.giftTipView.onClickClose = {
            viewModel.statClickGift(0)
        }
    }

    /**
     * Looks up the call screen, which must happen before anything else reads callScreen.
     */
    @SuppressLint("CheckResult")
    private fun initializeResources() {
        callScreen = findViewById(R.id.callScreen)

        // The switch button stays disabled after a flip until the CALL_CAMERA_FLIP state
        // re-enables it, so taps cannot queue several flips.
        callScreen.binding.webrtcTvSwitch.bindClick {
            flipCamera()
            callScreen.binding.webrtcTvSwitch.setEnabled(false)
        }

        callScreen.binding.resizeIb.bindClick {
            startVideoManager()
        }
    }

    /**
     * Closes the picker, the invite and any earlier play dialog first, so only one game dialog is
     * on screen.
     */
    private fun showPlayGameDialog() {
        callScreen.binding.giftTipView.makeInvisible()

        dismissGameDialog()
        clearInviteGameDialog()
        dismissDialogFragment(playGameDialog)

        playGameDialog = null

        playGameDialog = PlayGameDialogFrag.createInstance().apply {
            showDialog(supportFragmentManager)
        }
    }

    /**
     * Runs once from onCreate; the null check makes a second call register nothing.
     */
    private fun registerScreenReceiver() {
        if (screenReceiver == null) {
            screenReceiver = ScreenStateReceiver()
            val filter = IntentFilter().apply {
                addAction(Intent.ACTION_SCREEN_ON)
                addAction(Intent.ACTION_SCREEN_OFF)
            }
            registerReceiver(screenReceiver, filter)
        }
    }

    /**
     * Sets timeoutFlag to whether the call's permissions are already held: audio alone for voice,
     * audio and camera for video. Remote hangup key 8022 reads it to close a receiving screen that
     * never got permission.
     */
    private fun refreshCallPermissions() {
        val audioGranted = ContextCompat.checkSelfPermission(
            this, Manifest.permission.RECORD_AUDIO
        ) == PackageManager.PERMISSION_GRANTED
        if (viewModel.caller.isVoiceCallMode()) {
            viewModel.timeoutFlag = audioGranted
        } else {
            val cameraGranted = audioGranted && ContextCompat.checkSelfPermission(
                this, Manifest.permission.CAMERA
            ) == PackageManager.PERMISSION_GRANTED
            viewModel.timeoutFlag = cameraGranted
        }
    }

    /**
     * Earning users see their earnings and everyone else sees the price. While a call is running,
     * the cost in the screen is hidden and the price tip is shown instead.
     */
    private fun updateEarningsAndPrice() {
        val earnings = viewModel.caller.earnings
        val cost = viewModel.caller.cost
        val isEarnings = viewModel.caller.isLoginUserEarnings()

        if (isEarnings) {
            callScreen.setEarningsTip(earnings)
        } else {
            callScreen.setPriceTip(cost, viewModel.caller.isDating())
        }

        val costText = viewModel.buildCostText(this@WebRtcCallActivity, cost)
        callScreen.binding.answerView.setCostText(costText)
        callScreen.binding.answerView.setCostVisible(!isEarnings)
        if (CallState.isRunning()) {
            callScreen.notifyCostVisibility(false)
            updateCostTip(true)
        } else {
            callScreen.notifyCostVisibility(true)
        }
    }

    /**
     * The interactive flag tells the tip whether to offer the interactive option.
     */
    private fun restoreGiftTip() {
        // Takes a copy of the pending gift tip and clears it from the service helper
        val cached = SerialCopyUtils.copyParcelable<GoodsTipData>(WebRtcCallServiceHelper.getGoodsTip())
        WebRtcCallServiceHelper.setGoodsTip(null)
        callScreen.binding.giftTipView.setData(cached, viewModel.interactiveList.value?.isNotEmpty() == true)
    }

    /**
     * Plays the one-shot booking animation. The service helper's flag is cleared before playing,
     * so repeated success events play it once. Voice calls, dating calls and restricted users
     * never see it.
     */
    private fun playBookCallAnimation() {
        val accessor = WebRtcCallServiceHelper
        if (!accessor.getShotEnabled()) return
        if (viewModel.caller.isVoiceCallMode()) return
        if (viewModel.caller.isDating()) return
        val user = BaseApplication.queryMyself()
        if (user != null && user.isRestricted()) return

        accessor.setShotEnabled(false)

        callScreen.binding.bookCallAnim.stop()
        callScreen.binding.bookCallAnim.setPath("assets://webrtc_book_call_anim.pag")
        callScreen.binding.bookCallAnim.setRepeatCount(1)
        callScreen.binding.bookCallAnim.setScaleMode(3)
        callScreen.binding.bookCallAnim.play()
        callScreen.binding.bookCallAnim.makeVisible()

        // The listener is created once and kept in the view's tag; removing it before adding keeps
        // repeated plays from registering it twice.
        if (callScreen.binding.bookCallAnim.tag == null) {
            callScreen.binding.bookCallAnim.tag = object : PAGView.PAGViewListener {
                override fun onAnimationStart(view: PAGView?) {}
                override fun onAnimationEnd(view: PAGView?) {
                    callScreen.binding.bookCallAnim.makeInvisible()
                }
                override fun onAnimationCancel(view: PAGView?) {}
                override fun onAnimationRepeat(view: PAGView?) {}
            }
        }

        val listener = callScreen.binding.bookCallAnim.tag as PAGView.PAGViewListener
        callScreen.binding.bookCallAnim.removeListener(listener)
        callScreen.binding.bookCallAnim.addListener(listener)
    }

    private var callStartTime: Long = 0

    private var callTimeoutJob: Job? = null

    /** 使主播的摄像头图表靠近按钮 */
    private fun positionCameraSwitchTip(activity: WebRtcCallActivity) {
        activity.callScreen.binding.cameraSwitchTipView.indicatorOffset = activity.callScreen.binding.cameraSwitchTipView.width.toFloat() - SpanUtils.dpToPx(4 + 21)
        activity.callScreen.binding.cameraSwitchTipView.invalidate()
        val location = IntArray(2)
        activity.callScreen.binding.tvCameraSwitch.getLocationInWindow(location)
        activity.callScreen.binding.cameraSwitchTipView.layoutParams = (activity.callScreen.binding.cameraSwitchTipView.layoutParams as ViewGroup.MarginLayoutParams).apply {
            topMargin = location[1] + activity.callScreen.binding.tvCameraSwitch.height + SpanUtils.dpToPx(5)
        }
    }

    /**
     * Going to booking records the stat, ends or declines the call, then opens the appointment
     * screen; a null caller id is passed as an empty string.
     */
    private fun showBookDialog() {
        val negativeColor = R.color.color_F43579
        dialog = DialogViewGenerator.showConfirmStyleDialog(this@WebRtcCallActivity,
                contentText = getString(R.string.webrtc_book), contentGravity = 17, contentColorRes = R.color.color_323233,
                firstBtnColorRes = R.color.white, firstBgColorRes = R.drawable.gra_ff3982_ff6e6e_r100,
                firstBtnRes = R.string.webrtc_go_to_booking, firstClick = {
                    val callerUid = viewModel.caller.callId ?: ""
                    viewModel.statMakeAppointment()
                    handleCameraToggle()
                    RouteNavigator.openAppointment(callerUid)
                },
                secondBtnRes = R.string.cancel, secondBtnColorRes = negativeColor, secondBgColorRes = R.drawable.rect_ffffff_s1_e1e1e6_r360,
                touchClose = true, hasCloseBtn = false)
    }

    /**
     * Shows the interactive button only when the view model reports an interactive notice.
     */
    private fun loadAvatar() {
        callScreen.binding.webrtcGiftInteractive.setVisibleOrGone(viewModel.hasInteractiveNotice())
    }

    /**
     * 显示提示，提示用户可以关闭相机
     */
    private fun showCloseCameraTip() {
        if (viewModel.caller.isVoiceCallMode()) {
            // 语音通话不展示提示信息
            return
        }
        // The tip is only for paying users. It hides itself on tap or after 5 s, and its arrow is
        // placed after layout because positioning needs measured sizes.
        if (viewModel.shouldShowCloseCameraTip()) {
            if (!viewModel.caller.isLoginUserPay()) {
                return
            }
            viewModel.getCloseCameraTipState()
            callScreen.binding.cameraSwitchTipView.makeVisible()
            callScreen.binding.cameraSwitchTipView.indicatorHeight = SpanUtils.dpToPx(8).toFloat()
            callScreen.binding.cameraSwitchTipView.post {
                positionCameraSwitchTip(this)
            }
            callScreen.binding.cameraSwitchTipView.indicatorColor = ResourceUtil.getColor2(R.color.color_F43579)
            callScreen.binding.cameraSwitchTipView.text = viewModel.buildCloseCameraTip(this)
            callScreen.binding.cameraSwitchTipView.bindClick {
                callScreen.binding.cameraSwitchTipView.makeInvisible()
            }
            lifecycleScope.launch {
                delay(5000)
                callScreen.binding.cameraSwitchTipView.makeInvisible()
            }
        }
    }

    /** 女性用户直接接听；其他用户先检测余额，余额足够才接听 */
    private fun startConnecting() {
        if (BaseApplication.queryMyself().isFemale()) {
            callScreen.setCallStateTip(getString(R.string.webrtc_connecting))
            answerCall()
        } else {
            showLoading()
            viewModel.checkBalanceBeforeCall(this@WebRtcCallActivity) { enough ->
                if (enough) {
                    callScreen.setCallStateTip(getString(R.string.webrtc_connecting))
                    answerCall()
                } else {
                    UmengAnalysisHelper.trackAnswerCall(isSuccess = false)
                }

                hideLoading()
            }
        }
    }

    /** 摄像头状态更新后，延迟300毫秒重新布局视频画面 */
    private fun delayOpenRemoteCamera() {
        // Runs only when updateCameraVisibility reports a change. The earlier job is cancelled, so
        // a burst of camera events relays out once, and launchWhenResumed waits until the screen
        // is resumed.
        if (callScreen.updateCameraVisibility(viewModel.caller.isOenCamera())) {
            callTimeoutJob?.cancel()
            callTimeoutJob = lifecycleScope.launchWhenResumed {
                delay(300)
                callScreen.binding.remoteRenderLayout.requestLayout()
                callScreen.binding.localRenderLayout.requestLayout()
            }
        }
    }

    /**
     * 设置接听， 拒绝按钮显示
     * @param isShow Boolean true： 显示， false： 隐藏
     */
    private fun setAnswerViewVisible(isShow: Boolean) {
        callScreen.binding.answerView.setVisibleOrInvisible(isShow)
        callScreen.binding.answerView.showCallPrompt(3)
    }

    private var delayedFinishJob: Job? = null

    var freeDatingTipJob: Job? = null

    /**
     * Shows the free-dating dialog for 5 s with hangup disabled meanwhile. If showing throws, the
     * coroutine stops and leaves the dialog field as it is. launchWhenResumed holds the timer
     * while the screen is paused.
     */
    private fun showFreeDatingTip() {
        if (!viewModel.canShowRechargeTip()) {
            return
        }
        freeDatingTipJob?.cancel()
        freeDatingTipJob = lifecycleScope.launchWhenResumed {
            freeDatingDialog = FreeDatingDialog.newInstance()
            freeDatingDialog?.dismissCallback = {
                dismissDialogFragment(freeDatingDialog)
                freeDatingDialog = null
            }
            try {
                freeDatingDialog?.show(supportFragmentManager, "freeDatingDialog")
                WebRtcCallServiceHelper.setHangupEnabled(false)
                delay(5000)
            } catch (e: Exception) {
                return@launchWhenResumed
            }
            try {
                dismissDialogFragment(freeDatingDialog)
                freeDatingDialog = null
            } catch (e: Exception) {
            }
        }
    }

    /**
     * An earnings dialog still held is dismissed when its countdown update returns true. A new one
     * is shown only if the view model allows the guide, and its dismissal ends the call.
     */
    private fun showEarningsDialog() {
        if (earningsDialog != null) {
            if (earningsDialog?.updateCountdown() == true) {
                dismissDialogFragment(earningsDialog)
                earningsDialog = null
            }
        }
        if (!viewModel.canShowGiftGuide()) {
            return
        }
        WebRtcCallServiceHelper.setDialogEnabled(false)
        earningsDialog = EarningsDialog.newInstance(viewModel.caller.earnings.toString())
        earningsDialog?.onDismissCallback = {
            dismissDialogFragment(earningsDialog)
            earningsDialog = null
            handleCameraToggle()
        }
        earningsDialog?.show(supportFragmentManager, "EarningsDialog")
    }

    /**
     * The first request wins: finishDelayed(2000) followed by onTerminate's 1000 ms request still
     * closes at 2 s. A delay of 0 or less finishes synchronously; otherwise the coroutine runs on
     * lifecycleScope and is cancelled if the activity is destroyed first.
     */
    private fun finishDelayed(delayMillis: Int = 1000) {
        if (callEnded) return
        callEnded = true
        if (delayMillis <= 0) {
            finish()
        } else {
            delayedFinishJob?.cancel()
            delayedFinishJob = lifecycleScope.launch {
                delay(delayMillis.toLong())
                finish()
            }
        }
    }

    private fun showGameDialog() {
        callScreen.binding.gameTipView.makeInvisible()
        dismissGameDialog()
        gameDialog = GameDialogFrag.newInstance()
        gameDialog?.showDialog(supportFragmentManager)
    }

    /**
     * Example: cost 0, or a dating GM call, hides the price tip even when isShow is true; only a
     * positive cost on other calls follows isShow.
     */
    private fun updateCostTip(isShow: Boolean) {
        val show: Boolean = if (viewModel.caller.cost > 0) {
            if (viewModel.caller.isDatingGM()) {
                false
            } else {
                isShow
            }
        } else {
            false
        }
        callScreen.binding.webrtcPriceTip.setVisibleOrGone(show)
    }

    /**
     * Exceptions from dismiss are swallowed so teardown continues.
     */
    private fun dismissDialog(dialog: Dialog?) {
        if (dialog != null && dialog.isShowing) {
            try {
                dialog.dismiss()
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Shown at call start with true and on connect with false. Outgoing or voice calls never show
     * the dating tip; otherwise the layout depends on whether the offer carries earnings, whether
     * the user is an agency user and whether the call is dating or dating GM.
     */
    private fun updateIncomingUi(isShow: Boolean) {
        if (!viewModel.caller.getIncoming() || viewModel.caller.isVoiceCallMode()) {
            callScreen.binding.webrtcDatingTipContainer.setVisibleOrInvisible(false)
        } else {
            callScreen.binding.webrtcDatingTipContainer.post {
                adjustDatingTipMargin(this)
            }
            callScreen.binding.webrtcDatingTipEarnings.makeGone()
            // A missing offer extra or earning counts as 0f, which falls through to the
            // no-earnings branch.
            val earning = viewModel.caller.offerExtra?.earning ?: 0f
            val user = BaseApplication.queryMyself()
            val isAgencyUser = user != null && user.isAgency()
            if (earning > 0) {
                if (isAgencyUser) {
                    callScreen.binding.webrtcDatingTipContainer.setVisibleOrInvisible(isShow)
                    callScreen.binding.webrtcDatingTipEarnings.makeVisible()
                    if (viewModel.caller.isDatingGM()) {
                        callScreen.binding.webrtcDatingTipEarningsTitle.setCompoundDrawableIds(R.drawable.webrtc_ic_tip_flash)
                        callScreen.binding.webrtcDatingTipEarningsTitle.setText(R.string.contact_dating_video)
                        callScreen.binding.webrtcDatingTipEarningsContent.text = viewModel.buildTipWithIcon(
                            this,
                            getString(R.string.webrtc_earnings_gm_tip, earning.toString())
                        )
                        callScreen.binding.answerView.showCallPrompt(3, false)
                    } else {
                        callScreen.binding.webrtcDatingTipEarningsTitle.setCompoundDrawableIds(R.drawable.webrtc_ic_tip_video)
                        callScreen.binding.webrtcDatingTipEarningsTitle.setText(R.string.base_video_call)
                        callScreen.binding.webrtcDatingTipEarningsContent.text = viewModel.buildTipWithIcon(
                            this,
                            getString(R.string.webrtc_earnings_rm_tip, earning.toString())
                        )
                        if (viewModel.caller.isDating()) {
                            callScreen.binding.answerView.showCallPrompt(3, false)
                        } else {
                            callScreen.binding.answerView.showCallPrompt(2, false)
                        }
                    }
                } else {
                    if (viewModel.caller.isDating()) {
                        setAnswerViewVisible(isShow)
                    } else {
                        callScreen.binding.webrtcDatingTipContainer.setVisibleOrInvisible(false)
                        callScreen.binding.answerView.showCallPrompt(2)
                    }
                }
            } else {
                if (viewModel.caller.isDating()) {
                    setAnswerViewVisible(isShow)
                } else {
                    callScreen.binding.answerView.showCallPrompt(2)
                }
            }
        }
    }

    /**
     * Acts only when the fragment's dialog is showing. dismissAllowingStateLoss avoids the
     * IllegalStateException a plain dismiss throws after state has been saved, and any other
     * exception is swallowed.
     */
    fun dismissDialogFragment(dialogFrag: DialogFragment?) {
        val dialog = dialogFrag?.dialog
        if (dialogFrag != null && dialog != null && dialog.isShowing) {
            try {
                dialogFrag.dismissAllowingStateLoss()
            } catch (e: Exception) {
            }
        }
    }

    private fun dismissGameDialog() {
        dismissDialogFragment(gameDialog)
        gameDialog = null
    }

    /**
     * Set when a remote hangup arrives before the offer is fully processed; the 8014 event then
     * sends REMOTE_HANGUP.
     */
    private var inBackground = false

    /**
     * Holds the hide timer for the custom toast so a new toast can cancel it.
     */
    private var toastJob: Job? = null

    /**
     * Replaces any open interactive dialog. Its top margin is the button's screen y minus the
     * status bar height; y 400 with a 60 px bar gives 340. Failures from show are swallowed.
     */
    private fun showInteractiveDialog() {
        if (interactiveDialog?.isShowing() == true) {
            interactiveDialog?.dismissAllowingStateLoss()
        }
        interactiveDialog = null
        interactiveDialog = InteractiveDialogFrag().apply {
            // 当前 top
            val location = IntArray(2)
            callScreen.binding.webrtcGiftInteractive.getLocationOnScreen(location)
            val y = location[1] - ScreenUtil2.getStatusBarHeight()
            topMargin = y
            interactives = viewModel.interactiveList.value
            toUserId = viewModel.caller.callId

        }
        try {
            interactiveDialog?.show(supportFragmentManager, WebRtcCallActivity::class.java.name)
        } catch (e: Exception) {

        }
    }

    // 清空邀请游戏弹窗
    private fun clearInviteGameDialog() {
        dismissDialogFragment(inviteGameDialog)
        inviteGameDialog = null
    }

    /**
     * 展示邀请游戏
     */
    fun showInviteGame(data: PhoneGameMessage) {
        // Hides the gift tip and replaces any earlier invite with the one for this message's token
        // and game.
        callScreen.binding.giftTipView.makeInvisible()
        clearInviteGameDialog()
        inviteGameDialog = InviteGameDialogFrag.newInstance(data.token, data.game)
        inviteGameDialog?.show(supportFragmentManager, null)
    }

    /**
     * Returns the first entry whose lang contains the given code, so "en" would also match
     * "en-US". A null list or no match gives null.
     */
    private fun findGiftDescription(currentLanguage: String, data: List<GiftName>?): String? {
        if (data == null) return null

        for (item in data) {
            if (item.lang?.contains(currentLanguage) == true) {
                return item.desc
            }
        }
        return null
    }

    /**
     * The service helper flag is cleared first, so this runs once per call. The tip appears only
     * when the stored tip has giftState 0, and stays hidden while a game dialog is up.
     */
    private fun handleGiftState() {
        if (viewModel.shouldShowGiftTip()) {
            WebRtcCallServiceHelper.setGiftCheckEnabled(false)
            viewModel.sendRandomGoodsTip()
            WebRtcCallServiceHelper.getGoodsTip()?.takeIf { it.giftState == 0 }?.run {
                restoreGiftTip()
                callScreen.binding.giftTipView.setVisibleOrInvisible(!isAnyDialogShowing())
                callScreen.binding.giftTipView.startAutoClose()
                viewModel.statReceiveGift(true)
            }
        }
    }

    /**
     * 提示电话正忙请稍后再试，随后延迟关闭
     */
    private fun showBusyTip() {
        callScreen.setActiveCall(getString(R.string.webrtc_busy_please_try_later))
        callScreen.binding.answerView.setEnabledHangup(false)
        finishDelayed(2000)
    }

    /**
     * 请求进贡
     */
    private fun showRequestGiftDialog(autoShow: Boolean = false) {
        // The request button follows canShowVideoTip on every call. An automatic show returns
        // early when the helper flag is off; a button tap skips both automatic checks.
        val canShowTip = viewModel.canShowVideoTip()
        callScreen.binding.webrtcGiftRequest.setVisibleOrGone(canShowTip)
        if (autoShow && !WebRtcCallServiceHelper.getGiftTipEnabled()) {
            return
        }
        // Clearing the flag here stops this call and also later auto shows.
        if (autoShow && (isAnyDialogShowing() || GameManager.instance.isSending)) {
            WebRtcCallServiceHelper.setGiftTipEnabled(false)
            return
        }
        // The dialog also needs isLastCallExpired, so a request made just before does not reopen
        // it.
        if (canShowTip && WebRtcCallServiceHelper.isLastCallExpired()) {
            if (requestGiftDialog?.isDialogShowing() == true) {
                requestGiftDialog?.dismissAllowingStateLoss()
            }
            requestGiftDialog = null
            requestGiftDialog = RequestGiftDialogFrag.newInstance()
            requestGiftDialog?.onGoodsSelected = { goods ->
                viewModel.statSendGift()
                viewModel.askForGift(goods.productId.toString())
            }
            requestGiftDialog?.showDialog(supportFragmentManager)
            // 关闭提示并打点
            WebRtcCallServiceHelper.setGiftTipEnabled(false)
            viewModel.statAnchorGiftClick()
        }
    }

    /**
     * 接通
     */
    private fun onCallConnected(event: WebRTCRenderModel) {
        window.addFlags(WindowManager.LayoutParams.FLAG_IGNORE_CHEEK_PRESSES)
        val callTip = if (viewModel.caller.isVideoCallMode()) {
            getString(R.string.webrtc_video_call_connected)
        } else {
            getString(R.string.webrtc_voice_call_connected)
        }
        callScreen.onCallConnected(callTip)
        val localRender = event.localRenderer
        val remoteRender = event.remoteRenderer
        callScreen.setRemoteRenderLayout(remoteRender)
        callScreen.setLocalRenderLayout(event.localRenderLayout, localRender)
        callScreen.setupTouchListeners()
    }

    /**
     * Removes the sticky call state, sends LOCAL_DENY_CALL with the caller, shows "denied" on the
     * receiving side or "canceled" on the calling side, then closes after 1 s.
     */
    private fun denyCall() {
        EventBus.getDefault().removeStickyEvent(WebRtcViewModel::class.java)
        val serviceIntent = Intent(
            this,
            WebRtcCallService::class.java
        )
        serviceIntent.action = "LOCAL_DENY_CALL"
        serviceIntent.putExtra("remote_caller", viewModel.caller)
        startService(serviceIntent)
        val tip =
            getString(if (viewModel.caller.getIncoming()) R.string.webrtc_denied_call else R.string.webrtc_canceled)
        callScreen.setCallStateTip(
            tip
        )
        finishDelayed()
    }

    /**
     * Runs from onResume and key 8037; it shows the pending gift tip only when the view model
     * allows it.
     */
    private fun updateCallState() {
        if (viewModel.canShowGoodsTip()) {
            restoreGiftTip()
            callScreen.binding.giftTipView.setVisibleOrInvisible(!isAnyDialogShowing())
            callScreen.binding.giftTipView.startAutoClose()
            viewModel.statReceiveGift(false)
        }
    }

    /**
     * A null hangup type is sent as 0. isShow is passed on to setActiveCall; the local-hangup
     * event passes false. onTerminate then removes the sticky state again and schedules the close.
     */
    private fun hangUp(isShow: Boolean = true, hangupType: Int? = 0) {
        EventBus.getDefault()
            .removeStickyEvent(WebRtcViewModel::class.java)
        LogUtils.logDebug("Hangup pressed, handling termination now...")
        val serviceIntent = Intent(
            this,
            WebRtcCallService::class.java
        )
        serviceIntent.putExtra("hangup_type", hangupType ?: 0)
        serviceIntent.action = "LOCAL_HANGUP"
        startService(serviceIntent)
        val tip = getString(R.string.webrtc_call_over)
        callScreen.setActiveCall(
            tip,
            isShow
        )
        onTerminate()
    }

    /**
     * Cancelling the previous timer gives each new message a full 5 s before it hides.
     */
    private fun showToast(@StringRes strRes: Int) {
        callScreen.binding.tvCustomToast.setText(strRes)
        callScreen.binding.tvCustomToast.makeVisible()
        toastJob?.cancel()
        toastJob = lifecycleScope.launch {
            delay(5000)
            callScreen.binding.tvCustomToast.makeInvisible()
        }
    }

    /**
     * The call's current mode is sent as TYPE, so a mode changed by a remote switch is answered in
     * that mode.
     */
    private fun answerCall() {
        val serviceIntent = Intent(
            this,
            WebRtcCallService::class.java
        )
        serviceIntent.setAction("LOCAL_ANSWER_CALL")
        val extras = Bundle()
        extras.putInt("TYPE", viewModel.caller.mode)
        serviceIntent.putExtras(extras)
        startService(serviceIntent)
        // 打点
        UmengAnalysisHelper.trackAnswerCall(true)
    }

    /**
     * Removing the click handler keeps a second tap from ending the call twice.
     */
    private fun disableHangup() {
        // 挂断按钮灰色，状态修改
        callScreen.binding.answerView.setEnabledHangup(false)
        callScreen.binding.answerView.setOnClickHangup(null)
        handleCameraToggle()
    }

    /**
     * Supplies the content layout resource to the base class.
     */
    override fun getPageType(): Int {
        return R.layout.webrtc_call_activity
    }

    /**
     * Video calls disable the proximity sensor.
     */
    override fun isSensorDisabled(): Boolean = viewModel.caller.isVideoCallMode()

    /**
     * rxPermissions and callScreen are created before anything uses them. A reopened activity
     * (RESUME_ACTIVITY) rebuilds the connected-call UI; otherwise a new call starts through
     * startCallFlow.
     */
    override fun initView(savedInstanceState: Bundle?) {
        SystemUiUtil.setStatusBarColorRes(activity, R.color.base_transparent)
        SystemUiUtil.setVisibleStatusBarUi(activity)
        EventBusHelper.postEvent(105)
        rxPermissions = RxPermissions(this@WebRtcCallActivity)
        initializeResources()
        callScreen.bindCaller(viewModel.caller)
        initAnswerView()
        AgencyWorkerRouter.enqueueContactWorkWithTags(null, "-${viewModel.caller.callId}", "worker_param_use_event")
        volumeControlStream = AudioManager.STREAM_VOICE_CALL

        viewModel.interactiveList.observe(this) { list -> onGiftListChanged(this, list) }

        // The timer is started but kept hidden; duration text appears through the
        // CALL_UPDATE_DURATION handler.
        if (intent.getBooleanExtra("RESUME_ACTIVITY", false)) {
            callScreen.binding.cTimer.makeInvisible()
            callScreen.binding.cTimer.start()
            onCallConnected()
            if (viewModel.caller.isVideoCallMode()) {
                callScreen.setBannerVisible(true)
            }
            callScreen.updateFreeTimeVisibility()
            callScreen.notifyCostVisibility(false)
            viewModel.loadInteractive()
            if (viewModel.canShowDatingGmTip()) {
                callScreen.binding.tvHangup.startCountDown(WebRtcCallServiceHelper.getMinCount() - WebRtcCallService.durationCounter)
            }
            callScreen.updateSwitchCameraVisibility()
            callScreen.post { refreshGames(this) }
        } else {
            // Set only for new calls and read just below for the gift button's selected state; a
            // reopened screen keeps the previous value.
            WebRtcCallViewModel.callFlag = true
            startCallFlow()
            if (viewModel.caller.isVideoCallMode() && !viewModel.caller.getIncoming()) {
                callScreen.setBannerVisible(true)
            }
            callScreen.notifyCostVisibility(true)
            updateIncomingUi(true)
        }

        updateEarningsAndPrice()

        callScreen.setFreeTimeTip()

        callScreen.binding.webrtcGiftInteractive.bindClick { showInteractiveDialog() }
        callScreen.binding.webrtcGift.isSelected = WebRtcCallViewModel.callFlag

        callScreen.updateExpandButtons()

        delayOpenRemoteCamera()

        loadCameraAvatar()
        initGiftTipView()
        // Requests are refused with a toast when the helper's stat flag is off or while a game is
        // being sent.
        callScreen.binding.webrtcGiftRequest.bindClick {
            if (!WebRtcCallServiceHelper.getStatEnabled()) {
                showToast(R.string.webrtc_gift_request_tip_use)
                return@bindClick
            }
            if (GameManager.isSending()) {
                showToast(R.string.webrtc_game_not_allow_gift)
                return@bindClick
            }
            showRequestGiftDialog()
        }
        callScreen.binding.webrtcGift.bindClick {
            AgencyRouter.showFragmentWithCallback(supportFragmentManager, viewModel.caller.callId, null)
        }
        viewModel.giftSent.observe(this) { b: Boolean? -> onGiftRequestResult(this, b == true) }
        viewModel.loadRandomGiftData()

        initGame()
    }

    // Asks for the floating-window permission and leaves the call screen once it is granted.
    fun startVideoManager() {
        if (hasCallConnected) {
            return
        }

        val manager = FloatWindowManager.getInstance()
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

    /**
     * Key 31: a ringing incoming call is declined, any other call is hung up; ignored once the
     * call has ended.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCallStateOffhook(message: EventBusHelper.EventMessage) {
        if (message.key != 31) return
        if (callEnded) return
        if (viewModel.caller.getIncoming()) {
            if (!callScreen.isCallActive()) {
                denyCall()
                return
            }
        }
        hangUp()
    }

    /**
     * The view model, the intent's caller and the permission flag are set up before
     * super.onCreate, so work started from there can read them. requestWindowFeature must precede
     * setting the content view.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        EventBusHelper.postEvent(8034)
        viewModel = ViewModelProvider(this).get(WebRtcCallViewModel::class.java)
        window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        registerScreenReceiver()
        viewModel.handleIntent(intent)
        refreshCallPermissions()
        super.onCreate(savedInstanceState)
    }

    /**
     * Sent to the service under `mute_incoming_voice`; called only from the screen receiver.
     */
    private fun setIncomingVoiceMute(mute: Boolean) {
        val intent = Intent(this, WebRtcCallService::class.java).apply {
            action = "LOCAL_MUTE_INCOMING_VOICE"
            putExtras(Bundle().apply { putBoolean("mute_incoming_voice", mute) })
        }
        startService(intent)
    }

    /**
     * Voice calls prompt for audio; video calls check only the camera. After the camera has been
     * refused once, a video answer without camera permission does nothing. Grant, or permission
     * already held, sets timeoutFlag and continues to startConnecting; denial declines the call.
     */
    private fun requestCallPermission(context: Context) {
        val listener = object : PermissionDialogs.PermissionCallback {
            override fun onPermissionGranted(permission: Permission) {
                viewModel.timeoutFlag = true
                startConnecting()
            }

            override fun onPermissionDenied() {
                denyCall()
                UmengAnalysisHelper.trackAnswerCall(false)
            }
        }
        if (viewModel.caller.isVoiceCallMode()) {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                PermissionDialogs.requestAudio(this, rxPermissions, listener)
            } else {
                viewModel.timeoutFlag = true
                startConnecting()
            }
        } else if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            if (!cameraDenied) {
                PermissionDialogs.requestCamera(this, rxPermissions, listener)
            }
        } else {
            viewModel.timeoutFlag = true
            startConnecting()
        }
    }

    /**
     * Sent to the service; the switch button is re-enabled by the CALL_CAMERA_FLIP state.
     */
    private fun flipCamera() {
        val flipIntent = Intent(this, WebRtcCallService::class.java).apply { action = "LOCAL_FLIP_CAMERA" }
        startService(flipIntent)
    }

    /**
     * Video calls prompt when audio or camera is missing, voice calls when audio is missing, each
     * after a 500 ms post. Grant sets timeoutFlag and, for video, sends LOCAL_OPEN_CAMERA; denial
     * sets cameraDenied and declines.
     */
    private fun requestVideoCallPermission(context: Context) {
        val listener = object : PermissionDialogs.PermissionCallback {
            override fun onPermissionGranted(permission: Permission) {
                LogUtils.logDebug("startVideoCallPermissionCheck onRequestSuccess: ")
                viewModel.timeoutFlag = true
                if (viewModel.caller.isVideoCallMode()) {
                    val intent = Intent(this@WebRtcCallActivity, WebRtcCallService::class.java).apply {
                        action = "LOCAL_OPEN_CAMERA"
                    }
                    startService(intent)
                }
            }

            override fun onPermissionDenied() {
                cameraDenied = true
                denyCall()
            }
        }
        if (viewModel.caller.isVideoCallMode()) {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                Handler(mainLooper).postDelayed({
                    PermissionDialogs.requestCamera(this@WebRtcCallActivity, rxPermissions, listener)
                }, 500L)
            }
        } else if (ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            Handler(mainLooper).postDelayed({
                PermissionDialogs.requestAudio(this@WebRtcCallActivity, rxPermissions, listener)
            }, 500L)
        }
    }

    private var dockDialog: Dialog? = null

    /**
     * A call that went to the floating window sends LOCAL_QUICK_SEND_MSG. Otherwise the caller's
     * notification is cancelled, with callId parsed as the Int id, and LOCAL_ACTIVITY_FINISH is
     * sent unless isAnswered is set.
     */
    override fun onDestroy() {
        val instance = OfflineCallManager.getInstance()
        instance.checkCallToken(viewModel.caller.token)
        states.clear()
        // Clears every sticky event on the default bus, not only this screen's.
        EventBus.getDefault().removeAllStickyEvents()
        if (!hasCallConnected) {
            if (!TextUtils.isEmpty(viewModel.caller.callId)) {
                NotificationHelper.cancel(
                    BaseApplication.getContext(),
                    viewModel.caller.callId?.toInt() ?: 0
                )
            }
            if (!isAnswered) {
                val intent = Intent(this, WebRtcCallService::class.java)
                intent.action = "LOCAL_ACTIVITY_FINISH"
                startService(intent)
            }
        } else {
            val intent = Intent(this, WebRtcCallService::class.java)
            intent.action = "LOCAL_QUICK_SEND_MSG"
            startService(intent)
        }
        unregisterScreenReceiver()
        super.onDestroy()
        // Dialogs are released after super.onDestroy; the GameManager callbacks set in initGame
        // are cleared last.
        callScreen.releaseDialogs()
        dismissDialogFragment(interactiveDialog)
        interactiveDialog = null
        dismissDialogFragment(earningsDialog)
        earningsDialog = null
        dismissDialogFragment(freeDatingDialog)
        freeDatingDialog = null
        dismissDialog(dockDialog)
        dockDialog = null
        dismissDialogFragment(requestGiftDialog)
        requestGiftDialog = null
        dismissDialogFragment(playGameDialog)
        playGameDialog = null
        dismissGameDialog()
        clearInviteGameDialog()
        callScreen.binding.answerView.reset()
        GameManager.clearCallbacks()

    }

    /**
     * Key 225 carries an Int cost; only dating RM calls take it and refresh the price.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventCallCost(event: EventMessage) {
        if (event.key != 225) {
            return;
        }
        val cost = event.obj as Int
        if (viewModel.caller.isDatingRM()) {
            viewModel.caller.cost = cost
            updateEarningsAndPrice()
        }
    }

    /**
     * Key 8018 carries a Double that replaces the caller's earnings before the tips are refreshed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventCallIncome(event: EventMessage) {
        if (event.key != 8018) {
            return
        }
        val earnings = event.obj as Double
        viewModel.caller.earnings = earnings
        updateEarningsAndPrice()
    }

    /**
     * Key 8015 is sticky; it is removed at once so it is not redelivered, and applied with the
     * default filter.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventCreateFilterManager(event: EventMessage) {
        if (event.key != 8015) {
            return
        }
        EventBusHelper.removeSticky(event)
        applyFilterManager(event, true)
    }

    /**
     * Key 98 carries a JsonObject with CONTENT, userId and ID; gifts from anyone but the current
     * caller are ignored. Type 3 gifts look up a description in the saved language, falling back
     * to en-US and then to the first name, add a gift record, and attach a message view only for a
     * non-blank description.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventGift(event: EventMessage) {
        if (event.key != 98) {
            return
        }
        val `object` = event.obj as JsonObject
        val giftJson = `object`["CONTENT"].asString
        val tag = `object`["userId"].asString
        val giftId = `object`["ID"].asLong
        if (viewModel.caller.callId == tag) {
            val giftMessage = GsonUtils.fromJson(giftJson, GiftMessage::class.java)
            if (giftMessage.type == 3) {
                val language = LocaleManager.getSavedLanguage()
                var description = findGiftDescription(language ?: "en-US", giftMessage.names)
                if (description.isNullOrBlank()) {
                    description = findGiftDescription("en-US", giftMessage.names)
                }
                if (description.isNullOrBlank()) {
                    if (!giftMessage.names.isNullOrEmpty()) {
                        description = giftMessage.names?.get(0)?.desc
                    }
                }
                var view: GiftMsgView? = null
                if (description != null && description.isNotNullOrBlank()) {
                    view = GiftMsgView(this)
                    view.setContent(description)
                }
                val giftRecord = GiftRecord(System.currentTimeMillis(), giftMessage)
                callScreen.addGiftRecord(giftRecord)
                AgencyRouter.showMessage(this, giftId, view)
            } else {
                AgencyRouter.showMessage(this, giftId, null)
            }
        }
    }

    /**
     * Key 8033 hangs up without showing the end text; an obj that is not an Int sends hangup type
     * 0.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventLocalHangup(event: EventMessage) {
        if (event.key != 8033) {
            return
        }
        hangUp(false, event.obj as? Int)
    }

    /**
     * Sticky render events: a local camera render attaches the renderer, connect builds the
     * in-call UI. Every render event is removed after handling.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: WebRTCRenderModel) {
        LogUtils.logDebug("webrtcServer WebRTCRenderModel: " + event.state)
        when (event.state) {
            WebRTCRenderModel.State.LOCAL_CAMERA_RENDER_READY -> {
                attachRenderer(event)
            }
            WebRTCRenderModel.State.CALL_CONNECTED -> {
                onCallConnected(event)
                callScreen.notifyCostVisibility(false)
                if (viewModel.caller.isVideoCallMode()) {
                    callScreen.setBannerVisible(true)
                    callScreen.updateCameraAlpha()
                }
                if (viewModel.caller.isLoginUserPay()) {
                    callScreen.updateCameraIconVisibility()
                    showCloseCameraTip()
                }
                callScreen.updateFreeTimeVisibility()
                updateIncomingUi(false)
                callScreen.setToolbarExpanded(callScreen.isToolbarExpanded())
                callScreen.updateExpandButtons()
                viewModel.loadInteractive()
                callScreen.showGiftRecordIfAny()
                dismissDialog(dockDialog)
                dockDialog = null

                callScreen.binding.answerView.makeInvisible()
                callScreen.binding.answerView.pauseVideo()
            }
            else -> {
            }
        }

        EventBus.getDefault().removeStickyEvent(event)

    }

    /**
     * Key 99 is handled only while this activity is registered with BaseApplication.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventRemainingTime(event: EventMessage) {
        if (event.key != 99) {
            return
        }
        if (!BaseApplication.hasActivity(WebRtcCallActivity::class.java.name)) {
            return
        }
        WebRtcCallViewModel.handleCallDuration(event, this)
    }

    /**
     * Key 8016 is sticky; it is removed and applied without resetting to the default filter.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventResumeFilterManager(event: EventMessage) {
        if (event.key != 8016) {
            return
        }
        EventBusHelper.removeSticky(event)
        applyFilterManager(event, false)
    }

    /**
     * Key 240 carries a Pair of token and Boolean; other calls' tokens and a false result are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventShowBookCallAnim(event: EventMessage) {
        if (event.key != 240) {
            return
        }
        val androidPair = event.obj as? Pair<*, *> ?: return
        val token = androidPair.first as String? ?: return
        if (token != viewModel.caller.token) {
            return
        }
        val isSuccess = androidPair.second as Boolean
        if (isSuccess) {
            playBookCallAnimation()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventShowBookCallTip(event: EventMessage) {
        if (event.key != 8038) {
            return
        }
        showBookDialog()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventUpdateRequestGiftUI(event: EventMessage) {
        if (event.key != 8037) {
            return
        }
        updateCallState()
    }

    /**
     * Key 14 schedules a contact reload after 1 s. interactiveStatus counts attempts: values 0 to
     * 3 each schedule one, reaching 4 stops, so up to four retries until onUserInfoUpdate resets
     * it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGetUserError(event: EventMessage) {
        if (event.key != 14) {
            return
        }
        if (callEnded) {
            return
        }
        if (viewModel.interactiveStatus > 3) {
            return
        }
        autoHangupJob?.cancel()
        // Retry loading the user after a short delay
        autoHangupJob = lifecycleScope.launch {
            delay(1000L)
            viewModel.interactiveStatus = viewModel.interactiveStatus + 1
            AgencyWorkerRouter.enqueueContactWorkWithTags(
                null,
                "-" + viewModel.caller.callId,
                "worker_param_use_event"
            )
        }
    }

    /**
     * A pause within 100 ms of the last resume or pause skips all handling. Going to the
     * background during an active call moves it to the floating window. Otherwise a missed-call
     * notification is shown while not ended, and an active call sends LOCAL_ACTIVITY_PAUSE.
     */
    override fun onPause() {
        val time = System.currentTimeMillis() - callStartTime
        if (time > 100) {
            if (ForegroundChecker.isAppInBackground()) {
                if (callScreen.isCallActive() && !callEnded) {
                    startVideoManager()
                    hasCallConnected = true
                }
            }
            if (!hasCallConnected) {
                if (!TextUtils.isEmpty(viewModel.caller.callId) && !callEnded) { //显示未接接听通知
                    val resId = if (viewModel.caller.isVideoCallMode()) {
                        R.string.message_hint_video_call
                    } else {
                        R.string.message_hint_voice_call
                    }

                    NotificationHelper.showActivityNotification(
                        BaseApplication.getContext(),
                        (viewModel.caller.callId ?: "0").toInt(),
                        viewModel.caller.name,
                        getString(resId),
                        WebRtcCallActivity::class.java
                    )
                }
                if (callScreen.isCallActive()) {
                    val intent = Intent(this, WebRtcCallService::class.java)
                    intent.action = "LOCAL_ACTIVITY_PAUSE"
                    startService(intent)
                }
            }
            if (callEnded) {
                OfflineCallManager.getInstance().checkCallToken(viewModel.caller.token)
            }
        }
        callStartTime = System.currentTimeMillis()
        super.onPause()
        callScreen.binding.answerView.pauseVideo()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRemoteVideoCallCameraState(message: EventBusHelper.EventMessage) {
        // Key 8036 stores the remote camera as 1 for on, 0 for off, then relays out the video.
        if (message.key == 8036) {
            viewModel.caller.cameraState = if (message.obj as Boolean) 1 else 0
            delayOpenRemoteCamera()
        }
    }

    /**
     * Uses the same 100 ms window as onPause. It cancels the missed-call notification and tells
     * the service of the resume when active; after super it restores the gift tip, the answer
     * video and the game icon.
     */
    override fun onResume() {
        val time = System.currentTimeMillis() - callStartTime
        if (time > 100) {
            if (!TextUtils.isEmpty(viewModel.caller.callId)) { //取消未接接听通知
                NotificationHelper.cancel(
                    BaseApplication.getContext(), (viewModel.caller.callId ?: "0").toInt()
                )
            }
            if (callScreen.isCallActive()) {
                val intent = Intent(this, WebRtcCallService::class.java)
                intent.action = "LOCAL_ACTIVITY_RESUME"
                startService(intent)
            }
            callScreen.updateBeautyIcon()
        }
        callStartTime = System.currentTimeMillis()
        super.onResume()
        updateCallState()
        callScreen.binding.answerView.playVideo()
        callScreen.binding.ivGame.setVisibleOrInvisible(GameManager.isSending)
    }

    /**
     * No threadMode is given, so EventBus runs this on the posting thread. Key 8022 is a remote
     * hangup, 8023 a nested JSON status message and 8024 a blocked call.
     */
    @Subscribe
    fun onServerSocketMsgTurn(message: EventBusHelper.EventMessage) {
        when (message.key) {
            8022 -> {
                // A receiving side without confirmed permission finishes at once; one whose offer
                // is still being processed only sets inBackground.
                if (viewModel.caller.getIncoming()) {//接听方 如果没有确认权限 则直接停止页面
                    if (!viewModel.timeoutFlag) {
                        LogUtils.logDebug("onRemoteHangup: 来电方用户没有确认权限 则直接停止页面")
                        CallUtils.handleRemoteHangup(viewModel.caller)
                        finishDelayed(0)
                        return
                    }
                }
                if (viewModel.caller.getIncoming()) {// 接听方 offer 未处理完毕时延后挂断
                    if (!viewModel.resumeActivity) {
                        inBackground = true
                        return
                    }
                }
                LogUtils.logDebug("onRemoteHangup: 呼叫方 或 来电方offer已处理完毕")
                val intent = Intent(this, WebRtcCallService::class.java)
                intent.action = "REMOTE_HANGUP"
                intent.putExtra(
                    "call_id", (message.obj as UserMessage).fromUserId
                )
                startService(intent)
            }
            8023 -> {
                // content is JSON whose data object holds a "data" string; "test" or empty means
                // the other side is ringing, otherwise that string is parsed again for APIName.
                val userMessage: UserMessage = message.obj as UserMessage
                val o = GsonUtils.fromJson<JsonObject>(
                    userMessage.content, JsonObject::class.java
                ).get("data").toString()
                val data = GsonUtils.fromJson<JsonObject>(o, JsonObject::class.java)
                val dataStr = data.get("data").asString
                if (dataStr == "test" || dataStr == "") {
                    callScreen.setCallStateTip(
                        getString(R.string.webrtc_waiting_for_accept_the_voice_call)
                    )

                    callScreen.binding.answerView.showCallPrompt(1)
                    RingtoneManager2.getInstance(this).playResource(
                        WebRTCRingtone.getRingtoneResId(WebRTCRingtone.Type.CONNECTING),
                        60
                    )
                    return
                }
                val jsonObject = GsonUtils.fromJson<JsonObject>(
                    data.get("data").asString, JsonObject::class.java
                )
                if ("notifySetAnswer" == jsonObject.get("APIName").asString) {
                    if (!callScreen.isCallActive()) {
                        callScreen.setCallStateTip(getString(R.string.webrtc_connecting))
                    }
                    val intent = Intent(this, WebRtcCallService::class.java)
                    intent.action = "REMOTE_NOTIFY_SET_ANSWER"
                    startService(intent)
                }
            }
            // Banned targets get the ban text, otherwise a video or voice blacklist text; the
            // screen closes after 2 s.
            8024 -> {
                callScreen.setActiveCall(
                    getString(
                        when {
                            (message.obj as MessageNotice).isToTargetBanned -> {
                                R.string.base_reject_banned
                            }
                            viewModel.caller.isVideoCallMode() -> {
                                R.string.webrtc_video_call_blacklist
                            }
                            else -> {
                                R.string.webrtc_voice_call_blacklist
                            }
                        }
                    )
                )
                finishDelayed(2000)
            }
        }
    }

    /**
     * Key 34: a ringing incoming call is declined; otherwise LOGOUT_HANGUP is sent and the screen
     * closes after 1 s.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onStopCall(message: EventBusHelper.EventMessage) {
        if (message.key == 34) {
            if (callEnded) return
            LogUtils.logDebug("onStopCall EVENT_FORCE_LOGOUT")
            if (viewModel.caller.getIncoming()) { // 接听方 是否已经接听
                if (!callScreen.isCallActive()) {
                    denyCall()
                    return
                }
            }
            LogUtils.logDebug("onStopCall: handleLogoutHangup")
            val intent = Intent(this, WebRtcCallService::class.java)
            intent.action = "LOGOUT_HANGUP"
            startService(intent)
            finishDelayed()
        }
    }

    /**
     * Key 12 applies only to the current caller's user record; it resets the retry count and
     * refreshes the video, price and tips.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUserInfoUpdate(message: EventBusHelper.EventMessage) {
        if (message.key == 12) { //用户信息更新
            if (callEnded) return
            val userInDatabase = message.obj as User
            if (viewModel.caller.callId == null) return
            if (viewModel.caller.callId != userInDatabase.userId) return
            viewModel.applyUser(message.obj as User)
            viewModel.interactiveStatus = 0
            callScreen.bindIntroVideo(viewModel.user)
            callScreen.refreshPriceTip()
            updateEarningsAndPrice()
            loadAvatar()
            if (viewModel.caller.getIncoming()) {
                callScreen.setToolbarExpanded(callScreen.isToolbarExpanded())
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWarnNotice(message: EventBusHelper.EventMessage) {
        when (message.key) {
            108 -> {
                // Key 108 is handled only while this activity is registered with BaseApplication.
                if (!BaseApplication.hasActivity(WebRtcCallActivity::class.java.name)) return
                WebRtcCallViewModel.handleWarnNotice(message, this)
            }
        }
    }

    /**
     * Key 8014 marks the offer as processed; if a remote hangup was deferred meanwhile,
     * REMOTE_HANGUP is sent now.
     */
    @Subscribe
    fun onWebRTCOfferProcessDone(message: EventBusHelper.EventMessage) {
        when (message.key) {
            8014 -> {
                viewModel.resumeActivity = true
                if (inBackground) {
                    val intent = Intent(this, WebRtcCallService::class.java)
                    intent.action = "REMOTE_HANGUP"
                    startService(intent)
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWebrtcServerDestroy(message: EventBusHelper.EventMessage) {
        // Key 8011 closes at once; isAnswered stops onDestroy from sending LOCAL_ACTIVITY_FINISH
        // to the destroyed service.
        if (message.key == 8011) { // webrtc 服务销毁
            isAnswered = true
            finishDelayed(0)
        }
    }

    /**
     * After the floating window returns, the saved mute states are re-sent and both renderers are
     * placed again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWebrtcServerUpdateUI(updateUIModel: WebRtcUINotifyModel) {
        when (updateUIModel.state) {
            // 恢复页面，更新 UI 状态。
            WebRtcUINotifyModel.State.UPDATE_UI_AFTER_MINI_WINDOW -> {
                val isFullScreen = updateUIModel.isFullScreen
                val isMuteAudio = updateUIModel.isMuteAudio
                val isMuteSpeaker = updateUIModel.isMuteSpeaker
                if (isMuteAudio) {
                    sendMuteAudio(true)
                }
                if (isMuteSpeaker) {
                    sendMuteSpeaker(true)
                }
                callScreen.setRemoteRenderLayout(updateUIModel.remoteLayout)
                callScreen.setLocalRenderLayout(null, updateUIModel.localLayout)
                callScreen.refreshRenderers()
            }

            else -> Unit

        }
    }

    /**
     * Key 35 sends PHONE_CALL_HANGUP to the service unless the call has ended.
     */
    @Subscribe
    fun phoneCallIsHangup(message: EventBusHelper.EventMessage) {
        if (message.key == 35) {
            if (callEnded) return
            LogUtils.logDebug("phoneCallIsHangup: ")
            val intent = Intent(this, WebRtcCallService::class.java)
            intent.action = "PHONE_CALL_HANGUP"
            startService(intent)
        }
    }

    /**
     * 处理通话状态事件
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: WebRtcViewModel) {
        LogUtils.logDebug("webrtcServer onEventMainThread: " + event.state)
        if (states.contains(event.state)) {
            return
        }
        if (callEnded) {
            return
        }

        when (event.state) {
            CALL_LOCAL_CAMERA_INITIALIZED -> {
                states.add(event.state)
            }

            CALL_CONNECTED -> {
                states.add(event.state)
            }

            // Recorded so a second switch is ignored; an unsupported switch ends in mode 21 before
            // the caller is rebound.
            CALL_REMOTE_SWITCH -> {
                states.add(event.state)
                handleVideoMode(event)
                if (!event.isSupported) {
                    viewModel.caller.mode = 21
                }
                callScreen.bindCaller(viewModel.caller)
            }

            CALL_DISCONNECTED -> onTerminate()
            CALL_REMOTE_HANGUP -> {
                callScreen.setCallStateTip(getString(app.selmera.webrtc.R.string.webrtc_remote_hangup_call_over))
                onTerminate()
            }

            // Disables hangup and forwards REMOTE_HANGUP; this handler itself does not finish the
            // activity.
            CALL_REMOTE_DC_HANGUP -> {
                callScreen.binding.answerView.setEnabledHangup(false)
                val intent = Intent(
                    this,
                    WebRtcCallService::class.java
                )
                intent.setAction("REMOTE_HANGUP")
                startService(intent)
            }

            RECIPIENT_UNAVAILABLE -> showRemoteDeniedVideo()
            START_CALL_FAILURE -> showCallFailure()
            CONNECTED_CALL_FAILURE -> showNetworkUnavailable()
            CONNECTING_REMOTE_FAILURE -> showConnectFailed()
            CALL_REMOTE_CANCEL -> {
                callScreen.setCallStateTip(getString(app.selmera.webrtc.R.string.webrtc_remote_canceled))
                onTerminate()
            }

            CALL_BUSY -> showBusyTip()
            CALL_OUTGOING_BUSY -> {
                val tip = getString(app.selmera.webrtc.R.string.webrtc_phonecall_busy)
                callScreen.setActiveCall(tip)
                callScreen.binding.answerView.setEnabledHangup(false)
                finishDelayed(2000)
            }

            UPDATE_WEBRTC_STATUS -> callScreen.binding.webrtcStatusBord.setText(event.statusText)
            CALL_CAMERA_FLIP -> callScreen.binding.webrtcTvSwitch.setEnabled(true)
            // Once the duration passes the free time, the free-time tip is hidden.
            CALL_UPDATE_DURATION -> {
                val d = event.duration
                // 免费通话时长到，隐藏免费时长记录
                if (d > callScreen.getFreeTime()) {
                    callScreen.hideFreeTimeTip()
                }
                // Each tick shows the call's running time; the first does the one-time setup of the
                // connected-call UI.
                callScreen.binding.callDurationTv.setText(getString(app.selmera.webrtc.R.string.video_call_duration, event.durationText))
                // The first tick shows the price and duration and runs the earnings, free-dating,
                // gift request and gift tip checks, plus an optional game menu tip hidden after 3
                // s.
                if (event.isFirstDuration) {
                    updateCostTip(true)
                    callScreen.binding.callDurationTv.makeVisible()
                    showEarningsDialog()
                    showFreeDatingTip()
                    showRequestGiftDialog(true)
                    handleGiftState()
                    // 首次加载成功后，判断是否需要展示提示
                    if (viewModel.shouldShowGameMenuTip()) {
                        callScreen.binding.gameTipView.makeVisible()
                        callScreen.scheduleHideToolbar()
                        callScreen.binding.ivOpenGame.makeVisible()
                        //延迟3秒隐藏
                        lifecycleScope.launch {
                            delay(3000)
                            callScreen.binding.gameTipView.makeInvisible()
                        }
                    }
                }
            }

            else -> {}
        }
        EventBusHelper.removeSticky(event)
    }

    /**
     * Fixed answers to the base activity's hooks: enabled, duplicates not finished, no swipe-back,
     * empty page name.
     */
    override fun isEnabled(): Boolean = true

    override fun shouldFinishDuplicate(): Boolean = false

    override fun isSwipeBackEnabled(): Boolean = false

    override fun getPageName(): String = ""

    val keepScreenOn: Boolean
        get() = true

    val showTitleBar: Boolean
        get() = false

    /**
     * Empty; listeners are wired in initView.
     */
    fun initListener() {}

    /** The proximity sensor turns the screen off only in a voice call. */
    override fun canTurnOffScreen(): Boolean = viewModel.caller.isVoiceCallMode()

    /**
     * No action when the proximity sensor is covered, uncovered or stopped.
     */
    override fun onCovered() {}

    override fun onUncovered() {}

    override fun onSensorStop() {}

    /**
     * Empty, so Back never leaves the call; only the call buttons and events close the screen.
     */
    override fun onBackPressed() {}
}
