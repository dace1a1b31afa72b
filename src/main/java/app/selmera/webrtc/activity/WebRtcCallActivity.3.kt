package app.selmera.webrtc.activity

import android.Manifest
import android.annotation.SuppressLint
import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import app.selmera.base.BaseApplication
import app.selmera.base.mvp.ui.activity.SensorActivity
import app.selmera.comp.base.mvp.contract.base.MvpContracts
import app.selmera.comp.base.util.CallState
import app.selmera.gift.ui.fragment.PlayGameDialogFrag
import app.selmera.gift.ui.fragment.RequestGiftDialogFrag
import app.selmera.gift.ui.manager.GameManager
import app.selmera.lib.base.util.SerialCopyUtils
import app.selmera.webrtc.R
import app.selmera.webrtc.bean.GoodsTipData
import app.selmera.webrtc.components.WebRtcCallScreen
import app.selmera.webrtc.service.call.service.WebRtcCallServiceHelper
import app.selmera.webrtc.viewmodel.WebRtcCallViewModel
import com.alibaba.android.arouter.facade.annotation.Route
import com.syralia.ext.bindClick
import com.syralia.ext.makeInvisible
import com.syralia.ext.makeVisible
import kotlinx.coroutines.launch
import org.libpag.PAGView

@Route(path = "/WebRTC/WebRtcCallActivity")
class WebRtcCallActivity : SensorActivity<MvpContracts.BasePresenter2<*, *>>() {
    lateinit var viewModel: WebRtcCallViewModel
    lateinit var callScreen: WebRtcCallScreen
    private var dialog: Dialog? = null
    private var requestGiftDialog: RequestGiftDialogFrag? = null
    var playGameDialog: PlayGameDialogFrag? = null
    private var screenReceiver: ScreenStateReceiver? = null
    private var hasCallConnected = false
    private var cameraDenied = false

