/*
 * Decides whether an outgoing call may start and, if so, drives it through permission checks to
 * either the background call service or the call screen. checkAndRequestPermissions refuses with a
 * tip when another call or mini window is active, then applies dating-specific or regular checks,
 * and may first ask for confirmation on mobile data. Permissions are requested either with
 * PermissionHelper in a coroutine or on the deprecated RxPermissions path. Both end in the same
 * branch: dating calls with datingBackground set go to WebRtcCallService, and all others go
 * through RouteNavigator. A true result means only that the flow continued, possibly
 * asynchronously, not that the call started.
 */
package app.selmera.webrtc.manager

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle

import androidx.annotation.StringRes
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope

import app.selmera.base.BaseApplication
import app.selmera.base.listener.CallStateListener
import app.selmera.base.manager.OfflineCallManager
import app.selmera.base.manager.RunMode
import app.selmera.base.mvp.ui.component.CommonDialog
import app.selmera.base.util.DeviceUtil
import app.selmera.base.util.PermissionDialogs
import app.selmera.base.util.UserStatusUtil
import app.selmera.base.view.ToastUtils
import app.selmera.comp.base.util.CallState
import app.selmera.comp.base.util.ResourceUtil
import app.selmera.lib.base.helper.PermissionHelper
import app.selmera.lib.base.util.LogUtils
import app.selmera.lib.base.util.SerialCopyUtils
import app.selmera.lib_agency.RouteNavigator
import app.selmera.webrtc.R
import app.selmera.webrtc.bean.Caller
import app.selmera.webrtc.service.WebRtcCallService

import com.syralia.ext.isNullOrBlank
import com.tbruyelle.rxpermissions2.Permission
import com.tbruyelle.rxpermissions2.RxPermissions

import kotlinx.coroutines.launch

import java.util.Locale
import java.util.UUID

object WebRtcCallerManager {
    /**
     * Starts WebRtcCallService with action LOCAL_DATING_CALL and the Caller returned by
     * SerialCopyUtils under the extra key remote_caller.
     */
    private fun startDatingCallService(activity: Activity, caller: Caller) {
        val callerTransfer = SerialCopyUtils.copyParcelable<Caller>(caller) as Caller
        val bundle = Bundle().apply {
            putParcelable("remote_caller", callerTransfer)
        }
        val intent = Intent(activity, WebRtcCallService::class.java)
        intent.putExtras(bundle)
        intent.action = "LOCAL_DATING_CALL"
        activity.startService(intent)
    }

    /**
     * 检查呼叫前置条件，通过 PermissionHelper 申请权限后发起呼叫
     * [activity] - 调用方 Activity（FragmentActivity）
     * [permissionHelper] - 权限管理器
     * [caller] - 呼叫参数
     * @return Boolean 是否继续发起呼叫
     */
    fun canStartCall(
        activity: FragmentActivity,
        permissionHelper: PermissionHelper,
        caller: Caller
    ): Boolean = checkAndRequestPermissions(activity, null, permissionHelper, caller)

    /**
     * [DEPRECATED] 使用 [canStartCall] 代替（接入 PermissionHelper）
     */
    @Deprecated("RxPermissions 改 PermissionHelper")
    fun canStartCallWithRxPermissions(
        activity: FragmentActivity,
        rxPermissions: RxPermissions,
        caller: Caller
    ): Boolean = checkAndRequestPermissions(activity, rxPermissions, null, caller)

    private fun checkAndRequestPermissions(
        activity: FragmentActivity,
        rxPermissions: RxPermissions?,
        permissionHelper: PermissionHelper?,
        caller: Caller,
        datingBackground: Boolean = true
    ): Boolean {
        // Dating calls are refused silently: their tips are only logged, while other calls show a
        // toast.
        val showTips = !(caller.isDatingType())
        // Any one busy signal is enough to refuse: a non-idle listener, a running mini window, a
        // non-idle service or a pending offline message.
        if ((
                !CallStateListener.getInstance().isIdle() ||
                CallState.isMiniWorking ||
                !WebRtcCallService.isCallIdle() ||
                OfflineCallManager.getInstance().hasPendingMessage()
            )
        ) {
            showTip(R.string.webrtc_mini_mode_working, showTips)
            return false
        }

        if (caller.isDatingType()) {
            // Dating calls need a non-blank token and skip the connection and blocklist checks
            // below.
            if (caller.token.isNullOrBlank()) {
                showTip(R.string.media_editor_failure_retry, showTips)
                return false
            }
        } else {
            if (RunMode.isRetrying() || RunMode.isClosed()) {
                showTip(R.string.webrtc_net_disconnected, showTips)
                return false
            }
            // The blocklist is looked up by callId, and the tip wording follows the video or voice
            // mode.
            if (UserStatusUtil.isBlocked(caller.callId)) {
                showTip(
                    if (caller.isVideoCallMode()) R.string.webrtc_joined_video_call_blacklist
                    else R.string.webrtc_joined_voice_call_blacklist,
                    showTips
                )
                return false
            }
        }

        // Check network condition for video call.
        if (!caller.isDatingType() && caller.isVideoCallMode() &&
            DeviceUtil.isMobileNetwork(BaseApplication.getContext()) &&
            !DeviceUtil.isWifiConnected()
        ) {
            // The permission request runs only from the positive button, after the user confirms.
            CommonDialog(activity)
                .setContent(ResourceUtil.getString2(R.string.webrtc_in_the_mobile_network_enviroment))
                .setPositiveButton(ResourceUtil.getString2(R.string.webrtc_continue)) {
                    if (rxPermissions == null) {
                        launchPermissionRequest(activity, permissionHelper, caller)
                    } else {
                        requestPermissionsForCall(activity, rxPermissions, caller)
                    }
                }
                .build()
                .show()
            return true // Already showing dialog, wait for user choice.
        }

        // canStartCall passes no RxPermissions, so it always takes this branch.
        if (rxPermissions == null) {
            // 使用 PermissionHelper（协程方式），通过 lifecycleScope 异步执行
            launchPermissionRequest(activity, permissionHelper, caller)
            return true
        }

        // 使用旧 RxPermissions 路径
        requestPermissionsForCall(activity, rxPermissions, caller)
        return true
    }

