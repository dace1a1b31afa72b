/*
 * Holds the state of one call screen and decides which in-call tips, dialogs and gift prompts may
 * appear. handleIntent copies launch extras into the shared caller object along one of three
 * paths: resume, outgoing (fresh token plus a local user lookup) or incoming offer (driven by the
 * REMARK extra). The tip checks combine that caller with the call counter on WebRtcCallService,
 * flags on WebRtcCallServiceHelper and the current account from BaseApplication. Gift data goes
 * from the pay API into interactiveList and the private goodsList, which sendRandomGoodsTip and
 * findGoods read. Companion functions react to balance and warning events for the active call
 * token and persist a few flags in MmkvStore.
 */
package app.selmera.webrtc.viewmodel

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.selmera.base.BaseApplication
import app.selmera.base.bean.requestApi
import app.selmera.base.bean.request.RequestOffsetLimit
import app.selmera.base.manager.OfflineCallManager
import app.selmera.base.mvp.ui.component.BaseListViewModel
import app.selmera.base.util.TimeUtil
import app.selmera.base.view.DiamondIconSpan
import app.selmera.comp.base.util.CallState
import app.selmera.comp.base.util.ResourceUtil
import app.selmera.comp.pay.bean.Goods
import app.selmera.comp.pay.bean.request.ProductListRequest
import app.selmera.comp.pay.bean.response.GiftListResponse
import app.selmera.comp.pay.bean.response.Interactive
import app.selmera.comp.pay.network.getPayApiService
import app.selmera.database.DatabaseManager
import app.selmera.database.bean.User
import app.selmera.lib.base.manager.EventBusHelper
import app.selmera.lib.base.util.AppInfoUtils
import app.selmera.lib.base.util.LogUtils
import app.selmera.lib.base.util.MmkvStore
import app.selmera.lib.message.bean.Offer
import app.selmera.lib.message.bean.notice.CallDurationNotice
import app.selmera.lib.message.bean.notice.WarnNotice
import app.selmera.lib_agency.RouteNavigator
import app.selmera.lib_agency.work.AgencyWorkerRouter
import app.selmera.umeng.lib.util.UmengAnalysisHelper
import app.selmera.webrtc.R
import app.selmera.webrtc.activity.InsufficientBalanceDialogActivity
import app.selmera.webrtc.activity.RechargeDialogActivity
import app.selmera.webrtc.activity.WarnDialogActivity
import app.selmera.webrtc.bean.Caller
import app.selmera.webrtc.bean.GoodsTipData
import app.selmera.webrtc.bean.request.AskForGiftRequest
import app.selmera.webrtc.manager.CallStateHolder
import app.selmera.webrtc.manager.WebRtcCallerManager
import app.selmera.webrtc.network.getWebRtcApiService
import app.selmera.webrtc.service.WebRtcCallService
import app.selmera.webrtc.service.call.service.WebRtcCallServiceHelper
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import agency.AgencyRouter
import app.selmera.router.RouterNavigation
import h.isAgency
import h.isRegular
import h.isRestricted
import kotlin.random.Random

class WebRtcCallViewModel : BaseListViewModel() {
    