    private inner class ScreenStateReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // After the call ends, screen changes no longer touch the incoming audio.
            if (callEnded) return
            // Screen off mutes incoming voice; screen on unmutes it.
            if (Intent.ACTION_SCREEN_OFF == intent.action) {
                setIncomingVoiceMute(true)
            } else if (Intent.ACTION_SCREEN_ON == intent.action) {
                setIncomingVoiceMute(false)
            }
        }
    }

    private fun initGiftTipView() {
        callScreen.binding.j.setOnClickGive { data ->
            viewModel.statClickGift(1)
            makeInvisible(callScreen.binding.j)
            // Runs in the activity's lifecycle scope, so the send is cancelled if the activity is
            // destroyed.
            lifecycleScope.launch {
                app.selmera.gift.service.sendGift(this@WebRtcCallActivity, data)
            }
        }

        callScreen.binding.j.setOnClickMore { data ->
            viewModel.statClickGift(2)
            makeInvisible(callScreen.binding.j)
            // List types other than 0 and 2 do nothing beyond hiding the tip.
            when (data.listType) {
                0 -> {
                    AgencyRouter.openWithCallback(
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

        callScreen.binding.j.setOnClickClose {
            viewModel.statClickGift(0)
        }
    }

    @SuppressLint("CheckResult")
    private fun initializeResources() {
        callScreen = findViewById(R.id.callScreen)

        bindClick(callScreen.binding.O) {
            flipCamera()
            // Disabled right after flipping so repeated taps don't start more flips.
            callScreen.binding.O.setEnabled(false)
        }

        bindClick(callScreen.binding.s) {
            startVideoManager()
        }
    }

    private fun showPlayGameDialog() {
        makeInvisible(callScreen.binding.j)

        // Every other game dialog is closed first, so at most one is on screen.
        dismissGameDialog()
        clearInviteGameDialog()
        dismissDialogFragment(playGameDialog)

        playGameDialog = null

        playGameDialog = PlayGameDialogFrag.newInstance().apply {
            showIn(supportFragmentManager)
        }
    }

    private fun registerScreenReceiver() {
        // The null check keeps the receiver from being registered twice.
        if (screenReceiver == null) {
            screenReceiver = ScreenStateReceiver()
            val filter = IntentFilter().apply {
                addAction(Intent.ACTION_SCREEN_ON)
                addAction(Intent.ACTION_SCREEN_OFF)
            }
            registerReceiver(screenReceiver, filter)
        }
    }

    private fun refreshCallPermissions() {
        val audioGranted = ContextCompat.checkSelfPermission(
            this, Manifest.permission.RECORD_AUDIO
        ) == PackageManager.PERMISSION_GRANTED
        // A voice call needs only the microphone.
        if (viewModel.caller.isVoiceCallMode) {
            viewModel.setTimeoutFlag(audioGranted)
        } else {
            // A video call needs both audio and camera, so a denied microphone counts as denied
            // even when the camera is granted.
            val cameraGranted = audioGranted && ContextCompat.checkSelfPermission(
                this, Manifest.permission.CAMERA
            ) == PackageManager.PERMISSION_GRANTED
            viewModel.setTimeoutFlag(cameraGranted)
        }
    }

    private fun updateEarningsAndPrice() {
        val earnings = viewModel.caller.earnings
        val cost = viewModel.caller.cost
        val isEarnings = viewModel.caller.isLoginUserEarnings

        // The earning side sees its earnings; the paying side sees the price.
        if (isEarnings) {
            callScreen.setEarningsTip(earnings)
        } else {
            callScreen.setPriceTip(cost, viewModel.caller.isDating)
        }

        val costText = viewModel.buildCostText(this@WebRtcCallActivity, cost)
        callScreen.binding.b.setCostText(costText)
        // The cost tip is shown only to the paying side.
        callScreen.binding.b.setCostTipVisible(!isEarnings)
        // During a running call the general cost notice is hidden and the running cost tip is
        // shown instead.
        if (CallState.isRunning()) {
            callScreen.notifyCostVisibility(false)
            updateCostTip(true)
        } else {
            callScreen.notifyCostVisibility(true)
        }
    }

    private fun restoreGiftTip() {
        // Takes a copy of the pending gift tip and clears it from the service helper
        val cached = SerialCopyUtils.copy(WebRtcCallServiceHelper.goodsTip) as GoodsTipData?
        WebRtcCallServiceHelper.goodsTip = null

        // Interactive entries count as present only when the list is non-null and non-empty.
        callScreen.binding.j.setData(cached, viewModel.interactiveList.value?.isNotEmpty() == true)
    }
    private fun playBookCallAnimation() {
        val accessor = WebRtcCallServiceHelper
        // Skipped for voice calls, dating calls and restricted users.
        if (!accessor.shotEnabled) return
        if (viewModel.caller.isVoiceCallMode) return
        if (viewModel.caller.isDating) return
        val user = BaseApplication.queryMyself()
        if (user != null && UserStatus.isRestricted(user)) return

        // Cleared before playing, so the animation runs at most once while the flag stays off.
        accessor.shotEnabled = false

        callScreen.binding.c.stop()
        callScreen.binding.c.setPath("assets://webrtc_book_call_anim.pag")
        callScreen.binding.c.setRepeatCount(1)
        callScreen.binding.c.setScaleMode(3)
        callScreen.binding.c.play()
        makeVisible(callScreen.binding.c)

        if (callScreen.binding.c.tag == null) {
            callScreen.binding.c.tag = object : PAGView.PAGViewListener {
                override fun onAnimationStart(view: PAGView?) {}
                override fun onAnimationEnd(view: PAGView?) {
                    makeInvisible(callScreen.binding.c)
                }
                override fun onAnimationCancel(view: PAGView?) {}
                override fun onAnimationRepeat(view: PAGView?) {}
            }
        }

        // The listener lives in the view's tag so every run reuses one instance; removing it
        // before adding keeps it from being registered twice when the animation replays.
        val listener = callScreen.binding.c.tag as PAGView.PAGViewListener
        callScreen.binding.c.removeListener(listener)
        callScreen.binding.c.addListener(listener)
    }
    companion object {
        @JvmStatic
        private fun adjustIndicator(callActivity: WebRtcCallActivity) {
            val binding = callActivity.callScreen.binding
            binding.i.setIndicatorOffset(
                (binding.i.height / 2).toFloat() - binding.i.indicatorHeight / 2
            )
            binding.i.invalidate()
        }

        @JvmStatic
        private fun onShowPlayGame(callActivity: WebRtcCallActivity) {
            callActivity.showPlayGameDialog()
        }

        @JvmStatic
        private fun onGiftListChanged(callActivity: WebRtcCallActivity, list: List<*>) {
            callActivity.loadAvatar()
            callActivity.callScreen.binding.j.updateInteractiveVisibility(list.isNotEmpty())
        }

        @JvmStatic
        private fun refreshGames(callActivity: WebRtcCallActivity) {
            GameManager.consumePendingMessage { msg ->
                if (msg.messageBody.callUuid != callActivity.viewModel.caller.callUuid) return@consumePendingMessage
                when (msg.messageBody.status) {
                    ChatCallStatus.GAME_OPEN -> onShowPlayGame(callActivity)
                    ChatCallStatus.GAME_CLOSE -> callActivity.dismissGameDialog()
                }
            }
        }

        @JvmStatic
        private fun onGiftRequestResult(callActivity: WebRtcCallActivity, userRdbCache: Boolean) {
            // Does nothing unless the flag is true.
            if (!userRdbCache) return
            // Dismissing with state loss allowed avoids a crash if the activity's state is already
            // saved.
            callActivity.requestGiftDialog?.dismissAllowingStateLoss()
            callActivity.showToast(R.string.webrtc_gift_request_tip)
            WebRtcCallServiceHelper.updateLastCallTime()
        }
    }
}
