/*
 * Sends call-signalling messages through RouterNavigation.sendCallMessage, with each public sender
 * fixing its own leading integer code (1 to 8) and deciding what goes in the description slot.
 * Object payloads such as IceUpdate and ForwardData are turned into JSON with Gson and sent in
 * that slot. Command messages (camera on/off, set answer, reported success) are built as a
 * one-entry JSON map, wrapped in a ForwardData with isReachable false, and sent to the caller's
 * callId using its mode and token. The object keeps no state, so calls can be made in any order.
 */
package app.selmera.webrtc.util

import app.selmera.database.bean.UserMessage
import app.selmera.lib.base.util.GsonUtils
import app.selmera.lib.base.util.LogUtils
import app.selmera.lib.message.bean.ForwardData
import app.selmera.lib.message.bean.IceUpdate
import app.selmera.webrtc.bean.Caller
import app.selmera.router.RouterNavigation

/**
 * A facade class to handle user signal sending
 */
object CallSignalSender {

    /**
     * Key of the only entry in the map that sendApiMessage serializes, so turning the camera on
     * sends the data {"APIName":"openCamera"}.
     */
    const val apiNameKey = "APIName"
    const val openCameraApi = "openCamera" //开启摄像头
    const val closeCameraApi = "closeCamera" //关闭摄像头
    const val reportedSuccessApi = "reportedSuccessfully" //上报成功
    const val notifySetAnswerApi = "notifySetAnswer" //通知被叫setAnswer

    /**
     * Passes a ready-built UserMessage straight through, without the code, userId or msgType
     * arguments that the other senders use.
     */
    fun sendUserMessage(userMessage: UserMessage?) {
        RouterNavigation.sendCallMessageWithMessage(userMessage)
    }

    /**
     * 发送消息给user，有描述
     */
    fun sendDescribedMessage(userId: String?, description: String?, msgType: Int, token: String? = null) {
        // The description is forwarded unchanged; callers that leave out token send null.
        RouterNavigation.sendCallMessage(2, userId, description, msgType, token)
    }

    /**
     * 发送消息给user,无描述
     */
    fun sendPlainMessage(userId: String?, msgType: Int, token: String? = null) {
        RouterNavigation.sendCallMessage(4, userId, null, msgType, token)
    }

    /**
     * Same shape as sendPlainMessage and sendNoticeMessage: no description, and only the leading
     * code differs (7 here, 4 and 5 there).
     */
    fun sendStatusMessage(userId: String?, msgType: Int, token: String? = null) {
        RouterNavigation.sendCallMessage(7, userId, null, msgType, token)
    }

    fun sendNoticeMessage(userId: String?, msgType: Int, token: String? = null) {
        RouterNavigation.sendCallMessage(5, userId, null, msgType, token)
    }

    /**
     * 发送大信令
     */
    fun sendDescribedSignal(userId: String?, description: String?, msgType: Int, token: String? = null) {
        RouterNavigation.sendCallMessage(1, userId, description, msgType, token)
    }

    /**
     * 发送简单信令
     */
    fun sendSimpleMessage(userId: String?, msgType: Int) {
        // Same as sendPlainMessage with token always left at its null default, since there is no
        // token parameter.
        sendPlainMessage(userId, msgType)
    }

    /**
     * 发送ack
     */
    fun sendAckMessage(userId: String?, msgType: Int, token: String? = null) {
        RouterNavigation.sendCallMessage(6, userId, null, msgType, token)
    }

    /**
     * 发送ICE
     */
    fun sendIceUpdate(userId: String?, iceUpdate: IceUpdate?, msgType: Int, token: String? = null) {
        // The IceUpdate is serialized to JSON and travels in the description slot.
        RouterNavigation.sendCallMessage(3, userId, GsonUtils.toJson(iceUpdate), msgType, token)
    }

    /**
     * 发送转发消息
     */
    fun sendForwardData(userId: String?, forwardData: ForwardData?, msgType: Int, token: String? = null) {
        // sendApiMessage and sendTestForward both end up here, with the ForwardData serialized
        // into the description slot.
        RouterNavigation.sendCallMessage(8, userId, GsonUtils.toJson(forwardData), msgType, token)
    }

    /**
     * 发送打开/关闭摄像头消息
     */
    fun sendCameraState(caller: Caller?, isOpenCamera: Boolean) {
        // Nothing is sent for a null caller, for voice-call mode, or when isLoginUserPay is false,
        // so free users never send camera state.
        if (caller == null || caller.isVoiceCallMode() || !caller.isLoginUserPay()) {
            //音频房和免费用户不需要发送
            return
        }
        sendApiMessage(caller,
                if (isOpenCamera) openCameraApi else closeCameraApi)
    }

    /**
     * 通知被叫set answer
     */
    fun sendSetAnswer(caller: Caller?) {
        // Unlike sendCameraState there is no mode or payment check; sendApiMessage only drops a
        // null caller.
        sendApiMessage(caller, notifySetAnswerApi)
    }

    /**
     * 发送上报成功通知
     */
    fun sendReportedSuccess(caller: Caller?) {
        sendApiMessage(caller, reportedSuccessApi)
    }

    /**
     * 发送指令消息
     */
    private fun sendApiMessage(caller: Caller?, apiNameValue: String) {
        // A null caller is skipped silently, with no log and no send.
        if (caller == null) {
            return
        }
        // With a single entry the insertion order does not matter, and the JSON is always
        // {"APIName":"<apiNameValue>"}.
        val map = LinkedHashMap<String, String>()
        map[apiNameKey] = apiNameValue
        val forwardData = ForwardData()
        forwardData.isReachable = false
        forwardData.data = GsonUtils.toJson(map)
        // callId is the target userId and caller.mode becomes msgType.
        sendForwardData(caller.callId, forwardData, caller.mode, caller.token)
    }

    fun sendTestForward(caller: Caller?) {
        if (caller == null) {
            return
        }
        val forwardData = ForwardData()
        forwardData.isReachable = false
        // A plain literal rather than the APIName map used by sendApiMessage.
        forwardData.data = "test"
        sendForwardData(caller.callId, forwardData, caller.mode, caller.token)
        LogUtils.logWarning("onSuccessContinue: sendForwardData ${forwardData.data}")
    }
}
