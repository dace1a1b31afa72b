package app.selmera.webrtc.activity

import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import app.selmera.base.BaseApplication
import app.selmera.base.mvp.ui.activity.SensorActivity
import app.selmera.base.util.SpanUtils
import app.selmera.base.view.DialogViewGenerator
import app.selmera.comp.base.mvp.contract.base.MvpContracts
import app.selmera.comp.base.util.ResourceUtil
import app.selmera.lib_agency.RouteNavigator
import app.selmera.umeng.lib.util.UmengAnalysisHelper
import app.selmera.webrtc.R
import app.selmera.webrtc.components.WebRtcCallScreen
import app.selmera.webrtc.viewmodel.WebRtcCallViewModel
import com.alibaba.android.arouter.facade.annotation.Route
import com.syralia.ext.bindClick
import com.syralia.ext.makeInvisible
import com.syralia.ext.makeVisible
import com.syralia.ext.setVisibleOrGone
import com.syralia.ext.setVisibleOrInvisible
import com.tbruyelle.rxpermissions2.RxPermissions
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@Route(path = "/WebRTC/WebRtcCallActivity")
class WebRtcCallActivity : SensorActivity<MvpContracts.MvpBasePresenter<*, *>>() {
    private lateinit var viewModel: WebRtcCallViewModel
    private var rxPermissions: RxPermissions? = null
    private lateinit var callScreen: WebRtcCallScreen
    private var dialog: Dialog? = null
    private var callStartTime: Long = 0
    private var hasCallConnected = false
    private var callTimeoutJob: Job? = null
    /** 通话已结束 */
    private var callEnded = false

    companion object

    /** 使主播的摄像头图表靠近按钮 */
    private fun positionCameraSwitchTip(activity: WebRtcCallActivity) {
        // Puts the indicator 25dp in from the tip's right edge, so the arrow points at the camera
        // switch button rather than the tip's center.
        activity.callScreen.binding.cameraSwitchTipView.setIndicatorOffset(activity.callScreen.binding.cameraSwitchTipView.width.toFloat() - SpanUtils.dpToPx(4 + 21))
        activity.callScreen.binding.cameraSwitchTipView.invalidate()
        val location = IntArray(2)
        activity.callScreen.binding.cameraSwitchButton.getLocationInWindow(location)
        activity.callScreen.binding.cameraSwitchTipView.layoutParams = (activity.callScreen.binding.cameraSwitchTipView.layoutParams as ViewGroup.MarginLayoutParams).apply {
            // getLocationInWindow gives window coordinates, so the tip sits 5dp below the button's
            // bottom edge, measured in window space.
            topMargin = location[1] + activity.callScreen.binding.cameraSwitchButton.height + SpanUtils.dpToPx(5)
        }
    }

    private fun showBookDialog() {
        val negativeColor = R.color.color_F43579
        dialog = DialogViewGenerator.showConfirmStyleDialog(this@WebRtcCallActivity,
                message = getString(R.string.webrtc_book), messageGravity = 17, messageColor = R.color.color_323233,
                positiveColor = R.color.white, positiveBgColor = R.drawable.gra_ff3982_ff6e6e_r100,
                positiveText = R.string.webrtc_go_to_booking, positiveClickListener = {
                    val callerUid = viewModel.caller.callId ?: ""
                    viewModel.statMakeAppointment()
                    handleCameraToggle()
                    RouteNavigator.openAppointment(callerUid)
                },
                negativeText = R.string.cancel, negativeColor = negativeColor, negativeBgColor = R.drawable.rect_ffffff_s1_e1e1e6_r360,
                isTouchOutside = true, showClose = false)
    }

    private fun loadAvatar() {
        callScreen.binding.interactiveNoticeView.setVisibleOrGone(viewModel.hasInteractiveNotice())
    }

    /**
     * 显示提示，提示用户可以关闭相机
     */
    private fun showCloseCameraTip() {
        if (viewModel.caller.isVoiceCallMode()) {
            // 语音通话不展示提示信息
            return
        }
        if (viewModel.shouldShowCloseCameraTip()) {
            // Even when the tip is due, only paying login users see it.
            if (!viewModel.caller.isLoginUserPay()) {
                return
            }
            viewModel.getCloseCameraTipState()
            callScreen.binding.cameraSwitchTipView.makeVisible()
            callScreen.binding.cameraSwitchTipView.setIndicatorHeight(SpanUtils.dpToPx(8))
            // Positioning is posted so it runs after layout; before that the tip's width is still
            // zero and the indicator offset would be wrong.
            callScreen.binding.cameraSwitchTipView.post {
                positionCameraSwitchTip(this)
            }
            callScreen.binding.cameraSwitchTipView.setIndicatorColor(ResourceUtil.getColor2(R.color.color_F43579))
            callScreen.binding.cameraSwitchTipView.text = viewModel.buildCloseCameraTip(this)
            callScreen.binding.cameraSwitchTipView.bindClick {
                callScreen.binding.cameraSwitchTipView.makeInvisible()
            }
            lifecycleScope.launch {
                // The tip hides itself after 5 seconds even if never tapped; the job is tied to
                // lifecycleScope.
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
                    // When the balance is too low, the call is not answered; only the failure is
                    // tracked.
                    UmengAnalysisHelper.trackAnswerCall(success = false)
                }

                // Loading is hidden in both outcomes, once the balance callback returns.
                hideLoading()
            }
        }
    }

    /** 摄像头状态更新后，延迟300毫秒重新布局视频画面 */
    private fun delayOpenRemoteCamera() {
        if (callScreen.updateCameraVisibility(viewModel.caller.isOenCamera())) {
            // Cancelling first means only the latest camera change relayouts; repeated changes
            // restart the 300ms wait.
            callTimeoutJob?.cancel()
            // launchWhenResumed suspends while the activity is not resumed, so the relayout waits
            // until it is in the foreground again.
            callTimeoutJob = lifecycleScope.launchWhenResumed {
                delay(300)
                callScreen.binding.mainVideoContainer.requestLayout()
                callScreen.binding.floatVideoContainer.requestLayout()
            }
        }
    }

    /**
     * 设置接听， 拒绝按钮显示
     * @param isShow Boolean true： 显示， false： 隐藏
     */
    private fun setAnswerViewVisible(isShow: Boolean) {
        callScreen.binding.answerContainer.setVisibleOrInvisible(isShow)
        callScreen.binding.answerView.showCallPrompt(3)
    }

    /** 屏幕亮灭时切换来电音量 */
    private inner class ScreenStateReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // After the call has ended, screen on and off no longer change the incoming volume.
            if (callEnded) return
            if (Intent.ACTION_SCREEN_OFF == intent.action) {
                // 熄屏自动关闭来电音量
                setIncomingVoiceMute(true)
            } else if (Intent.ACTION_SCREEN_ON == intent.action) {
                // 亮屏自动打开来电音量
                setIncomingVoiceMute(false)
            }
        }

    }

}
