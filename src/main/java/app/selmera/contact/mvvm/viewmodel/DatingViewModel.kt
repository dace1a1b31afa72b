/*
 * ViewModel for the video quick-match page. queryMate waits, fetches candidates and preloads the
 * first one's avatar off the main thread. It then saves that candidate and posts it to mateUser.
 * Error codes instead raise the verifyRequired, balanceLow or identityRequired flags, and any
 * other failure gets one retry after 5 seconds before null is posted. Alongside this it runs a
 * 30-second account-monitor timer, mirrors the free-dating switch between LiveData and
 * AppPreferences, builds the price tip with an inline icon and keeps one-time guide flags in
 * MmkvStore. onCleared cancels both jobs.
 */
package app.selmera.contact.mvvm.viewmodel

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.selmera.base.BaseApplication
import app.selmera.base.bean.requestApi
import app.selmera.base.bean.request.RequestOffsetLimit
import app.selmera.base.bean.response.VipConfigInfo
import app.selmera.base.manager.AppPreferences
import app.selmera.base.manager.AvatarImageLoader
import app.selmera.base.mvp.ui.component.BaseListViewModel
import app.selmera.base.view.DiamondIconSpan
import app.selmera.comp.base.util.CallState
import app.selmera.comp.base.util.ResourceUtil
import app.selmera.comp.pay.bean.response.Interactive
import app.selmera.comp.pay.network.getPayApiService
import app.selmera.contact.R
import app.selmera.contact.bean.MateUser
import app.selmera.contact.network.ContactApis
import app.selmera.contact.utils.UserDataSaver
import app.selmera.database.bean.User
import app.selmera.lib.base.util.MmkvStore
import app.selmera.umeng.lib.util.UmengAnalysisHelper
import app.selmera.webrtc.bean.Caller
import com.syralia.utils.ProcessUtil
import h.isAgency
import h.isMale
import h.whenAgency
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 视频速配 ViewModel
 * 管理速配页状态和网络请求
 */
class DatingViewModel : BaseListViewModel() {

    /**
     * True from startAccountMonitor until cancelAccountMonitor. The timeout firing does not reset
     * it.
     */
    var accountMonitoring = false
        private set
    private var accountMonitorJob: Job? = null
    private var mateQueryJob: Job? = null

    // 搜索结果
    val mateUser = MutableLiveData<MateUser?>()

    /**
     * Each flag is set to true by a specific non-zero response code in queryMate, and that code is
     * never retried.
     */
    val balanceLow = MutableLiveData<Boolean>()
    val verifyRequired = MutableLiveData<Boolean>()
    val identityRequired = MutableLiveData<Boolean>()
    val monitorTimeout = MutableLiveData<Boolean>()

    //免费速配,开启关闭状态
    val freeDatingState: MutableLiveData<Boolean> = MutableLiveData()

    /**
     * Swaps between the two listed ids: whichever one the current user has, the other is returned.
     * Any other user gets the first id.
     */
    val channelId: String
        get() {
            val nowUserId = AppPreferences.getInstance().nowUserId
            return when (nowUserId) {
                "62022357" -> "62022465"
                "62022465" -> "62022357"
                else -> "62022357"
            }
        }

    /**
     * 检查是否已完成实名认证
     * @param userTem 可选的用户对象，不传则从缓存查询
     */
    fun isPaidChatIdentified(userTem: User? = null): Boolean {
        // Falls back to the cached own user. A null user or setting yields false, and only
        // identificationStatus 2 counts as identified.
        val user = userTem ?: BaseApplication.queryMyself()
        return user?.paidChatSetting?.identificationStatus == 2
    }

    /**
     * 加载VIP配置
     */
    fun getVipConfigInfo(onResult: (VipConfigInfo) -> Unit) = viewModelScope.launch {
        val resp = requestApi({
            ContactApis.contactApi.getVipConfig()
        }, false)
        if (resp.code == 0) {
            // A null payload returns silently, and non-zero codes never call onResult either.
            val vipConfigInfo = resp.data ?: return@launch
            onResult(vipConfigInfo)
        }
    }


