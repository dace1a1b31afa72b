/*
 * Wraps Umeng's MobclickAgent for event, page and user-profile reporting, and defines the event id
 * strings passed to it. Each track method logs the event through LogUtils and then forwards it.
 * The context-taking variants use the caller's context, while trackEventWithParams and its
 * builder-based callers use UmengManager.appContext, so UmengManager.init must have run first.
 * trackEventWithBuilder gathers parameters into a fresh map that trackEventWithParams sends,
 * falling back to a parameterless event when the map stays empty.
 */
package app.selmera.umeng.lib.util

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import app.selmera.lib.base.util.LogUtils
import app.selmera.umeng.lib.manager.UmengManager
import com.umeng.analytics.MobclickAgent

/**
 * 友盟统计帮助类。
 */
object UmengAnalysisHelper {

    const val TAG = "\u53cb\u76df\u7edf\u8ba1"

    /**
     * Event ids are passed to MobclickAgent verbatim, including the mixed case and hyphens seen in
     * later groups, so editing a value changes the id that gets reported.
     */
    const val loginClick = "login_click"
    const val loginSuccess = "login_success"
    const val loginAppSuccess = "login_app_success"
    const val loginRegister = "login_register"
    const val registerClickOk = "register_click_ok"
    const val registerSelectGender = "register_select_gender"
    const val returnSelectGender = "Return_select_gender"
    const val womenRegisterOk = "Women_register_ok"

    const val randomMatchClick = "random_match_click"
    const val matchObtainUser = "match_obtain_user"
    const val matchCallSuccess = "match_call_success"
    const val randomMatchSuccess = "random_match_success"
    const val randomMatchChat = "random_match_chat"
    const val randomVideoMatch = "random_video_match"

    const val paymentClick = "payment_click" //统计：#payment_click 支付点击
    const val paymentSuccess = "payment_success" //统计：#payment_success 支付成功
    const val paymentError = "payment_error" // 统计：#payment_error 支付失败

    const val luckDraw = "luck_draw"// 统计：#luck_draw经幸运抽奖付费

    const val entryVipClick = "entry_VIP_click" // 统计：#entry_VIP_click VIP点击

    const val subscribeVipClick = "subscribe_VIP_click" // 统计：#subscribe_VIP_click 订阅VIP点击
    const val subscribeSuccess = "subscribe_success" // 统计： #subscribe_success 订阅VIP成功

    const val privateCallClick = "private_call_click" // 统计：#private_call_click 私聊-打电话
    const val privateCallSuccess = "private_call_success" // 统计： #private_call_success 私聊通话成功

    const val callRingClick = "call_ring_click" // 统计：#call_ring_click 来电铃声-打电话
    const val chatVoice = "chat_voice" // 统计：#chat_voice 聊天-语音
    const val chatVideo = "chat_video" // 统计：#chat_video 聊天-视频

    const val autoDialingHangUp = "AUTO_dialing_HangUp"// 统计：#AUTO_dialing_HangUp 自动拨打挂断
    const val timeChargeCallOrNot = "Time_charge_Call_or_not"// 统计：#Time_charge_Call_or_not 计时收费点击 接通 or 挂断

    const val profilePageVoice = "profile_page_voice" // 统计：#profile_page_voice 档案页（送礼）-电话
    const val profilePageVideo = "profile_page_video" // 统计：#profile_page_video 档案页（送礼）-视频
    const val profileCardVoice = "profile_card_voice" // 统计：#profile_card_voice 搜索卡片（卡片）-电话
    const val profileCardVideo = "profile_card_video" // 统计：#profile_card_video 搜索卡片（卡片）-视频

    const val personalVideoPageVoice = "personal_video_page_voice" // 统计：#personal_video_page_voice 视频页-电话
    const val personalVideoPageVideo = "personal_video_page_video" // 统计：#personal_video_page_video 视频页-视频

    const val personalVideoBottom = "personal_video_bottom" // 统计：#personal_video_bottom 视频页底部对应交互按钮点击
    const val nearbyPageView = "nearby_page_view" // 统计：#nearby_page_view 附近页访问次数
    const val nearbyPageUserClick =
        "nearby_page_user_click" // 统计：#nearby_page_user_click 附近页用户点击次数
    const val recommendPageView = "recommend_page_view" // 统计：#recommend_page_view 推荐页访问次数
    const val recommendPageUserClick =
        "recommend_page_user_click" // 统计：#recommend_page_user_click 推荐页用户点击次数
    const val discoveryVideoPageVoice =
        "discovery_video_page_voice" // 统计：#discovery_video_page_voice 发现页视频-电话
    const val discoveryVideoPageVideo =
        "discovery_video_page_video" // 统计：#discovery_video_page_video 发现页视频-视频
    const val discoveryVideoPageView =
        "discovery_video_page_view" // 统计：#discovery_video_page_view 发现页视频被浏览

