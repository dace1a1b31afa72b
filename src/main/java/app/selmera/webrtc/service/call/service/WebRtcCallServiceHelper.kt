/*
 * Holds call-time flags, counters and helper actions for a WebRTC call service. Companion fields
 * are static, so every helper instance and every caller of the companion accessors shares them;
 * the plain fields belong to each helper instance. reset() returns most of both groups to their
 * defaults, and gift handling writes goodsTip before posting an event, so listeners can read the
 * new value. The other methods show toasts, save screenshots, post event-bus signals or send
 * analytics events, based on the Caller and the current user.
 */
package app.selmera.webrtc.service.call.service

import android.graphics.Bitmap
import app.selmera.base.BaseApplication
import app.selmera.base.manager.AppPreferences
import app.selmera.base.manager.StoragePaths
import app.selmera.base.util.BitmapUtil
import app.selmera.base.util.CachePathUtil
import app.selmera.base.view.ToastUtils
import app.selmera.comp.base.util.CallState
import app.selmera.comp.pay.bean.Goods
import app.selmera.database.DatabaseManager
import app.selmera.lib.base.manager.EventBusHelper
import app.selmera.lib.base.util.AppInfoUtils
import app.selmera.lib.base.util.MmkvStore
import app.selmera.lib.message.bean.notice.RequestGiftNotice
import app.selmera.umeng.lib.util.UmengAnalysisHelper
import app.selmera.webrtc.R
import app.selmera.webrtc.bean.Caller
import app.selmera.webrtc.bean.GoodsTipData
import app.selmera.webrtc.override.SurfaceViewRenderer2
import app.selmera.webrtc.service.WebRtcCallService
import app.selmera.webrtc.viewmodel.WebRtcCallViewModel
import com.syralia.ext.isNullOrBlank
import com.syralia.ext.toIntOrZero
import com.syralia.ext.toLongOrZero
import com.syralia.utils.LogUtils
import h.isAgency
import h.isRegular
import h.isRestricted
import java.util.HashMap

class WebRtcCallServiceHelper {

    companion object {
        private const val minVersion = "2.1.0"
        /**
         * Companion state is process-wide and survives across calls until reset() or a setter
         * changes it.
         */
        const val latestVersion = "2.8.0"

        const val DEFAULT_MIN_COUNT = 5
        const val DEFAULT_MAX_COUNT = 15

        private var minCount = DEFAULT_MIN_COUNT
        private var maxCount = DEFAULT_MAX_COUNT
        private var lastCallTime = 0L

        private var dialogEnabled = true
        private var recordingEnabled = true
        private var hangupEnabled = true
        private var giftCheckEnabled = true
        private var shotEnabled = true

        private var statEnabled = true
        private var giftTipEnabled = true

        private var goodsTip: GoodsTipData? = null

        fun getGoodsTip(): GoodsTipData? {
            return goodsTip
        }

        fun getShotEnabled(): Boolean {
            return shotEnabled
        }

        fun getGiftCheckEnabled(): Boolean {
            return giftCheckEnabled
        }

        fun setGoodsTip(data: GoodsTipData?) {
            goodsTip = data
        }

        fun setShotEnabled(enabled: Boolean) {
            shotEnabled = enabled
        }

        fun setGiftCheckEnabled(enabled: Boolean) {
            giftCheckEnabled = enabled
        }

        fun getHangupEnabled(): Boolean {
            return hangupEnabled
        }

        fun setHangupEnabled(enabled: Boolean) {
            hangupEnabled = enabled
        }

        fun getRecordingEnabled(): Boolean {
            return recordingEnabled
        }

        fun setRecordingEnabled(enabled: Boolean) {
            recordingEnabled = enabled
        }

        fun getDialogEnabled(): Boolean {
            return dialogEnabled
        }

        fun setDialogEnabled(enabled: Boolean) {
            dialogEnabled = enabled
        }

        fun getStatEnabled(): Boolean {
            return statEnabled
        }

        fun getGiftTipEnabled(): Boolean {
            return giftTipEnabled
        }

        fun setGiftTipEnabled(enabled: Boolean) {
            giftTipEnabled = enabled
        }

        fun setStatEnabled(enabled: Boolean) {
            statEnabled = enabled
        }

        fun getMaxCount(): Int {
            return maxCount
        }

        fun setMaxCount(value: Int) {
            maxCount = value
        }

        fun getMinCount(): Int {
            return minCount
        }

        fun setMinCount(value: Int) {
            minCount = value
        }

        /**
         * Can go negative once the service's durationCounter passes maxCount; e.g. maxCount 15 and
         * counter 4 gives 11, counter 17 gives -2.
         */
        fun getRemainingCount(): Int {
            return getMaxCount() - WebRtcCallService.durationCounter
        }

        fun updateLastCallTime() {
            lastCallTime = System.currentTimeMillis()
        }

        /**
         * 距上次记录的时间是否已超过一分钟
         */
        fun isLastCallExpired(): Boolean {
            // lastCallTime starts at 0 and reset() sets it back to 0, so until
            // updateLastCallTime() runs this returns true.
            val now = System.currentTimeMillis()
            return (now - lastCallTime) > 60000L
        }

    }