    /**
     * 查询速配用户
     */
    fun queryMate(delayMs: Long, type: Int = genderFilter) {
        // Stored first so that the default argument of a retry reuses the same filter.
        genderFilter = type
        // Cancels any pending query so only one mate query is in flight at a time.
        cancelMateQuery()
        mateQueryJob = viewModelScope.launch {
            delay(delayMs)

            val response = requestApi({
                // Type 0 requests all users. statVideoMatch labels filter 1 as male and 2 as
                // female.
                if (type == 0) {
                    ContactApis.contactApi.getMateVideoUsers()
                } else {
                    ContactApis.contactApi.getMateVideoByGender(type)
                }
            }, false)

            if (response.code == 0) {
                val users = response.data
                // A successful response restores the full retry budget.
                retryCount = 0
                // An empty or missing list posts null and stops without retrying.
                if (users.isNullOrEmpty()) {
                    mateUser.value = null
                    return@launch
                }
                // Only the first candidate is used.
                val datingUser = users!![0]

                // 预加载头像
                withContext(Dispatchers.Default) {
                    AvatarImageLoader.loadBitmapSync(BaseApplication.getContext(), datingUser.avatar ?: "", R.drawable.default_avatar)
                }

                UserDataSaver.saveMateUser(datingUser)
                mateUser.value = datingUser
                // Must run after mateUser is set, because statMatchUser reads mateUser.value.
                statMatchUser()
            } else {
                when (response.code) {
                    67001, 900001 -> {
                        verifyRequired.value = true
                    }

                    67002 -> {
                        balanceLow.value = true
                    }

                    67004 -> {
                        identityRequired.value = true
                    }

                    else -> {
                        scheduleRetry()
                    }
                }
            }
        }
    }

    /**
     * Counts consecutive failed responses. The first failure makes it 1 and requeries after 5000
     * ms. A second failure makes it 2, so the query is cancelled and null is posted.
     */
    var retryCount = 0
    private fun scheduleRetry() {
        retryCount++
        if (retryCount >= 2) {
            cancelMateQuery()
            mateUser.value = null
            return
        }
        queryMate(5000) //5秒再次查询
    }

    private fun statMatchUser() {
        val mateUser = this.mateUser.value
        if (mateUser == null) return
        val loginUser = BaseApplication.queryMyself()
        UmengAnalysisHelper.trackEventWithBuilder("match_obtain_user") {
            // A dating-GM token counts as per-call charge, an anchor peer or agency user as timed
            // charge, and anyone else as free.
            val charge: String = if (Caller.isDatingGM(mateUser.token)) {
                "计次收费"
            } else if (mateUser.isAnchor || loginUser.isAgency()) {
                "计时收费"
            } else {
                "免费"
            }
            it.put("type", charge)
            it.put("toUID", mateUser.userId)
            it.put("fromUID", loginUser.userId)
            // A null or non-female user is reported as male.
            it.put("fromGender", if (loginUser?.isFemale == true) "女" else "男")
        }
    }

    /** 取消搜索 */
    fun cancelMateQuery() {
        cancelJob(mateQueryJob)
    }

    private fun cancelJob(job: Job?) {
        // A null job or one already cancelled is left untouched.
        job?.takeIf { !it.isCancelled }?.cancel()
    }

    // ======================= 速配开启提示信息 =======================
    val priceTip = MutableLiveData<SpannableStringBuilder>()
    /**
     * True only when the video cost is above 0 and free dating is not switched on.
     */
    val canPayCall = MutableLiveData<Boolean>() //是否可以计时
    /**
     * canAutoMatch requires this to be at least 1.
     */
    var matchCount = 0
    fun queryPriceTip(context: Context) {
        val user = BaseApplication.queryMyself()
        // Nothing is posted unless the block passed to whenAgency runs.
        user?.whenAgency {
            val paidChatSetting = user.paidChatSetting
            val chatCost = paidChatSetting?.videoMsgCost ?: 0
            canPayCall.value = chatCost > 0 && !(freeDatingState.value ?: false)
            // Fixed coin figure passed as the second format argument after the cost; with cost 0,
            // canPayCall is false.
            val requireCoin = 5
            val textTip = ResourceUtil.getStringWithContext(context, R.string.webrtc_woman_call_cost)
            val tip = String.format(textTip, chatCost, requireCoin)
            priceTip.value = buildTipText(context, tip)
        }
    }

