package app.selmera.webrtc.activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import app.selmera.base.BaseApplication
import app.selmera.base.manager.ForegroundChecker
import app.selmera.base.manager.NotificationHelper
import app.selmera.base.manager.OfflineCallManager
import app.selmera.base.mvp.ui.activity.SensorActivity
import app.selmera.comp.base.mvp.contract.base.MvpContracts
import app.selmera.database.bean.User
import app.selmera.database.bean.UserMessage
import app.selmera.gift.ui.manager.GameManager
import app.selmera.lib.base.manager.EventBusHelper
import app.selmera.lib.base.util.GsonUtils
import app.selmera.lib.base.util.LogUtils
import app.selmera.lib.message.bean.notice.MessageNotice
import app.selmera.lib.ringtone.manager.RingtoneManager2
import app.selmera.webrtc.R
import app.selmera.webrtc.audio.WebRTCRingtone
import app.selmera.webrtc.components.WebRtcCallScreen
import app.selmera.webrtc.events.WebRtcUINotifyModel
import app.selmera.webrtc.service.WebRtcCallService
import app.selmera.webrtc.util.CallUtils
import app.selmera.webrtc.viewmodel.WebRtcCallViewModel
import com.alibaba.android.arouter.facade.annotation.Route
import com.google.gson.JsonObject
import com.syralia.ext.setVisibleOrInvisible
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Route(path = "/WebRTC/WebRtcCallActivity")
class WebRtcCallActivity : SensorActivity<MvpContracts.BasePresenter2<*, *>>() {
    private var callStartTime: Long = 0
    private var hasCallConnected: Boolean = false
    private var isAnswered: Boolean = false
    private var callEnded: Boolean = false
    private var inBackground: Boolean = false

    lateinit var callScreen: WebRtcCallScreen

    lateinit var viewModel: WebRtcCallViewModel

    companion object