    private var tipEnabled = true
    private var guideEnabled = true
    private var callCount = 0

    private var dataEnabled = true
    private var screenshotEnabled = true

    /**
     * A null caller or null version gives false; otherwise any non-negative compareVersion result
     * against minVersion counts as supported.
     */
    fun isVersionSupported(caller: Caller?): Boolean {
        if (caller == null) {
            return false
        }
        return caller.version?.let {
            // This return exits the whole function from inside let, so the elvis branch only runs
            // when version is null.
            return AppInfoUtils.compareVersion(it, minVersion) >= 0
        } ?: false
    }

    fun setDataEnabled(enabled: Boolean) {
        this.dataEnabled = enabled
    }

    fun getDataEnabled(): Boolean {
        return dataEnabled
    }

    fun setScreenshotEnabled(enabled: Boolean) {
        this.screenshotEnabled = enabled
    }

    fun getScreenshotEnabled(): Boolean {
        return screenshotEnabled
    }

    fun setTipEnabled(enabled: Boolean) {
        this.tipEnabled = enabled
    }

    fun getTipEnabled(): Boolean {
        return tipEnabled
    }

    fun setGuideEnabled(enabled: Boolean) {
        this.guideEnabled = enabled
    }

    fun getGuideEnabled(): Boolean {
        return guideEnabled
    }

    fun setCallCount(count: Int) {
        this.callCount = count
    }

    fun getCallCount(): Int {
        return callCount
    }

    fun incrementCallCount() {
        callCount++
    }

    fun hasCalls(): Boolean {
        return callCount > 0
    }

    /**
     * Clears both the shared companion flags and this instance's flags, and sets the view model's
     * callFlag again.
     */
    fun reset() {
        goodsTip = null
        hangupEnabled = true
        recordingEnabled = true
        giftTipEnabled = true
        statEnabled = true
        giftCheckEnabled = true
        dataEnabled = true
        dialogEnabled = true
        shotEnabled = true
        guideEnabled = true
        screenshotEnabled = true
        tipEnabled = true
        callCount = 0
        minCount = DEFAULT_MIN_COUNT
        lastCallTime = 0L
        WebRtcCallViewModel.callFlag = true
    }

    fun createRenderBitmap(
        local: SurfaceViewRenderer2?
    ): Bitmap {

        val localWidth = local?.bitmapWidth ?: 0
        val localHeight = local?.bitmapHeight ?: 0

        // Each side falls back to 100 on its own, so a renderer reporting 720×0 gives a 720×100
        // bitmap, and a null renderer gives 100×100.
        val targetWidth = if (localWidth > 0) localWidth else 100
        val targetHeight = if (localHeight > 0) localHeight else 100

        // ARGB_8888 uses four bytes per pixel, so the blank bitmap costs width × height × 4 bytes.
        return Bitmap.createBitmap(targetWidth, targetHeight, Bitmap.Config.ARGB_8888)
    }

    /**
     * Returns null for a null bitmap, when screenshots are disabled, when saveJpeg gives a blank
     * path, or when saving throws; otherwise it returns the saved path.
     */
    fun saveScreenshot(bitmap: Bitmap?): String? {
        if (bitmap == null) {
            return null
        }
        if (!screenshotEnabled) {
            return null
        }
        try {
            val webViewDir = StoragePaths.webViewDir
            // The file is named after the current millisecond, so two saves in the same
            // millisecond share one name.
            val savePath = CachePathUtil.toFile(webViewDir, "${System.currentTimeMillis()}.jpg")
            val path = BitmapUtil.saveJpeg(bitmap, savePath)
            return if (path.isNullOrBlank()) {
                null
            } else path
        } catch (e: Exception) {
            e.printStackTrace()
            LogUtils.logWarning("保存通话截图失败")
            return null
        }
    }

    /**
     * A toast appears only for outgoing, non-dating calls, and the message differs for agency
     * users.
     */
    fun showCallFailure(caller: Caller?) {
        if (caller == null) {
            return
        }
        if (caller.isDating()) {
            return
        }
        if (!caller.getIncoming()) {
            val user = BaseApplication.queryMyself()
            val msgResId = if (user != null && user.isAgency()) {
                R.string.fail_diamond_no_enough_peer_man
            } else {
                R.string.webrtc_call_failure
            }
            ToastUtils.showRes(msgResId)
        }
    }