    companion object {
        const val POLL_INTERVAL_SECONDS = 300L
        /**
         * Lives in the companion, so every instance and every reader of callFlag share one
         * process-wide value.
         */
        private var sCallFlag: Boolean = false

        var callFlag: Boolean
            get() = sCallFlag
            set(value) {
                sCallFlag = value
            }

        /**
         * Defaults to true when nothing has been stored yet; setVideoCameraState writes the same
         * key and returns MmkvStore's put result.
         */
        fun getVideoCameraState(): Boolean {
            return MmkvStore.getBoolean("video_call_camera_state", true)
        }

        fun setVideoCameraState(isOpen: Boolean): Boolean {
            return MmkvStore.put("video_call_camera_state", isOpen)
        }

        /**
         * MIN_CALL_SECONDS gates canShowGoodsTip and MAX_CALL_SECONDS gates canShowVideoTip, both
         * compared against WebRtcCallService.durationCounter.
         */
        const val MIN_CALL_SECONDS = 15
        private const val MAX_CALL_SECONDS = 30

        /**
         * Static twin of canShowDatingGmTip with the counter test reversed: here the counter must
         * exceed getMinCount(). With getMinCount() = 10 and counter 11 this passes, while the
         * instance check rejects it. It also skips the isCallAllowed test.
         */
        fun shouldShowDatingGmTip(caller: Caller?): Boolean {
            if (caller == null)
                return false

            if (!caller.getIncoming())
                return false

            if (!caller.isDatingGM())
                return false

            if (!caller.isVideoCallMode())
                return false

            if (WebRtcCallService.durationCounter <= WebRtcCallServiceHelper.getMinCount())
                return false

            val currentUser = BaseApplication.queryMyself()
            return currentUser.isAgency()
        }

        /**
         * eventMessage.obj must be a CallDurationNotice, because the cast throws otherwise.
         * Notices for any token other than the active one are dropped. CallStateHolder.state works
         * as a stage so each dialog opens once per drop: 0 after any value above 5, 1 once the
         * low-balance dialog is shown, 2 once recharge is shown. Tracing 6,5,4,3,2: reset at 6,
         * dialog at 5, nothing at 4, recharge at 3, nothing at 2.
         */
        fun handleCallDuration(eventMessage: EventBusHelper.EventMessage, context: FragmentActivity?) {
            val notice = eventMessage.obj as CallDurationNotice
            val webrtcData = CallState.webRtcData
            if (webrtcData.token == null || webrtcData.token != notice.token) {
                return
            }
            val remainingSeconds = notice.duration
            if (remainingSeconds > 5) {
                CallStateHolder.state = 0
            }
            LogUtils.logDebug("-------------> 剩余时长：$remainingSeconds")

            if (remainingSeconds in 4..5 && CallStateHolder.state != 1 && CallStateHolder.state != 2) {
                CallStateHolder.state = 1
                // Without a live activity, or in debug, the dialog is opened through the router
                // instead of being hosted by the given activity.
                if (CallState.isDebug || context == null || context.isDestroyed) {
                    RouterNavigation.openInsufficientBalanceDialog(remainingSeconds)
                } else {
                    InsufficientBalanceDialogActivity.createNoMoneyDialog(context, remainingSeconds)
                }
                return
            }

            // A jump straight from above 5 to 3 or less skips the low-balance dialog and goes
            // directly to recharge.
            if (remainingSeconds <= 3 && CallStateHolder.state != 2) {
                CallStateHolder.state = 2
                if (CallState.isDebug || context == null || context.isDestroyed) {
                    RouterNavigation.openRechargeDialog()
                } else {
                    RechargeDialogActivity.createRechargeDialog(context)
                }
            }
        }

        /**
         * Acts only on type 1 notices whose token matches the active call; the same
         * activity-or-router fallback as handleCallDuration applies.
         */
        fun handleWarnNotice(eventMessage: EventBusHelper.EventMessage, context: FragmentActivity?) {
            val notice = eventMessage.obj as WarnNotice
            if (notice.type != 1) {
                return
            }
            val webrtcData = CallState.webRtcData
            if (webrtcData.token == null || webrtcData.token != notice.token) {
                return
            }
            if (CallState.isDebug || context == null || context.isDestroyed) {
                RouteNavigator.openWarnDialog()
            } else {
                WarnDialogActivity.showWarnDialog(context)
            }
        }

    }
    
