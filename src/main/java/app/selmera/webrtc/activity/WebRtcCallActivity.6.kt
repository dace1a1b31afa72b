package app.selmera.webrtc.activity

import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.WindowManager
import androidx.annotation.StringRes
import androidx.lifecycle.lifecycleScope
import app.selmera.base.mvp.ui.activity.SensorActivity
import app.selmera.comp.base.mvp.contract.base.MvpContracts
import app.selmera.comp.base.util.ScreenUtil2
import app.selmera.gift.ui.fragment.InviteGameDialogFrag
import app.selmera.gift.ui.fragment.RequestGiftDialogFrag
import app.selmera.gift.ui.manager.GameManager
import app.selmera.lib.base.util.LogUtils
import app.selmera.lib.message.bean.GiftName
import app.selmera.lib.message.bean.message.PhoneGameMessage
import app.selmera.umeng.lib.util.UmengAnalysisHelper
import app.selmera.webrtc.R
import app.selmera.webrtc.components.EarningsDialog
import app.selmera.webrtc.components.InteractiveDialogFrag
import app.selmera.webrtc.components.WebRtcCallScreen
import app.selmera.webrtc.events.WebRTCRenderModel
import app.selmera.webrtc.events.WebRtcViewModel
import app.selmera.webrtc.service.WebRtcCallService
import app.selmera.webrtc.service.call.service.WebRtcCallServiceHelper
import app.selmera.webrtc.viewmodel.WebRtcCallViewModel
import com.alibaba.android.arouter.facade.annotation.Route
import com.syralia.ext.makeInvisible
import com.syralia.ext.makeVisible
import com.syralia.ext.setVisibleOrGone
import com.syralia.ext.setVisibleOrInvisible
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

@Route(path = "/WebRTC/WebRtcCallActivity")
class WebRtcCallActivity : SensorActivity<MvpContracts.BasePresenter<*, *>>() {
    private lateinit var callScreen: WebRtcCallScreen

    companion object
    private var inBackground = false
    private lateinit var viewModel: WebRtcCallViewModel
    private var hasCallConnected = false
    private var callStartTime: Long = 0
    private var interactiveDialog: InteractiveDialogFrag? = null

    private var callTimeoutJob: Job? = null

    private var autoHangupJob: Job? = null

    // 收益弹窗
    private var earningsDialog: EarningsDialog? = null

    private var dialog: Dialog? = null

    // 请求进贡
    private var requestGiftDialog: RequestGiftDialogFrag? = null

    private var toastJob: Job? = null

    // 邀请游戏
    private var inviteGameDialog: InviteGameDialogFrag? = null


    /**
     * Any showing instance is dismissed before a new one is built, so only one interactive dialog
     * is attached at a time.
     */
    private fun showInteractiveDialog() {
        if (interactiveDialog?.isShowing == true) {
            interactiveDialog?.dismissAllowingStateLoss()
        }
        interactiveDialog = null
        interactiveDialog = InteractiveDialogFrag().apply {
            // 当前 top
            val location = IntArray(2)
            callScreen.binding.interactiveEntry.getLocationOnScreen(location)
            // The top margin is the entry's screen y minus the status bar, e.g. an entry at 300px
            // with a 60px status bar gives 240.
            val y = location[1] - ScreenUtil2.getStatusBarHeight()
            setTopMargin(y)
            setInteractives(viewModel.interactiveList.value)
            setCallId(viewModel.caller.callId)

        }
        try {
            interactiveDialog?.show(supportFragmentManager, WebRtcCallActivity::class.java.name)
        } catch (e: Exception) {

        }
    }


