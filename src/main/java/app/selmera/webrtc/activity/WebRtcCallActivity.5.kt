package app.selmera.webrtc.activity

import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import app.selmera.base.BaseApplication
import app.selmera.base.mvp.ui.activity.SensorActivity
import app.selmera.base.util.SpanUtils
import app.selmera.comp.base.mvp.contract.base.MvpContracts
import app.selmera.gift.ui.fragment.GameDialogFrag
import app.selmera.webrtc.R
import app.selmera.webrtc.components.EarningsDialog
import app.selmera.webrtc.components.FreeDatingDialog
import app.selmera.webrtc.components.WebRtcCallScreen
import app.selmera.webrtc.events.WebRtcViewModel
import app.selmera.webrtc.service.call.service.WebRtcCallServiceHelper
import app.selmera.webrtc.viewmodel.WebRtcCallViewModel
import com.alibaba.android.arouter.facade.annotation.Route
import com.syralia.ext.makeGone
import com.syralia.ext.makeInvisible
import com.syralia.ext.makeVisible
import com.syralia.ext.setCompoundDrawableIds
import com.syralia.ext.setVisibleOrGone
import com.syralia.ext.setVisibleOrInvisible
import com.tbruyelle.rxpermissions2.RxPermissions
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@Route(path = "/WebRTC/WebRtcCallActivity")
class WebRtcCallActivity : SensorActivity<MvpContracts.BasePresenter2<*, *>>() {

    private lateinit var viewModel: WebRtcCallViewModel
    private lateinit var callScreen: WebRtcCallScreen

    private val states: MutableList<WebRtcViewModel.State> = ArrayList()

    private var callEnded = false
    private var isAnswered = false

    private var hasCallConnected = false
    private var rxPermissions: RxPermissions? = null
    private var delayedFinishJob: Job? = null
    private var earningsDialog: EarningsDialog? = null
    private var freeDatingDialog: FreeDatingDialog? = null
    private var freeDatingTipJob: Job? = null
    private var gameDialog: GameDialogFrag? = null

    private inner class ScreenStateReceiver : BroadcastReceiver() {
        /**
         * After the call has ended, screen changes no longer touch mute. Otherwise screen off
         * mutes the incoming voice and screen on restores it.
         */
        override fun onReceive(context: Context, intent: Intent) {
            if (callEnded) {
                return
            }
            when (intent.action) {
                Intent.ACTION_SCREEN_OFF -> {
                    setIncomingVoiceMute(true)
                }

                Intent.ACTION_SCREEN_ON -> {
                    setIncomingVoiceMute(false)
                }
            }
        }
    }