    /**
     * Fields below are filled by handleIntent and the loaders; user and offer can only be changed
     * from inside this class.
     */
    var interactiveStatus: Int = 0
    var timeoutFlag: Boolean = false
    val caller: Caller = Caller()
    val interactiveList: MutableLiveData<List<Interactive>> = MutableLiveData()
    val giftSent: MutableLiveData<Boolean> = MutableLiveData()
    var requestFailed: Boolean = false
    var resumeActivity: Boolean = false
    var user: User? = null
        private set
    var offer: Offer? = null
        private set
    private val goodsList: MutableList<Goods> = mutableListOf()
    
    /**
     * Order matters: offerExtra and incoming must be set before zeroCostIfNoEarnings runs, because
     * that method reads both. On resume the method returns before offer is touched, so an earlier
     * offer stays in place.
     */
    private fun applyCallIntent(intent: Intent) {
        caller.name = intent.getStringExtra("TITLE")
        caller.avatar = intent.getStringExtra("CONTENT")
        caller.callId = intent.getStringExtra("FROM_WHERE")
        caller.mode = intent.getIntExtra("TYPE", 22)
        val resumeFlag = intent.getBooleanExtra("RESUME_ACTIVITY", false)

        val receivedCaller = intent.getParcelableExtra<Caller>("caller")
        if (receivedCaller != null) {
            caller.cost = receivedCaller.cost
            caller.earnings = receivedCaller.earnings
            caller.type = receivedCaller.type
            caller.cameraState = receivedCaller.cameraState
            caller.datingBackground = receivedCaller.datingBackground
            caller.userType = receivedCaller.userType
            caller.offerExtra = receivedCaller.offerExtra
            caller.token = receivedCaller.token
            caller.version = receivedCaller.version
            // PLATFORM is read here only when a Caller extra exists; the offer path below reads it
            // again.
            caller.platform = intent.getIntExtra("PLATFORM", 0)
            if (resumeFlag) {
                caller.setIncoming(receivedCaller.getIncoming())
            }
            zeroCostIfNoEarnings()
        }

        if (resumeFlag) {
            resumeActivity = true
            return
        }

        // A missing REMARK offer means an outgoing call. Dating callers (type 1) keep the token
        // copied above; all others get a fresh random token. A user absent from the database
        // leaves userType at 1.
        offer = intent.getParcelableExtra("REMARK")
        if (offer == null) {
            val isDating = receivedCaller?.let { it.type == 1 } ?: false
            if (!isDating) {
                caller.token = WebRtcCallerManager.generateRandomUuid()
            }
            applyUser(DatabaseManager.getSyncRepository().findUser(caller.callId))
            caller.userType = user?.type ?: 1
            return
        }

        // Incoming-offer path: token, version, platform, user type and cost come from plain
        // extras, overriding any Caller extra.
        caller.setIncoming(true)
        caller.token = intent.getStringExtra("TOKEN")
        caller.version = intent.getStringExtra("VERSION")
        caller.platform = intent.getIntExtra("PLATFORM", 0)
        caller.userType = intent.getIntExtra("userType", 1)
        caller.cost = intent.getIntExtra("free", 0)
        caller.offerExtra = offer?.extra
        zeroCostIfNoEarnings()
        caller.type = if (Caller.isDating(caller.token)) 1 else 0
        caller.isDating()
        // Remaining ring time counts down from 60 by the seconds since OFFER_TIMEMS; an offer sent
        // 20 s ago gives 40.
        caller.offerRingTime =
            60L - TimeUtil.getSecondsSince(intent.getLongExtra("OFFER_TIMEMS", 0L))
        // Runs after the token is assigned, so checkCallToken receives the offer's token.
        OfflineCallManager.getInstance().releaseRingtone()
        OfflineCallManager.getInstance().checkCallToken(caller.token)
    }

    /**
     * Asks for at most three interactive products with no offset. The list is replaced only when
     * code is 0, and a null list becomes empty. requestFailed follows isSuccess on its own, so the
     * two can disagree.
     */
    private suspend fun requestInteractive() {
        val request = RequestOffsetLimit(null, 3)
        val apiResult = requestApi({ getPayApiService().queryInteractiveProducts(request) }, false)

        if (apiResult.code == 0) {
            interactiveList.value = apiResult.data?.list ?: ArrayList()
        }
        requestFailed = !apiResult.isSuccess
    }