    /**
     * Posts event 8038 at most once per enable cycle: the call must be a non-voice, outgoing,
     * non-dating call, made by a regular user who is not restricted, to a peer found locally who
     * is not regular.
     */
    fun showGiftTipIfNeeded(caller: Caller?) {
        if (caller == null) {
            return
        }

        if (!tipEnabled) {
            return
        }

        if (caller.isVoiceCallMode() || caller.getIncoming() || caller.isDating()) {
            return
        }

        val self = BaseApplication.queryMyself() ?: return
        if (self.isRestricted() || !self.isRegular()) {
            return
        }

        val peer = DatabaseManager.getSyncRepository().findUser(caller.callId)
        if (peer == null || peer.isRegular()) {
            return
        }

        // Cleared before posting, so later calls return early until setTipEnabled(true) or reset()
        // runs.
        tipEnabled = false
        EventBusHelper.postEvent(8038)
    }

    fun handleGiftRequest(notice: RequestGiftNotice?) {
        if (notice == null) {
            return
        }
        // A null giftType counts as 0; only giftType 3 needs the caller to be unrestricted.
        if ((notice.giftType ?: 0) == 3) {
            val user = BaseApplication.queryMyself()
            if (user.isRestricted()) {
                return
            }
        }
        // Compares against the constant 15, not the settable maxCount; once off, the flag stays
        // off until a setter or reset() turns it on again.
        if (WebRtcCallService.durationCounter >= DEFAULT_MAX_COUNT) {
            giftCheckEnabled = false
        }
        // Missing notice fields fall back to zero, except productType, which defaults to 3;
        // giftType 3 gives listType 2, any other value gives 0.
        val goodsRequested = Goods().apply {
            productId = notice.id?.toLongOrZero() ?: 0L
            coverImageUrl = notice.icon
            productType = notice.type ?: 3
            payType = notice.payType ?: 0
            price = notice.price?.toIntOrZero() ?: 0
            listType = if ((notice.giftType ?: 0) == 3) 2 else 0
        }
        // The first argument is 2 for giftType 3 and 1 otherwise, and goodsTip is set before event
        // 8037 so handlers see it.
        goodsTip = GoodsTipData(
            if ((notice.giftType ?: 0) == 3) 2 else 1,
            goodsRequested
        )
        EventBusHelper.postEvent(8037)
    }

    fun recordHangupCallSuccess(caller: Caller?) {
        if (caller == null) {
            return
        }
        // Counts only while CallState reports an active call.
        if (!CallState.isActive()) {
            return
        }
        val storageKey = "WEBRTC_HANGUP_CALL_SUCCESS_COUNT"
        // The count is kept in MmkvStore, so it carries over between calls and is never cleared
        // here.
        var count = MmkvStore.getInt(storageKey, 0)
        // Pre-increment stores the new value: a stored 1 becomes 2 and triggers the event below,
        // and every later hangup triggers it again.
        MmkvStore.put(storageKey, ++count)
        LogUtils.logInfo("-------------------------------->recordHangupCallSuccessCount:$count")
        if (count >= 2) {
            EventBusHelper.postEvent(0x0EB, count)
        }
    }

    fun recordCallStats(caller: Caller?) {
        if (caller == null) {
            return
        }

        // Runs before the incoming check below and applies its own incoming test through
        // getIncoming().
        statCallSuccess(caller)

        // Only isIncoming equal to 1 goes on to build the analytics map.
        if (caller.isIncoming != 1) return

        val params = HashMap<String, String>()
        val callType = if (caller.isVideoCallMode()) "video" else "voice"
        params["type"] = callType

        val fromUID = AppPreferences.getInstance().nowUserId
        params["fromUID"] = fromUID

        // A null callId is sent as an empty string.
        val toUID = caller.callId ?: ""
        params["toUID"] = toUID

        // Dating calls go out as random_match_success with the sender's gender added; the rest go
        // out as private_call_success without it.
        if (caller.isDating()) {
            val user = BaseApplication.queryMyself()
            val gender = if (user.isFemale) "女" else "男"
            params["fromGender"] = gender
            UmengAnalysisHelper.trackEventWithMap(
                BaseApplication.getContext(),
                "random_match_success",
                params.toMap()
            )
        } else {
            UmengAnalysisHelper.trackEventWithMap(
                BaseApplication.getContext(),
                "private_call_success",
                params.toMap()
            )
        }
    }

    private fun statCallSuccess(caller: Caller?) {
        if (caller == null) {
            return
        }
        if (!caller.getIncoming()) {
            return
        }
        UmengAnalysisHelper.trackEventWithBuilder("match_call_success") {
            // Order sets the precedence: a dating token is tested first, then a positive cost, and
            // anything else gets the last label.
            val type = when {
                Caller.isDatingGM(caller.token) -> "计次收费"
                caller.cost > 0 -> "计时收费"
                else -> "免费"
            }
            it["type"] = type
            it["toUID"] = caller.callId
            val user = BaseApplication.queryMyself()
            it["fromUID"] = user.userId
            it["fromGender"] = if (user.isFemale) "女" else "男"
        }
    }

}