    private fun buildTipText(context: Context, content: String): SpannableStringBuilder {
        // Only the first "[icon]" placeholder is covered. For example, "Cost [icon]" gets the
        // diamond span over characters 5 to 11, and the placeholder text stays underneath the
        // span.
        var start = content.indexOf("[icon]")
        val spannableStr = SpannableStringBuilder()
        spannableStr.append(content)
        if (start != -1) {
            val iconSpan = DiamondIconSpan(context, R.drawable.contact_friend_detail_ic_brick)
            val length: Int = "[icon]".length
            spannableStr.setSpan(iconSpan, start, start + length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return spannableStr
    }

    companion object {
        /**
         * Lives in the companion, so it is shared by all instances and resets only when the
         * process restarts.
         */
        private var tipShown = false

        fun isTipShown(): Boolean = tipShown

        fun setTipShown(showed: Boolean) {
            tipShown = showed
        }

        const val STATE_0 = 0

        const val STATE_1 = 1

        const val STATE_2 = 2
        const val STATE_3 = 3
    }

    fun shouldShowFreeDatingGuide(): Boolean {
        // Defaults to true until isFreeDatingGuideShown stores false. Even then the guide shows
        // only for agency users.
        val show = MmkvStore.getBoolean("can_show_free_dating_guide", true)
        if (show.not()) return false
        return BaseApplication.queryMyself()?.isAgency() ?: false
    }

    fun shouldShowDatingGuide(): Boolean {
        // Cleared by isDatingGuideShown. The guide shows only for male users.
        val show = MmkvStore.getBoolean("can_show_dating_guide", true)
        if (show.not()) return false
        return BaseApplication.queryMyself()?.isMale() ?: false
    }

    fun showMatchTipIfNeeded(onShow: () -> Unit) {
        // Stays true until markMatchTipShown stores false.
        val show = MmkvStore.getBoolean("canShowMatchTipTip", true)
        if (show) {
            onShow()
        }
    }

    fun startAccountMonitor() {
        // Cancelling first means repeated starts restart the 30-second window rather than stacking
        // timers.
        cancelAccountMonitor()
        accountMonitoring = true
        accountMonitorJob = viewModelScope.launch {
            // If the job is not cancelled within 30 seconds, monitorTimeout is posted as true.
            delay(30_000)
            monitorTimeout.value = true
        }
    }

    fun cancelAccountMonitor() {
        accountMonitoring = false
        accountMonitorJob?.cancel()
        accountMonitorJob = null
    }

    val videoButtonText: Int
        get() = if (freeDatingState.value == true) {
            R.string.dating_free_dating_video
        } else {
            R.string.contact_dating_video
        }


    fun statEntryVipClick() {
        UmengAnalysisHelper.trackEventWithBuilder("entry_VIP_click") {
            it.put("source", "视频速配页")
        }
    }

    var autoMatchOn = true

    var matchingActive = false

    /** Set by the dating page as its view is destroyed and created. */
    var viewDestroyed = false

    /** Set by the dating page as it resumes and pauses. */
    var resumed = false

    //设置的性别过滤
    var genderFilter = 0

    /** 是否可以自动匹配 */
    fun canAutoMatch(): Boolean =
        matchingActive && matchCount >= 1 && !CallState.isCalling && ProcessUtil.isAppInForeground()

    fun statVideoMatch() {
        val myself = BaseApplication.queryMyself() ?: return
        // Agency is checked first, so an agency user is always labelled as an anchor. A user
        // matching none of the checks sends no event.
        val type = when {
            myself.isAgency() -> "主播用户"
            myself.isFemale -> "女性普通用户"
            myself.isMale() -> "男性普通用户"
            else -> return
        }
        UmengAnalysisHelper.trackEventWithBuilder("random_video_match") {
            val screenGender = when (genderFilter) {
                1 -> "男"
                2 -> "女"
                else -> "不分男女"
            }
            it.put("type", type)
            it.put("screenGender", screenGender)
        }
    }

    fun isFreeDatingGuideShown(): Boolean {
        // Marks the free-dating guide as shown by storing false, and returns whatever
        // MmkvStore.put returns.
        return MmkvStore.put("can_show_free_dating_guide", false)
    }

    fun updateFreeDatingState() = viewModelScope.launch {
        loadingPage(true)
        // A null state counts as off, so the first toggle requests on.
        val currentState: Boolean = freeDatingState.value ?: false
        val state = !currentState
        val resp = requestApi({
            ContactApis.contactApi.updateFreeCallSetting(state)
        })
        // The LiveData and preference change only after the server accepts. On failure the switch
        // keeps its old value, though the loading indicator is still cleared.
        if (resp.code == 0) {
            setFreeDatingState(state)
        }
        loadingPage(false)
    }

    fun loadFreeDatingState() {
        // Restores the switch from AppPreferences, where setFreeDatingState persists it.
        val isOpenState = AppPreferences.isFreeDatingSwitchState()
        freeDatingState.value = isOpenState
    }

    fun setFreeDatingState(isOpen: Boolean) {
        freeDatingState.value = isOpen
        // Keeps the persisted switch equal to the LiveData, so loadFreeDatingState restores the
        // same value.
        AppPreferences.setFreeDatingSwitchState(isOpen)
    }

    fun isDatingGuideShown(): Boolean {
        // Marks the dating guide as shown by storing false, and returns the result of put.
        return MmkvStore.put("can_show_dating_guide", false)
    }

    fun markMatchTipShown() {
        MmkvStore.put("canShowMatchTipTip", false)
    }

    fun getInteractive(onResult: (List<Interactive>) -> Unit) = viewModelScope.launch {
        // Requests up to 3 products with a null offset.
        val request = RequestOffsetLimit(null, 3)
        val resp = requestApi({
            getPayApiService().queryInteractiveProducts(request)
        })
        val result = ArrayList<Interactive>()
        if (resp.code == 0) {
            val interactive = resp.data
            interactive?.list?.let {
                result.addAll(it)
            }
        }
        // Always called. A failed or empty response yields an empty list.
        onResult(result)
    }

    override fun onCleared() {
        super.onCleared()
        // Stops the monitor timer and any pending mate query so neither posts after the ViewModel
        // is cleared.
        cancelAccountMonitor()
        cancelMateQuery()
    }
}