    /**
     * Rebuilds goodsList from scratch: interactive products first (fetched if none are cached),
     * converted with toGoods(2), then product type 3 gifts. The response filter keeps only items
     * priced 140 or less; a null or empty list passes through unchanged.
     */
    private suspend fun requestRandomGiftData() {
        goodsList.clear()
        if (interactiveList.value.isNullOrEmpty()) {
            requestInteractive()
        }
        interactiveList.value?.let { interactives ->
            interactives.forEach { interactive ->
                val goods = interactive.toGoods(2)
                goodsList.add(goods)
            }
        }

        val apiResult = requestApi({
            val request = ProductListRequest(
                productType = 3,
                offset = "0"
            )
            getPayApiService().queryProductList(request)
        }, { response: GiftListResponse? ->
            val list = response?.list
            if (list.isNullOrEmpty()) {
                response?.list
            } else {
                list.filter { it.price <= 140 }
            }
        }, false)

        // Gifts are appended only on code 0, so a failed call leaves just the interactive goods.
        if (apiResult.code == 0) {
            apiResult.data?.let { goodsList.addAll(it) }
        }
    }

    /**
     * Only incoming calls are affected: a missing offerExtra or an earning of 0 or less forces
     * cost to 0, while an earning of 0.5 keeps the original cost.
     */
    private fun zeroCostIfNoEarnings() {
        if (!caller.getIncoming()) {
            return
        }
        val send = caller.offerExtra
        val earning = send?.earning?: 0f
        if (earning <= 0f) {
            caller.cost = 0
        }
    }
    /**
     * Needs video mode, a caller version at least "2.8.0" by compareVersion, a regular current
     * user, a normal anchor chat and not a market-examiner chat; version "2.7.9" fails.
     */
    private fun canShowAnchorTip(): Boolean {
        val version = caller.version
        if (caller.isVideoCallMode() && version != null && AppInfoUtils.compareVersion(version, "2.8.0") >= 0) {
            val currentUser: User? = BaseApplication.queryMyself()
            return currentUser != null
                    && currentUser.isRegular()
                    && caller.isNormalAnchorChat()
                    && !caller.isMarketExaminerChat()
        }
        return false
    }

    /**
     * Waits on the agency work for this caller and ignores updates until the work is finished. A
     * missing balance (-1) reports false without showing the mall. Only the cost of the current
     * mode counts, and a missing setting counts as 0. Example: voice mode, voiceMsgCost 50,
     * balance 30 opens the mall and reports false. onBlock receives true when the call may
     * proceed.
     */
    fun checkBalanceBeforeCall(activity: FragmentActivity, onBlock: (Boolean) -> Unit) {
        val callerId = caller.callId
        AgencyWorkerRouter.observeWorkInfo(callerId)
            .observe(activity) { info ->
                if (info?.state?.isFinished != true) {
                    return@observe
                }

                val balance = info.outputData.getInt("balance", -1)
                val targetUser = DatabaseManager.getSyncRepository().findUser(callerId)

                if (balance == -1) {
                    onBlock.invoke(false)
                    return@observe
                }

                val paidChatSetting = targetUser.paidChatSetting
                val allowed = balance >= 0
                        && ((paidChatSetting?.voiceMsgCost ?: 0) <= balance || !caller.isVoiceCallMode())
                        && ((paidChatSetting?.videoMsgCost ?: 0) <= balance || !caller.isVideoCallMode())
                if (!allowed) {
                    val content = activity.getString(
                        if (caller.isVoiceCallMode()) R.string.recharge_to_audio_chat else R.string.recharge_to_video_chat, caller.name
                    )
                    // Mode 22 is tagged as video_call in stats; every other mode as voice_call.
                    val statsSource = if (caller.mode == 22) "video_call" else "voice_call"
                    AgencyRouter.showMallWithTitle(activity.supportFragmentManager, content, statsSource)
                }
                onBlock.invoke(allowed)
            }
    }


