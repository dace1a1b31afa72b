package app.selmera.webrtc.activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.graphics.drawable.AnimationDrawable
import android.view.View
import androidx.lifecycle.lifecycleScope
import app.selmera.base.BaseApplication
import app.selmera.base.mvp.ui.activity.SensorActivity
import app.selmera.base.mvp.ui.component.CommonDialog
import app.selmera.base.util.DeviceUtil
import app.selmera.base.util.SpanUtils
import app.selmera.base.view.loadWithType
import app.selmera.comp.base.mvp.contract.base.MvpContracts
import app.selmera.comp.base.util.ResourceUtil
import app.selmera.gift.ui.fragment.GameDialogFrag
import app.selmera.gift.ui.fragment.InviteGameDialogFrag
import app.selmera.gift.ui.fragment.PlayGameDialogFrag
import app.selmera.gift.ui.fragment.RequestGiftDialogFrag
import app.selmera.gift.ui.manager.GameManager
import app.selmera.lib.base.view.IndicatorView
import app.selmera.webrtc.R
import app.selmera.webrtc.components.FreeDatingDialog
import app.selmera.webrtc.components.WebRtcCallScreen
import app.selmera.webrtc.service.WebRtcCallService
import app.selmera.webrtc.service.call.service.WebRtcCallServiceHelper
import app.selmera.webrtc.viewmodel.WebRtcCallViewModel
import com.alibaba.android.arouter.facade.annotation.Route
import com.syralia.ext.bindClick
import com.syralia.ext.makeInvisible
import com.syralia.ext.setVisibleOrInvisible
import com.syralia.utils.ResourceLoader
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

@Route(path = "/WebRTC/WebRtcCallActivity")
class WebRtcCallActivity : SensorActivity<MvpContracts.Presenter<*, *>>() {

    private var gameDialog: GameDialogFrag? = null

    lateinit var viewModel: WebRtcCallViewModel
    lateinit var callScreen: WebRtcCallScreen
    private var hasCallConnected = false
    private var callEnded = false
    private var cameraDenied = false
    private var autoHangupJob: Job? = null

    private var freeDatingDialog: FreeDatingDialog? = null

    private var requestGiftDialog: RequestGiftDialogFrag? = null

    private var inviteGameDialog: InviteGameDialogFrag? = null

    internal var playGameDialog: PlayGameDialogFrag? = null

    companion object

    private inner class ScreenStateReceiver : BroadcastReceiver() {

        override fun onReceive(context: Context, intent: Intent) {
            // Once the call has ended, screen on/off no longer changes incoming voice mute.
            if (callEnded) return
            if (intent.action == Intent.ACTION_SCREEN_OFF) {
                setIncomingVoiceMute(true)
            } else if (intent.action == Intent.ACTION_SCREEN_ON) {
                setIncomingVoiceMute(false)
            }
        }
    }

    private fun initAnswerView() {
        // A video call answered on mobile data (connected but not on Wi-Fi) asks for confirmation
        // first; declining denies the call.
        val answerClick: (View) -> Unit = {
            if (
                viewModel.caller.isVideoCallMode &&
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
        val hangupClick: (View) -> Unit = {
            if (viewModel.canShowDatingGmTip()) {
                // Hangup waits for the tip check here, and runs directly when no dating tip
                // applies.
                viewModel.checkHangupTip { disableHangup() }
                // The countdown is the goods-tip value minus the elapsed call counter; a tip of 60
                // with the counter at 45 shows 15.
                callScreen.binding.hangupButton.showCountdown(WebRtcCallServiceHelper.accessor.getGoodsTip() - WebRtcCallService.durationCounter)
            } else {
                disableHangup()
            }
        }
        callScreen.binding.hangupButton.bindClick(hangupClick)
        val answerView = callScreen.binding.answerView
        answerView.setAnimationVisible(viewModel.caller.incoming)
        callScreen.binding.answerView.setOnClickHangup(hangupClick)
        callScreen.binding.answerView.setOnClickAnswer(answerClick)
        // An earning user never sees the cost, whatever showCost says.
        callScreen.setOnShowHideCost { showCost ->
            if (viewModel.caller.isLoginUserEarnings) {
                callScreen.binding.answerView.setCostVisible(false)
            } else {
                callScreen.binding.answerView.setCostVisible(showCost)
            }
        }
        callScreen.binding.callIndicator.apply {
            this.style = 3
            this.radius = SpanUtils.dpToPx(10)
            this.indicatorHeight = SpanUtils.dpToPx(8)
            indicatorColor = ResourceUtil.getColor2(R.color.base_transparent_cc)
        }
        // Posted so the offset is computed after layout, when the view height is known rather than
        // 0.
        callScreen.binding.callIndicator.post { adjustIndicator(callScreen.binding.callIndicator) }
    }

    // Centers the indicator vertically; the half height is an integer division.
    private fun adjustIndicator(view: IndicatorView) {
        // For a height of 41 and indicatorHeight 8: 41 / 2 = 20, then 20 - 4 = 16.
        view.indicatorOffset = (view.height / 2).toFloat() - view.indicatorHeight / 2
        view.invalidate()
    }

    private fun loadCameraAvatar() {
        // Voice calls show no camera avatar.
        if (viewModel.caller.isVoiceCallMode) return
        var url: String? = viewModel.caller.avatar
        // A paying user sees their own avatar instead of the peer's.
        if (viewModel.caller.isLoginUserPay) {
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

    private fun initGame() {
        var delayJob: Job? = null
        GameManager.setOnOpenCallback {
            callScreen.binding.gamePlaying.setVisibleOrInvisible(GameManager.isSending())
        }
        GameManager.setOnMessageCallback {
            showInviteGame(it)
        }
        GameManager.setOnStartCallback {
            showPlayGameDialog()
        }
        GameManager.setOnPeerExitCallback {
            callScreen.binding.gamePlaying.setVisibleOrInvisible(false)
            callScreen.binding.gamePlaying.makeInvisible()
            if (playGameDialog?.isShowing() == true) playGameDialog?.showResultView()
            // Cancels any earlier timeout loop before starting a new one, so repeated peer-exit
            // events leave only one loop running.
            runBlocking { delayJob?.cancel() }
            delayJob = lifecycleScope.launch { gameTimeoutLoop(playGameDialog) }
        }
        callScreen.binding.gameIndicator.apply {
            this.style = 3
            this.radius = SpanUtils.dpToPx(10)
            this.indicatorHeight = SpanUtils.dpToPx(8)
            indicatorColor = ResourceUtil.getColor2(R.color.base_transparent_cc)
        }
        callScreen.binding.gameIndicator.post { adjustIndicator(callScreen.binding.gameIndicator) }
        (callScreen.binding.gameEntrance.drawable as AnimationDrawable).start()
        // An active game reopens its dialog; an invite still pending blocks a new one with a
        // toast.
        callScreen.binding.gameEntrance.bindClick {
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
        callScreen.binding.gamePlaying.bindClick {
            showPlayGameDialog()
        }

        // Reopens a game already playing that this side is not sending; posted so it runs after
        // the screen is laid out.
        if (GameManager.isPlaying() && !GameManager.isSending()) {
            callScreen.post {
                showPlayGameDialog()
            }
        }
    }

}