    override fun onPause() {
        // Lifecycle calls closer than 100 ms to the previous pause or resume skip the call
        // handling. For example, a pause 60 ms after a resume skips it, though callStartTime is
        // still reset.
        val time = System.currentTimeMillis() - callStartTime
        if (time > 100) {
            // Once the app goes to the background during an active call, hasCallConnected stays
            // true, and later pauses no longer post the missed-call notification.
            if (ForegroundChecker.isAppInBackground()) {
                if (callScreen.isCallActive() && !callEnded) {
                    startVideoManager()
                    hasCallConnected = true
                }
            }
            if (!hasCallConnected) {
                if (!TextUtils.isEmpty(viewModel.caller.callId) && !callEnded) { //显示未接接听通知
                    val resId = if (viewModel.caller.isVideoCallMode) {
                        R.string.message_hint_video_call
                    } else {
                        R.string.message_hint_voice_call
                    }

                    // callId must parse as an Int because it becomes the notification id. onResume
                    // cancels the notification with that same id.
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
            // This runs even when hasCallConnected is true, so an ended call always has its token
            // checked on pause.
            if (callEnded) {
                OfflineCallManager.getInstance().checkCallToken(viewModel.caller.token)
            }
        }
        callStartTime = System.currentTimeMillis()
        super.onPause()
        callScreen.binding.answerView.pause()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRemoteVideoCallCameraState(message: EventBusHelper.EventMessage) {
        if (message.key == 8036) {
            // The Boolean payload is stored as 1 for on and 0 for off.
            viewModel.caller.setCameraState(if (message.obj as Boolean) 1 else 0)
            delayOpenRemoteCamera()
        }
    }

    /**
     * This uses the same 100 ms rule as onPause, sharing callStartTime with it.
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
        callScreen.binding.answerView.resume()
        callScreen.binding.gameView.setVisibleOrInvisible(GameManager.isSending)
    }

    /**
     * With no ThreadMode set, EventBus calls this on the thread that posted the event.
     */
    @Subscribe
    fun onServerSocketMsgTurn(message: EventBusHelper.EventMessage) {
        when (message.key) {
            8022 -> {
                // An incoming call whose permissions were never confirmed is closed at once,
                // without going through the service.
                if (viewModel.caller.incoming) {//接听方 如果没有确认权限 则直接停止页面
                    if (!viewModel.isPermissionConfirmed()) {
                        LogUtils.logDebug("onRemoteHangup: 来电方用户没有确认权限 则直接停止页面")
                        CallUtils.handleRemoteHangup(viewModel.caller)
                        finishDelayed(0)
                        return
                    }
                }
                // While the incoming offer is still being processed, the hangup is held in
                // inBackground. When the 8014 event arrives, it sends REMOTE_HANGUP.
                if (viewModel.caller.incoming) {// 接听方 offer 未处理完毕时延后挂断
                    if (!viewModel.isResumeActivity()) {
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
                val userMessage: UserMessage = message.obj as UserMessage
                // The outer "data" is turned back into JSON text and parsed again. Its own "data"
                // field must be a string.
                val o = GsonUtils.fromJson<JsonObject>(
                    userMessage.content, JsonObject::class.java
                ).get("data").toString()
                val data = GsonUtils.fromJson<JsonObject>(o, JsonObject::class.java)
                val dataStr = data.get("data").asString
                // "test" or an empty string means the peer has not answered yet, so the screen
                // shows waiting and plays the connecting tone.
                if (dataStr == "test" || dataStr == "") {
                    callScreen.setCallStateTip(
                        getString(R.string.webrtc_waiting_for_accept_the_voice_call)
                    )

                    callScreen.binding.answerView.setStatus(1)
                    RingtoneManager2.getInstance(this).playResource(
                        WebRTCRingtone.getRingtoneResId(WebRTCRingtone.Type.CONNECTING),
                        60
                    )
                    return
                }
                // Any other value is itself JSON text, and it must hold an "APIName" field.
                val jsonObject = GsonUtils.fromJson<JsonObject>(
                    data.get("data").asString, JsonObject::class.java
                )
                if ("notifySetAnswer" == jsonObject.get("APIName").asString) {
                    // The "connecting" tip is only shown while no call is active, so it never
                    // overwrites an active call's state.
                    if (!callScreen.isCallActive()) {
                        callScreen.setCallStateTip(getString(R.string.webrtc_connecting))
                    }
                    val intent = Intent(this, WebRtcCallService::class.java)
                    intent.action = "REMOTE_NOTIFY_SET_ANSWER"
                    startService(intent)
                }
            }
            8024 -> {
                callScreen.setActiveCall(
                    getString(
                        when {
                            (message.obj as MessageNotice).isToTargetBanned -> {
                                R.string.base_reject_banned
                            }
                            viewModel.caller.isVideoCallMode -> {
                                R.string.webrtc_video_call_blacklist
                            }
                            else -> {
                                R.string.webrtc_voice_call_blacklist
                            }
                        }
                    )
                )
                // The screen closes 2000 ms after the tip is set.
                finishDelayed(2000)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onStopCall(message: EventBusHelper.EventMessage) {
        if (message.key == 34) {
            // Events that arrive after the call has ended are ignored.
            if (callEnded) return
            LogUtils.logDebug("onStopCall EVENT_FORCE_LOGOUT")
            // An incoming call that was never answered is denied instead of hung up.
            if (viewModel.caller.incoming) { // 接听方 是否已经接听
                if (!callScreen.isCallActive()) {
                    denyCall()
                    return
                }
            }
            LogUtils.logDebug("onStopCall: handleLogoutHangup")
            val intent = Intent(this, WebRtcCallService::class.java)
            intent.action = "LOGOUT_HANGUP"
            startService(intent)
            finishCall()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUserInfoUpdate(message: EventBusHelper.EventMessage) {
        if (message.key == 12) { //用户信息更新
            if (callEnded) return
            val userInDatabase = message.obj as User
            if (viewModel.caller.callId == null) return
            // Updates for any user other than the one in this call are dropped. This compares
            // callId with userId.
            if (viewModel.caller.callId != userInDatabase.userId) return
            viewModel.applyUser(message.obj as User)
            viewModel.setInteractiveStatus(0)
            callScreen.bindIntroVideo(viewModel.user)
            callScreen.refreshPriceTip()
            updateEarningsAndPrice()
            loadAvatar()
            if (viewModel.caller.incoming) {
                callScreen.setToolbarExpanded(callScreen.isToolbarExpanded())
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWarnNotice(message: EventBusHelper.EventMessage) {
        when (message.key) {
            108 -> {
                // This only acts while a WebRtcCallActivity is among the application's activities.
                if (!BaseApplication.hasActivity(WebRtcCallActivity::class.java.name)) return
                WebRtcCallViewModel.handleWarnNotice(message, this)
            }
        }
    }

    /**
     * This runs on the posting thread, because no ThreadMode is set.
     */
    @Subscribe
    fun onWebRTCOfferProcessDone(message: EventBusHelper.EventMessage) {
        when (message.key) {
            8014 -> {
                // From here on, a remote hangup (8022) is sent straight to the service instead of
                // being held.
                viewModel.setResumeActivity(true)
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
        if (message.key == 8011) { // webrtc 服务销毁
            isAnswered = true
            finishDelayed(0)
        }
    }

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
                    sendMuteSpeaker(false)
                }
                callScreen.setRemoteRenderLayout(updateUIModel.remoteLayout)
                callScreen.setLocalRenderLayout(null, updateUIModel.localLayout)
                callScreen.refreshRenderers()
            }

            else -> Unit

        }
    }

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

    private inner class ScreenStateReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Screen on and off no longer change the mute state once the call has ended.
            if (callEnded) return
            if (Intent.ACTION_SCREEN_OFF == intent.action) {
                // The incoming voice is muted while the screen is off and unmuted when it turns
                // back on.
                setIncomingVoiceMute(true)
            } else if (Intent.ACTION_SCREEN_ON == intent.action) {
                setIncomingVoiceMute(false)
            }
        }
    }
}