    /**
     * A null intent leaves all state untouched.
     */
    fun handleIntent(data: Intent?) {
        data ?: return
        this.applyCallIntent(data)
    }

    fun hasCameraPermission(): Boolean = ContextCompat.checkSelfPermission(
        BaseApplication.getContext(), Manifest.permission.CAMERA
    ) == PackageManager.PERMISSION_GRANTED
    /**
     * Flag is per account and defaults to true; show runs only while it is true, and
     * clearHangupTip turns it off for that account.
     */
    fun checkHangupTip(show: () -> Unit): Boolean {
        val user = BaseApplication.queryMyself()
        val canShow = MmkvStore.getBoolean("canShowHangupTip" + user.userId, true)
        if (canShow)
            show()

        return canShow
    }

    fun clearHangupTip() {
        val user = BaseApplication.queryMyself()
        MmkvStore.put("canShowHangupTip" + user.userId, false)
    }

    /**
     * Needs the counter within 1..getMinCount() (a non-positive limit blocks it), plus an incoming
     * video call flagged isDatingGM, an allowed call and an agency account.
     */
    fun canShowDatingGmTip(): Boolean {
        if (!caller.getIncoming())
            return false

        if (!caller.isDatingGM())
            return false

        if (!caller.isVideoCallMode())
            return false

        val maxCount = WebRtcCallServiceHelper.getMinCount()
        if (maxCount <= 0 || WebRtcCallService.durationCounter > maxCount)
            return false

        if (!CallState.isCallAllowed())
            return false

        val currentUser = BaseApplication.queryMyself()
        return currentUser.isAgency()
    }

    /**
     * Needs an incoming isDatingRM call, the hangup flag, a counter of at least 5, no positive
     * earning in offerExtra and an agency account.
     */
    fun canShowRechargeTip() : Boolean {
        if (!caller.getIncoming()) {
            return false
        }

        if (!caller.isDatingRM()) {
            return false
        }

        if (!WebRtcCallServiceHelper.getHangupEnabled()) {
            return false
        }

        if (WebRtcCallService.durationCounter < 5) {
            return false
        }

        val earning = caller.offerExtra?.earning ?: 0.0f
        if (earning > 0f) {
            return false
        }

        val currentUser = BaseApplication.queryMyself()
        return currentUser.isAgency()
    }

    /**
     * Defaults to true; getCloseCameraTipState writes false to the same key, after which this
     * returns false.
     */
    fun shouldShowCloseCameraTip(): Boolean {
        return MmkvStore.getBoolean("showCloseCameraTipState", true)
    }

    fun getCloseCameraTipState(): Boolean {
        return MmkvStore.put("showCloseCameraTipState", false)
    }