    const val privatePhotoPageView =
        "private_photo_page_view" // 统计：#private_photo_page_view 私照页访问次数
    const val privateAlbumUnlock =
        "private_album_unlock" // 统计：#private_album_unlock 私照页解锁照片次数

    const val callbackClick = "callback_click" // 统计：#callback_click 回拨功能点击
    const val callRingPageView = "call_ring_page_view" // 统计：#call_ring_page_view 来电主题页访问

    const val devCallAnswerCandidate =
        "dev_call_answer_candidate" // 统计：#dev_call_answer_candidate android从对方WebRTC IceCandidate列表获取到SDP字段
    const val devCallReportApiCatchError =
        "dev_call_report_api_catch_error" // 统计：#dev_call_report_api_catch_error 调用Api在catch中 立即通话失败

    const val turnOffCamera = "turn_off_camera" // 统计：#turn_off_camera 开启或关闭摄像头

    const val photoClick = "photo_click" // 统计：#photo_click 照片电话点击
    const val choosePhoto = "choose_photo"
    const val photoSendSuccess = "photo_send_success"
    const val rpaClick = "rpa_click" // 统计：#rpa_click RPA电话点击
    const val quickSentenceClick = "quick_sentence_click" // 统计：#quick_sentence_click 快捷语点击
    const val sentenceClick = "sentence_click" // 统计：#sentence_click 搭讪点击
    const val anchorSendSentence = "anchor_send_sentence" // 统计：#anchor_send_sentence 搭讪点击

    const val accostIconClick = "accost_icon_click" // 统计：#accost_icon_click 搭讪图标点击
    const val callRing = "call_ring" // 统计：#call_ring 来电铃声设置

    const val filterLanguage = "Filter_language" // 统计：#Filter_language 语言筛选
    const val mateHistoryPageVideo =
        "mate_history_page_video" // 统计：#mate_history_page_video 对方履历-视频

    const val devCallReportStart = "dev_call_report_start" // 主播调用 立即通话 host.report
    const val devCallReportSuccess =
        "dev_call_report_success" // 服务器 接收 立即通话后被调用的host.report(RpRequest)
    const val devCallReportFailure = "dev_call_report_failure" // 服务器 系统错误或签名空
    const val devCallReceiverReportResult =
        "dev_call_receiver_report_result" // 主播 收到 host.report(RpRequest resp)

    const val devCallIncome = "dev_call_income" // 接收 onReceiveCall(IncomeInfo)
    const val devCallIncomeCandidate =
        "dev_call_income_candidate" // android从对方WebRTC IceCandidate列表获取到SDP字段
    const val devCallWebrtcError = "dev_call_webrtc_error" // Android接收通话后, 发生WebRTC错误

    const val appointmentRecharge = "appointment-Recharge" // 充值页来源使用统计
    const val openGame = "open-game" // 打开游戏界面
    const val inviteGame = "invite-game" // 打开游戏界面 发出邀请
    const val sendGiftPopup = "send-gift-Popup" // 送礼弹窗 发出邀请
    const val receiveGame = "receive-game" // 新接单通知
    const val receiveGiftPopup = "receive-gift-Popup" // 来电送礼弹窗
    const val clickGiftPopup = "click-gift-Popup" // 送礼弹窗可交互点击数
    const val anchorClickGiftPopup = "anchor-click-gift-Popup" // 主播送礼弹窗点击数
    const val makeAppointment = "make-appointment" // 请求约会
    const val unlock = "unlock" // 请求约会解锁
    const val clickAppointment = "click-appointment" // 点击约会
    const val anchorAppointment = "anchor-appointment" // 用户约会

    /**
     * @param context 上下文。
     * @param eventId 统计事件id。
     */
    @JvmStatic
    fun trackEvent(context: Context?, eventId: String) {
        LogUtils.logDebug("### 统计事件 ### eventId=$eventId")
        // The context may be null and is handed over unchanged; the event carries no parameters.
        MobclickAgent.onEvent(context, eventId)
    }

    /**
     * @param context 上下文。
     * @param eventId 统计事件id。
     * @param label   标记标签。
     */
    @JvmStatic
    fun trackEventWithLabel(context: Context?, eventId: String, label: String) {
        LogUtils.logDebug("### 统计事件 ### eventId=$eventId, label=$label")
        // The label travels as a single string value alongside the event id.
        MobclickAgent.onEvent(context, eventId, label)
    }