    private fun showFreeDatingTip() {
        if (!viewModel.canShowRechargeTip()) {
            return
        }
        freeDatingTipJob?.cancel()
        // Runs only while resumed and suspends otherwise. The previous tip job is cancelled first,
        // so only one five-second timer drives freeDatingDialog.
        freeDatingTipJob = lifecycleScope.launchWhenResumed {
            freeDatingDialog = FreeDatingDialog.factory.newInstance()
            freeDatingDialog?.setDismissCallback {
                dismissDialogFragment(freeDatingDialog)
                freeDatingDialog = null
            }
            // Any exception here returns without the timed dismiss. That includes the
            // CancellationException thrown when the job is cancelled during the delay.
            try {
                freeDatingDialog?.show(supportFragmentManager, "freeDatingDialog")
                WebRtcCallServiceHelper.setTipEnabled(false)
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

    private fun showEarningsDialog() {
        // An existing dialog is dismissed only when updateCountdown returns true. The guard below
        // is checked afterwards, so this dismissal happens even when no new dialog follows.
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
        earningsDialog = EarningsDialog.factory.newInstance(viewModel.caller.earnings.toString())
        // Closing the dialog clears the reference before handleCameraToggle runs.
        earningsDialog?.setDismissCallback {
            dismissDialogFragment(earningsDialog)
            earningsDialog = null
            handleCameraToggle()
        }
        earningsDialog?.show(supportFragmentManager, "EarningsDialog")
    }

    /**
     * Idempotent: the first call sets callEnded, so later calls return at once and the screen
     * receiver stops changing mute. A delay of zero or less finishes immediately. Otherwise finish
     * runs in lifecycleScope and is dropped if the activity is destroyed first.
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
        callScreen.binding.gameEntryView.makeInvisible()
        // Any earlier game dialog is dismissed before the new one takes the reference.
        dismissGameDialog()
        gameDialog = GameDialogFrag.factory.newInstance()
        gameDialog?.show(supportFragmentManager)
    }

    private fun updateCostTip(isShow: Boolean) {
        // The tip shows only when cost is positive and the call is not GM dating. In every other
        // case isShow is ignored.
        val show: Boolean = if (viewModel.caller.cost > 0) {
            if (viewModel.caller.isDatingGM) {
                false
            } else {
                isShow
            }
        } else {
            false
        }
        callScreen.binding.webrtcCostTip.setVisibleOrGone(show)
    }

    /**
     * Only a showing dialog is dismissed, and any failure is swallowed.
     */
    private fun dismissDialog(dialog: Dialog?) {
        if (dialog != null && dialog.isShowing) {
            try {
                dialog.dismiss()
            } catch (e: Exception) {
            }
        }
    }

    private fun updateIncomingUi(isShow: Boolean) {
        if (!viewModel.caller.incoming || viewModel.caller.isVoiceCallMode) {
            // Outgoing and voice calls hide the tip as INVISIBLE, which keeps its space in the
            // layout.
            callScreen.binding.webrtcDatingTipContainer.setVisibleOrInvisible(false)
        } else {
            // Posted so the margin is computed after layout, once the tip height and
            // answerView.contentY are measured.
            callScreen.binding.webrtcDatingTipContainer.post {
                adjustDatingTipMargin(this)
            }
            callScreen.binding.webrtcDatingTipEarningsLayout.makeGone()
            // A missing offerExtra counts as zero earning and takes the non-earnings branches.
            val earning = viewModel.caller.offerExtra?.earning ?: 0f
            val user = BaseApplication.queryMyself()
            // A null current user is treated as non-agency.
            val isAgencyUser = user != null && AgencyUtils.isAgency(user)
            if (earning > 0) {
                if (isAgencyUser) {
                    callScreen.binding.webrtcDatingTipContainer.setVisibleOrInvisible(isShow)
                    callScreen.binding.webrtcDatingTipEarningsLayout.makeVisible()
                    if (viewModel.caller.isDatingGM) {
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
                        if (viewModel.caller.isDating) {
                            callScreen.binding.answerView.showCallPrompt(3, false)
                        } else {
                            callScreen.binding.answerView.showCallPrompt(2, false)
                        }
                    }
                } else {
                    if (viewModel.caller.isDating) {
                        setAnswerViewVisible(isShow)
                    } else {
                        callScreen.binding.webrtcDatingTipContainer.setVisibleOrInvisible(false)
                        callScreen.binding.answerView.showCallPrompt(2)
                    }
                }
            } else {
                if (viewModel.caller.isDating) {
                    setAnswerViewVisible(isShow)
                } else {
                    callScreen.binding.answerView.showCallPrompt(2)
                }
            }
        }
    }

    fun dismissDialogFragment(dialogFrag: DialogFragment?) {
        val dialog = dialogFrag?.dialog
        // Only a showing dialog is dismissed, and callers still clear their own reference.
        if (dialogFrag != null && dialog != null && dialog.isShowing) {
            try {
                // Allowing state loss avoids the IllegalStateException that a plain dismiss throws
                // after the state has been saved. Any other failure is swallowed.
                dialogFrag.dismissAllowingStateLoss()
            } catch (e: Exception) {
            }
        }
    }

    private fun dismissGameDialog() {
        dismissDialogFragment(gameDialog)
        gameDialog = null
    }

    companion object {
        private const val POLL_INTERVAL_MS: Int = 100

        /**
         * The tip must sit in a ConstraintLayout, or the cast fails. Example: contentY 1200 px,
         * tip height 300 px and dpToPx(50) of 150 px give a top margin of 750 px. A tip taller
         * than the space above contentY gives a negative margin.
         */
        private fun adjustDatingTipMargin(activity: WebRtcCallActivity) {
            val tip: View = activity.callScreen.binding.webrtcDatingTipContainer

            // 获取视图当前的布局参数
            val layoutParams = tip.layoutParams as ConstraintLayout.LayoutParams

            // 获取目标顶部Y坐标 (contentY)
            val contentY: Int = activity.callScreen.binding.answerView.contentY

            // 计算新的 TopMargin
            // 公式：新的 Margin = 目标 contentY - 当前控件的高度 - 固定的偏移量
            val newMargin: Int = contentY - tip.height - SpanUtils.dpToPx(50)

            // 设置新的 Top Margin
            layoutParams.topMargin = newMargin

            // 重新设置布局参数以应用更改
            tip.layoutParams = layoutParams
        }
    }
}