    /**
     * Bolds the first occurrence of the keyword in the tip; if the keyword is absent the text is
     * returned without styling.
     */
    fun buildCloseCameraTip(context: Context): SpannableStringBuilder {
        val poundSign = context.getString(R.string.webrtc_close_camera_tip_keyword)
        val content = ResourceUtil.getString2(R.string.webrtc_close_camera_tip)
        val start = content.indexOf(poundSign)
        val spannableStringBuilder = SpannableStringBuilder()
        spannableStringBuilder.append(content)
        if (start != -1) {
            spannableStringBuilder.setSpan(
                StyleSpan(Typeface.BOLD),
                start,
                start + poundSign.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        return spannableStringBuilder
    }

    /**
     * Adds the recording flag in front of the static shouldShowDatingGmTip check.
     */
    fun canShowGiftGuide(): Boolean {
        if (!WebRtcCallServiceHelper.getRecordingEnabled()) {
            return false
        }
        return shouldShowDatingGmTip(caller)
    }

    /**
     * Needs a counter of at least 25 and the dialog flag. It is capped at three showings per
     * account. A true result also clears the dialog flag and, outside debug, bumps the count:
     * stored 2 returns true and stores 3, then later calls return false.
     */
    fun shouldShowGameMenuTip(): Boolean {
        if (WebRtcCallService.durationCounter < 25 || !WebRtcCallServiceHelper.getDialogEnabled()) {
            return false
        }

        val currentUser = BaseApplication.queryMyself()
        val tipKey = "showGameMenuTipCount" + currentUser.userId
        val tipCount = MmkvStore.getLong(tipKey, 0L)
        if (tipCount >= 3) {
            return false
        }

        WebRtcCallServiceHelper.setDialogEnabled(false)
        if (!CallState.isDebug) {
            MmkvStore.put(tipKey, tipCount + 1)
        }
        return true
    }

    /**
     * Unlike canShowAnchorTip, this one requires an agency current user and a counter of at least
     * MAX_CALL_SECONDS (30).
     */
    fun canShowVideoTip(): Boolean {
        if (!caller.isVideoCallMode()) {
            return false
        }
        if (!CallState.isCallAllowed()) {
            return false
        }
        if (WebRtcCallService.durationCounter < MAX_CALL_SECONDS) {
            return false
        }
        val version = caller.version
        if (version == null || AppInfoUtils.compareVersion(version, "2.8.0") < 0) {
            return false
        }
        val currentUser: User? = BaseApplication.queryMyself()
        return currentUser != null &&
                currentUser.isAgency() &&
                caller.isNormalAnchorChat() &&
                !caller.isMarketExaminerChat()
    }

    /**
     * Requires a video call where the other party (this.user) is an agency but the current account
     * is neither agency nor restricted. A null interactiveList value counts as empty and returns
     * false.
     */
    fun hasInteractiveNotice(): Boolean {
        if (caller.isVoiceCallMode()) {
            return false
        }
        val user = this.user
        if (user == null || !user.isAgency()) {
            return false
        }
        if (!CallState.isCallAllowed()) {
            return false
        }
        val currentUser = BaseApplication.queryMyself()
        if (currentUser.isAgency() || currentUser.isRestricted()) {
            return false
        }
        return !(interactiveList.value?.isEmpty() ?: true)
    }

    /**
     * Stops once sendRandomGoodsTip finds no goods, because that clears the gift-check flag.
     */
    fun canShowGoodsTip(): Boolean {
        return CallState.isCallAllowed() &&
                WebRtcCallServiceHelper.getGiftCheckEnabled() &&
                WebRtcCallService.durationCounter >= MIN_CALL_SECONDS &&
                canShowAnchorTip()
    }

    fun shouldShowGiftTip(): Boolean {
        if (!CallState.isCallAllowed()) {
            return false
        }
        // giftState 1 or 2 allows the tip; any other value, or no goods tip at all, blocks it.
        val showGiftGuide = WebRtcCallServiceHelper.getGoodsTip()?.giftState == 1 || WebRtcCallServiceHelper.getGoodsTip()?.giftState == 2
        return showGiftGuide && canShowAnchorTip()
    }

    /**
     * giftSent becomes true only on code 0; nothing here resets it to false.
     */
    fun askForGift(productId: String): Job {
        return viewModelScope.launch {
            val request = AskForGiftRequest(productId, caller.callId)
            val result = requestApi({ getWebRtcApiService().askForGift(request) })
            if (result.code == 0) {
                giftSent.value = true
            }
        }
    }

    /**
     * An empty list turns gift checks off instead of posting a tip; otherwise one goods item is
     * chosen uniformly at random and published with state 0.
     */
    fun sendRandomGoodsTip() {
        if (goodsList.isEmpty()) {
            WebRtcCallServiceHelper.setGiftCheckEnabled(false)
            return
        }
        val randomIndex = Random.nextInt(goodsList.size)
        WebRtcCallServiceHelper.setGoodsTip(GoodsTipData(0, goodsList[randomIndex]))
    }

    /**
     * A null id returns null; an empty list triggers a full reload first. Returns the first goods
     * with a matching productId, or null.
     */
    suspend fun findGoods(productId: Long?): Goods? {
        productId ?: return null
        if (goodsList.isEmpty()) {
            requestRandomGiftData()
        }
        return goodsList.find { it.productId == productId }
    }

    /**
     * userType falls back to 1 when the user is null.
     */
    fun applyUser(value: User?) {
        user = value
        caller.userType = value?.type ?: 1
    }

    /**
     * The format string is chosen by isLoginUserEarnings and filled with the cost. The first
     * "[icon]" placeholder (6 characters, hence start + 6) is covered by a diamond icon span, and
     * text without the placeholder stays plain.
     */
    fun buildCostText(context: Context, cost: Int): SpannableStringBuilder {
        val spannableStringBuilder = SpannableStringBuilder()
        val callFormat = if (caller.isLoginUserEarnings()) {
            R.string.webrtc_woman_call_cost
        } else {
            R.string.webrtc_man_call_cost
        }
        val tip = ResourceUtil.getString2(callFormat)
        val spec = String.format(tip, cost.toString())
        val start = spec.indexOf("[icon]")
        spannableStringBuilder.append(spec)
        if (start != -1) {
            spannableStringBuilder.setSpan(
                DiamondIconSpan(context, R.drawable.contact_friend_detail_ic_brick),
                start,
                start + 6,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        return spannableStringBuilder
    }

    /**
     * Same placeholder handling as buildCostText, applied to the given text with a different
     * drawable.
     */
    fun buildTipWithIcon(context: Context, tips: String): SpannableStringBuilder {
        val spannableStringBuilder = SpannableStringBuilder()
        val start = tips.indexOf("[icon]")
        spannableStringBuilder.append(tips)
        if (start != -1) {
            spannableStringBuilder.setSpan(
                DiamondIconSpan(context, R.drawable.webrtc_ic_dating_tip_crystal),
                start,
                start + 6,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        return spannableStringBuilder
    }

    /**
     * Voice calls skip the request, so interactiveList stays as it was.
     */
    fun loadInteractive(): Job {
        return viewModelScope.launch {
            if (!caller.isVoiceCallMode()) {
                requestInteractive()
            }
        }
    }

    /**
     * Loads gift data only when canShowAnchorTip passes, leaving goodsList empty otherwise.
     */
    fun loadRandomGiftData() {
        if (!canShowAnchorTip()) {
            return
        }
        viewModelScope.launch {
            requestRandomGiftData()
        }
    }

    fun statMakeAppointment() {
        UmengAnalysisHelper.trackEventWithBuilder("make-appointment") { builder ->
            builder.put("source", "拨号中")
        }
    }

    fun statSendGift() {
        UmengAnalysisHelper.trackEventWithParams("send-gift-Popup")
    }

    fun statAnchorGiftClick() {
        UmengAnalysisHelper.trackEventWithParams("anchor-click-gift-Popup")
    }

    /**
     * The source label depends on whether the popup was raised by the system or by the anchor.
     */
    fun statReceiveGift(sysRecommend: Boolean) {
        UmengAnalysisHelper.trackEventWithBuilder("receive-gift-Popup") { builder ->
            builder.put("source", if (sysRecommend) "系统触发" else "主播触发")
        }
    }

    /**
     * Click types 0, 1 and 2 map to fixed labels; any other value records a fallback label.
     */
    fun statClickGift(clickType: Int) {
        UmengAnalysisHelper.trackEventWithBuilder("click-gift-Popup") { builder ->
            builder.put(
                "result", when (clickType) {
                    0 -> "关闭弹窗"
                    1 -> "赠送"
                    2 -> "更多"
                    else -> "未知"
                }
            )
        }
    }

}