    private fun launchPermissionRequest(
        activity: FragmentActivity,
        permissionHelper: PermissionHelper?,
        caller: Caller
    ) = activity.lifecycleScope.launch {
        // The coroutine runs in the activity's lifecycleScope, so it is cancelled if the activity
        // is destroyed while waiting for a permission result.
        val success = requestCallPermissions(activity, permissionHelper ?: return@launch, caller.isVideoCallMode())
        // A denial returns quietly here because requestCallPermissions has already shown its
        // explanation dialog.
        if (!success) return@launch
        // 权限通过，继续呼叫流程
        if (caller.isDatingType() && caller.datingBackground) {
            startDatingCallService(activity, caller)
        } else {
            RouteNavigator.startWebRtcCall(
                caller.mode, caller.name, caller.avatar, caller.callId, caller
            )
        }
    }

    /**
     * 通过 PermissionHelper 请求音视频权限（协程版本）
     * [isVideoCall] 是否为视频通话，视频通话需额外申请摄像头权限
     * 返回 true 表示权限全部授予
     */
    suspend fun requestCallPermissions(
        activity: FragmentActivity,
        permissionHelper: PermissionHelper,
        isVideoCall: Boolean
    ): Boolean {
        // The microphone is always asked for first; the camera is asked for only on video calls
        // and only after audio is granted. For a voice call with audio granted, the result is true
        // with no camera prompt.
        val audioGranted = permissionHelper.awaitPermissions(arrayOf(Manifest.permission.RECORD_AUDIO))
        if (!audioGranted) {
            // 展示麦克风权限说明弹窗
            PermissionDialogs.showAudioPermissionDialogWithListener(activity, null)
            return false
        }
        if (!isVideoCall) return true
        val videoGranted = permissionHelper.awaitPermissions(arrayOf(Manifest.permission.CAMERA))
        if (!videoGranted) {
            PermissionDialogs.showNoCameraPermissionDialogWithListener(activity, null)
            return false
        }
        return true
    }

    /**
     * With isShow false, the message text is written to the log instead of shown.
     */
    private fun showTip(@StringRes strRes: Int, isShow: Boolean) {
        if (isShow) {
            ToastUtils.showRes(strRes)
        } else {
            LogUtils.logJson(ResourceUtil.getString2(strRes))
        }
    }

    private fun requestPermissionsForCall(
        activity: FragmentActivity,
        rxPermissions: RxPermissions,
        caller: Caller
    ) {
        val listener = CallPermissionListener(caller, activity)

        // Any mode other than voice takes the camera request path.
        if (caller.isVoiceCallMode()) {
            PermissionDialogs.requestAudio(activity, rxPermissions, listener)
        } else {
            PermissionDialogs.requestCamera(activity, rxPermissions, listener)
        }
    }

    /**
     * Grant handler for the RxPermissions path; it repeats the branching used in
     * launchPermissionRequest.
     */
    private class CallPermissionListener(
        private val caller: Caller,
        private val activity: FragmentActivity
    ) : PermissionDialogs.PermissionCallback {
        override fun onPermissionGranted(permission: Permission) {
            if (caller.isDatingType() && caller.datingBackground) {
                startDatingCallService(activity, caller)
            } else {
                RouteNavigator.startWebRtcCall(
                    caller.mode, caller.name, caller.avatar, caller.callId, caller
                )
            }
        }

        override fun onPermissionDenied() {
            // No action needed
        }
    }

    /**
     * Returns a random UUID in its standard hyphenated text form, lowercased with the default
     * locale.
     */
    fun generateRandomUuid(): String {
        return UUID.randomUUID().toString().lowercase(Locale.getDefault())
    }

    /**
     * Sends action LOCAL_ACTIVITY_FINISH to WebRtcCallService through startService, with no
     * extras.
     */
    fun finishCallService(activity: Activity) {
        val intent = Intent(activity, WebRtcCallService::class.java).apply {
            action = "LOCAL_ACTIVITY_FINISH"
        }
        activity.startService(intent)
    }
}