    /**
     * Screen off mutes the incoming voice and screen on unmutes it; once callEnded is set, screen
     * changes no longer touch the audio, and other actions are ignored.
     */
    private inner class ScreenStateReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (callEnded) {
                return
            }
            val action: String? = intent.getAction()
            if (Intent.ACTION_SCREEN_OFF == action) {
                setIncomingVoiceMute(true)
            } else if (Intent.ACTION_SCREEN_ON == action) {
                setIncomingVoiceMute(false)
            }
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
        callScreen.binding.giftTipView.makeInvisible()
        // The old dialog is cleared first so at most one invite dialog exists; the gift tip is
        // made invisible, keeping its layout space.
        clearInviteGameDialog()
        inviteGameDialog = InviteGameDialogFrag.newInstance(data.token, data.game)
        inviteGameDialog?.show(supportFragmentManager)
    }

    /**
     * Returns the desc of the first entry whose lang contains currentLanguage; null data, null
     * lang entries or no match give null.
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

    private fun handleGiftState() {
        if (viewModel.shouldShowGiftTip()) {
            // The gift check is switched off before the tip is sent, so this path does not repeat
            // until it is enabled again.
            WebRtcCallServiceHelper.setGiftCheckEnabled(false)
            viewModel.sendRandomGoodsTip()
            // The tip is shown only for giftState 0, and stays invisible while any dialog is
            // showing.
            WebRtcCallServiceHelper.goodsTip?.takeIf { it.giftState == 0 }?.run {
                restoreGiftTip()
                callScreen.binding.giftTipView.setVisibleOrInvisible(!isAnyDialogShowing())
                callScreen.binding.giftTipView.playAnimation()
                viewModel.statGiftTipShow(true)
            }
        }
    }

    /**
     * 提示电话正忙请稍后再试，随后延迟关闭
     */
    private fun showBusyTip() {
        callScreen.setActiveCall(getString(R.string.webrtc_busy_please_try_later))
        // Hangup is disabled for the 2000 ms before the screen closes.
        callScreen.binding.callControlView.setEnabledHangup(false)
        finishDelayed(2000)
    }

    /**
     * 请求进贡
     */
    private fun showRequestGiftDialog(autoShow: Boolean = false) {
        val canShowTip = viewModel.canShowVideoTip()
        // Entry visibility is refreshed on every call, even when an auto show stops early below.
        callScreen.binding.requestGiftEntry.setVisibleOrGone(canShowTip)
        if (autoShow && !WebRtcCallServiceHelper.isGiftTipEnabled) {
            return
        }
        // Clearing the flag here does not stop this call; it only stops later auto shows.
        if (autoShow && (isAnyDialogShowing() || GameManager.instance.isSending)) {
            WebRtcCallServiceHelper.isGiftTipEnabled = false
        }
        if (canShowTip && WebRtcCallServiceHelper.isLastCallExpired) {
            if (requestGiftDialog?.isShowing == true) {
                requestGiftDialog?.dismissAllowingStateLoss()
            }
            requestGiftDialog = null
            requestGiftDialog = RequestGiftDialogFrag.newInstance()
            requestGiftDialog?.setOnGoodsSelected { goods ->
                viewModel.statSendGift()
                viewModel.askForGift(goods.productId.toString())
            }
            requestGiftDialog?.show(supportFragmentManager)
            // 关闭提示并打点
            WebRtcCallServiceHelper.isGiftTipEnabled = false
            viewModel.statAnchorGiftClick()
        }
    }

    /**
     * 接通
     */
    private fun onCallConnected(event: WebRTCRenderModel) {
        window.addFlags(WindowManager.LayoutParams.FLAG_IGNORE_CHEEK_PRESSES)
        val callTip = if (viewModel.caller.isVideoCallMode) {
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

    private fun denyCall() {
        // EventBus redelivers sticky events to new subscribers, so the stale call state is removed
        // before the service is told to end the call.
        EventBus.getDefault().removeStickyEvent(WebRtcViewModel::class.java)
        val serviceIntent = Intent(
            this,
            WebRtcCallService::class.java
        )
        serviceIntent.action = "LOCAL_DENY_CALL"
        serviceIntent.putExtra("remote_caller", viewModel.caller)
        startService(serviceIntent)
        val tip =
            getString(if (viewModel.caller.incoming) R.string.webrtc_denied_call else R.string.webrtc_canceled)
        callScreen.setCallStateTip(
            tip
        )
        finishDelayed()
    }


    private fun updateCallState() {
        if (viewModel.canShowGoodsTip()) {
            restoreGiftTip()
            callScreen.binding.giftTipView.setVisibleOrInvisible(!isAnyDialogShowing())
            callScreen.binding.giftTipView.playAnimation()
            viewModel.statGiftTipShow(false)
        }
    }

    private fun hangUp(isShow: Boolean = true, hangupType: Int? = 0) {
        EventBus.getDefault()
            .removeStickyEvent(WebRtcViewModel::class.java)
        LogUtils.logDebug("Hangup pressed, handling termination now...")
        val serviceIntent = Intent(
            this,
            WebRtcCallService::class.java
        )
        // A null hangupType is sent as 0.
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

    private fun showToast(@StringRes strRes: Int) {
        callScreen.binding.toastView.setText(strRes)
        callScreen.binding.toastView.makeVisible()
        // The previous timer is cancelled so an earlier toast cannot hide a newer one; each toast
        // stays 5000 ms after its latest show, and lifecycleScope drops the timer with the
        // activity.
        toastJob?.cancel()
        toastJob = lifecycleScope.launch {
            delay(5000)
            callScreen.binding.toastView.makeInvisible()
        }
    }


    private fun answerCall() {
        val serviceIntent = Intent(
            this,
            WebRtcCallService::class.java
        )
        serviceIntent.setAction("LOCAL_ANSWER_CALL")
        val extras = Bundle()
        // The call mode is passed under the "TYPE" key.
        extras.putInt("TYPE", viewModel.caller.mode)
        serviceIntent.putExtras(extras)
        startService(serviceIntent)
        // 打点
        UmengAnalysisHelper.trackAnswerCall(true)
    }

    private fun disableHangup() {
        // 挂断按钮灰色，状态修改
        callScreen.binding.callControlView.setEnabledHangup(false)
        // The click listener is removed as well as the button disabled, so a further press cannot
        // trigger another hangup.
        callScreen.binding.callControlView.setOnClickHangup(null)
        handleCameraToggle()
    }
}
