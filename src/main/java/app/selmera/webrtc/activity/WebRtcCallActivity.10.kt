package app.selmera.webrtc.activity

import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.lifecycle.lifecycleScope
import app.selmera.base.mvp.ui.activity.SensorActivity
import app.selmera.comp.base.mvp.contract.base.MvpContracts
import app.selmera.lib.base.manager.EventBusHelper
import app.selmera.lib.base.util.LogUtils
import app.selmera.webrtc.components.InteractiveDialogFrag
import app.selmera.webrtc.components.WebRtcCallScreen
import app.selmera.webrtc.events.WebRtcViewModel
import app.selmera.webrtc.events.WebRtcViewModel.State.*
import app.selmera.webrtc.service.WebRtcCallService
import app.selmera.webrtc.viewmodel.WebRtcCallViewModel
import com.alibaba.android.arouter.facade.annotation.Route
import com.syralia.ext.makeInvisible
import com.syralia.ext.makeVisible
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Route(path = "/WebRTC/WebRtcCallActivity")

class WebRtcCallActivity : SensorActivity<MvpContracts.BasePresenter2<*, *>?>() {
    private val states: MutableList<WebRtcViewModel.State> = java.util.ArrayList()
    private var callEnded = false
    private var hasCallConnected = false
    private var interactiveDialog: InteractiveDialogFrag? = null
    private var dialog: Dialog? = null
    lateinit var callScreen: WebRtcCallScreen
    lateinit var viewModel: WebRtcCallViewModel

    /**
     * 处理通话状态事件
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: WebRtcViewModel) {
        LogUtils.logDebug("webrtcServer onEventMainThread: " + event.state)
        // Only CALL_LOCAL_CAMERA_INITIALIZED, CALL_CONNECTED and CALL_REMOTE_SWITCH are recorded
        // in states, so those run once per activity while other states can be handled repeatedly.
        if (states.contains(event.state)) {
            return
        }
        // Once callEnded is true, every later event is dropped here, so no UI is touched after the
        // call ends.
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

            CALL_REMOTE_SWITCH -> {
                states.add(event.state)
                handleVideoMode(event)
                viewModel.caller.setMode(21)
                openCallPage()
            }

            CALL_DISCONNECTED -> onTerminate()
            CALL_REMOTE_HANGUP -> {
                callScreen.setCallStateTip(getString(app.selmera.webrtc.R.string.webrtc_remote_hangup_call_over))
                onTerminate()
            }

            CALL_REMOTE_DC_HANGUP -> {
                // Hangup is disabled before the service handles REMOTE_HANGUP, so the user cannot
                // start a second hangup meanwhile.
                callScreen.binding.callControlBar.setEnabledHangup(false)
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
                // Hangup is disabled so the busy tip stays visible until finishDelayed closes the
                // page.
                callScreen.binding.callControlBar.setEnabledHangup(false)
                finishDelayed(2000)
            }

            UPDATE_WEBRTC_STATUS -> callScreen.binding.webrtcStatus.setText(event.statusText)
            CALL_CAMERA_FLIP -> callScreen.binding.cameraFlip.setEnabled(true)
            CALL_UPDATE_DURATION -> {
                val d = event.duration
                // 免费通话时长到，隐藏免费时长记录
                if (d > callScreen.freeTime) {
                    callScreen.hideFreeTimeTip()
                }
                // The first duration tick does the one-time setup of the connected-call UI.
                if (event.isFirstDuration) {
                    updateCostTip(true)
                    makeVisible(callScreen.binding.callDuration)
                    callScreen.binding.callDuration.setText(getString(app.selmera.webrtc.R.string.video_call_duration, event.durationText))
                    showEarningsDialog()
                    showFreeDatingTip()
                    showRequestGiftDialog(true)
                    handleGiftState()
                    // 首次加载成功后，判断是否需要展示提示
                    if (viewModel.shouldShowGameMenuTip()) {
                        makeVisible(callScreen.binding.gameMenuTip)
                        callScreen.scheduleHideToolbar()
                        makeVisible(callScreen.binding.gameMenu)
                        //延迟3秒隐藏
                        lifecycleScope.launch {
                            delay(3000)
                            makeInvisible(callScreen.binding.gameMenuTip)
                        }
                    }
                }
            }

            else -> {}
        }
        // The subscription is sticky, so handled events are cleared to stop them being redelivered
        // on a later register. The early returns above skip this, so duplicate or post-end events
        // stay sticky.
        EventBusHelper.removeSticky(event)
    }

    private inner class ScreenStateReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // After the call ends, screen changes no longer toggle the mute.
            if (callEnded) return
            if (Intent.ACTION_SCREEN_OFF == intent.action) {
                setIncomingVoiceMute(true)
            } else if (Intent.ACTION_SCREEN_ON == intent.action) {
                setIncomingVoiceMute(false)
            }
        }
    }

    override val isEnabled: Boolean
        get() = true
    override val shouldFinishDuplicate: Boolean
        get() = false
    override val isSwipeBackEnabled: Boolean
        get() = false
    override val pageName: String
        get() = ""
    override val keepScreenOn: Boolean
        get() = true
    override val showTitleBar: Boolean
        get() = false

    override fun initData() {}

    override fun initListener() {}

    override fun initView() {}

    /**
     * Back is consumed without calling super, so it neither finishes the activity nor leaves the
     * call.
     */
    override fun onBackPressed() {}

    companion object {
    }
}