    /**
     * 积极数据收集,包含数用户属性的统计
     *
     * @param context 上下文。
     * @param eventId 统计事件id。
     * @param map     用户属性参数列表。
     */
    @JvmStatic
    fun trackEventWithMap(context: Context?, eventId: String, map: Map<String, String>) {
        LogUtils.logDebug("### 统计事件 ### eventId=$eventId")
        // The whole map is written to the debug log before sending, in its toString form such as
        // {key=value}.
        LogUtils.logDebug(map.toString())
        MobclickAgent.onEvent(context, eventId, map)
    }

    @JvmStatic
    fun profileSignIn(userId: String?) {
        // userId may be null and is handed over unchanged; profileSignOff ends the profile session
        // started here.
        MobclickAgent.onProfileSignIn(userId)
    }

    @JvmStatic
    fun profileSignOff() {
        MobclickAgent.onProfileSignOff()
    }

    ///是否接通
    fun trackAnswerCall(isSuccess: Boolean) {
        trackEventWithBuilder("answer_call_click") {
            // True gives "ok" and false gives "fail". The map always holds one entry, so the
            // parameter form of onEvent is used.
            it["result"] = if (isSuccess) "ok" else "fail"
        }
    }

    /**
     * 积极数据收集,包含数用户属性的统计
     *
     * @param eventId 统计事件id。
     * @param map     用户属性参数列表。
     */
    fun trackEventWithParams(eventId: String, map: MutableMap<String, String?>? = null) {
        LogUtils.logDebug("### 统计事件 ### eventId=$eventId")
        // A null map and an empty one are treated alike: both send the bare id, so
        // trackEventWithParams("x") reports just "x".
        if (map.isNullOrEmpty()) {
            MobclickAgent.onEvent(UmengManager.appContext, eventId)
        } else {
            LogUtils.logDebug(map.toString())
            // The cast only changes the static type, so any null values the caller put in the map
            // are passed to MobclickAgent as they are.
            MobclickAgent.onEvent(UmengManager.appContext, eventId, map as MutableMap<String, String>?)
        }
    }

    fun trackEventWithBuilder(eventId: String, onParams: (MutableMap<String, String?>) -> Unit) {
        // A new map on each call, so parameters never carry over from one event to the next.
        val map = mutableMapOf<String, String?>()
        onParams.invoke(map)
        // If onParams adds nothing, the empty map makes trackEventWithParams send the plain event.
        trackEventWithParams(eventId, map)
    }

    /**
     * 页面统计方法 (页面停留时长)
     *
     * @param page 页面名称。
     */
    fun trackPageEnd(page: String) {
        LogUtils.logDebug("### onPageEnd ### page=$page")
        // An empty page name is logged but not passed on. trackPageStart applies the same check,
        // so an empty name is skipped at both ends of a page.
        if (!TextUtils.isEmpty(page)) {
            MobclickAgent.onPageEnd(page)
        }
    }

    /**
     * 页面统计方法 (页面停留时长)
     *
     * @param page 页面名称。
     */
    fun trackPageStart(page: String) {
        LogUtils.logDebug("### onPageStart ### page=$page")
        // Pair this with trackPageEnd using the same name, so the two calls mark one page visit.
        if (!TextUtils.isEmpty(page)) {
            MobclickAgent.onPageStart(page)
        }
    }

    /**
     * 统计：0交互用户视频曝光
     */
    fun trackPersonalVideoClick(uid: String?) {
        trackEventWithBuilder("personal_video_click") {
            // A null uid still adds an entry, so the map is non-empty and the parameter form is
            // used with a null value.
            it["uid"] = uid
        }
    }

    /**
     * 统计：私密相册点击访问
     *
     * @param source:0：档案页解锁，1:相册页解锁,2：发现页解锁
     */
    fun trackPrivateAlbumClick(uid: String?, ablumId: String?, source: Int) {
        trackEventWithBuilder("private_album_click") {
            it["uid"] = uid
            it["ablumId"] = ablumId
            // Maps source codes to names; for example, 2 gives "discover". Any other value, such
            // as 3, stores null under "source", and the key is still present.
            it["source"] = when (source) {
                0 -> "profile"
                1 -> "ablum"
                2 -> "discover"
                else -> null
            }
        }
    }

    @JvmStatic
    fun reportActivity(act: Activity?) {
    }

    @JvmStatic
    fun releaseActivity(act: Activity?) {
    }
}
