/*
 * Decides whether the logged-in user may call another user and then starts a voice or video call,
 * or shows a dialog explaining why not. placeCall observes a background work record for the target
 * user. Once that work finishes, it reads the balance and version from the output, checks the
 * paid-chat setting through canCall, compares per-call costs against the balance, builds a Caller
 * and hands it to WebRtcCallerManager with a permission helper. showDialog maps index pairs onto
 * string tables, and its button launches an invitation through launchInvitation or opens
 * verification or paid-chat settings. Users are read synchronously from the local database, and a
 * user missing there stops each path.
 */
package app.selmera.message.utils

import agency.AgencyRouter
import androidx.annotation.StringRes
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import app.selmera.base.BaseApplication
import app.selmera.base.bean.requestApi
import app.selmera.base.manager.AppPreferences
import app.selmera.base.view.DialogViewGenerator
import app.selmera.base.view.ToastUtils
import app.selmera.comp.base.util.CallState
import app.selmera.comp.base.util.ResourceUtil
import app.selmera.database.DatabaseManager
import app.selmera.database.bean.User
import app.selmera.lib.base.helper.PermissionHelper
import app.selmera.lib_agency.work.AgencyWorkerRouter
import app.selmera.message.R
import app.selmera.message.bean.request.CallInvitationRequest
import app.selmera.message.network.MessageServices
import app.selmera.network.util.NetworkUtils
import app.selmera.router.RouterNavigation
import app.selmera.umeng.lib.util.UmengAnalysisHelper
import app.selmera.webrtc.bean.Caller
import app.selmera.webrtc.manager.WebRtcCallerManager
import com.tbruyelle.rxpermissions2.RxPermissions
import h.isContactableAgency
import h.isPaidChatRequired
import kotlinx.coroutines.launch

object CallerHelper {

    /**
     * Returns false without a dialog when the logged-in user is not in the local database. Returns
     * false with a dialog when the type-10 party's paid chat is disabled; the peer is checked
     * first, so if both are type 10 the peer's setting decides. Returns true when neither party is
     * type 10 or the setting is null.
     */
    private fun canCall(activity: FragmentActivity, queryUser: User, action: Int = 0): Boolean {
        val id = AppPreferences.getInstance().getNowUserId()
        val myself = DatabaseManager.getSyncRepository().findUser(id) ?: return false

        // 付费配置取自类型为 10 的一方，优先对方
        val cp = if (queryUser.type == 10) queryUser else if (myself.type == 10) myself else null
        val isMe = cp?.userId == queryUser.userId
        val paidSetting = cp?.paidChatSetting
        val paidDisabled = paidSetting != null && paidSetting.isPaidChatDisable()
        if (paidDisabled) {
            // Content index 12 selects chat_peer_disable_paid when the setting came from the peer,
            // and 13 selects chat_me_disable_paid otherwise; button index 6 is the plain
            // acknowledgement button.
            val contentType = if (isMe) 12 else 13
            showDialog(activity, contentType, 6, queryUser.userId)
            return false
        }
        return true
    }

    private fun showDialog(
        activity: FragmentActivity,
        contentIndex: Int,
        btnIndex: Int,
        queryUserId: String
    ) {
        // contentIndex and btnIndex index these arrays directly, so callers must pass 0..13 and
        // 0..6 or the lookup throws ArrayIndexOutOfBoundsException; reordering entries changes
        // which message every caller shows.
        val contents = arrayOf<Int>(
            //普通
            R.string.chat_peer_no_audit_all,
            R.string.chat_peer_no_audit_voice,
            R.string.chat_peer_no_audit_video,
            R.string.chat_me_no_audit_all,
            R.string.chat_me_no_audit_voice,
            R.string.chat_me_no_audit_video,

            //付费
            R.string.chat_peer_no_paid_all,
            R.string.chat_peer_no_paid_voice,
            R.string.chat_peer_no_paid_video,
            R.string.chat_me_no_paid_all,
            R.string.chat_me_no_paid_voice,
            R.string.chat_me_no_paid_video,

            R.string.chat_peer_disable_paid,
            R.string.chat_me_disable_paid,
        )
        val btnContents = arrayOf<Int>(
            //普通
            R.string.chat_peer_tell_audit,
            R.string.chat_me_go_audit,
            //付费
            R.string.chat_peer_invite_paid_all,
            R.string.chat_peer_invite_paid_voice,
            R.string.chat_peer_invite_paid_video,
            R.string.chat_me_go_paid,

            R.string.i_got_it,
        )

        // Only buttons 0 and 2 to 4 send an invitation, so the 0 fallback for other indices never
        // reaches launchInvitation.
        val inviteMessageRes = when (btnIndex) {
            0 -> R.string.chat_invite_auth
            2 -> R.string.chat_invite_paid_all
            3 -> R.string.chat_invite_paid_voice
            4 -> R.string.chat_invite_paid_video
            else -> 0
        }
        val content = contents[contentIndex]
        val btnTxt = btnContents[btnIndex]
        // Index 6 gets an outline style, pink text and no close button, and its click matches none
        // of the branches below, so pressing it runs no action of its own.
        val btnTxtColor = if (btnIndex == 6) R.color.color_F43579 else R.color.white
        val btnBg =
            if (btnIndex == 6) R.drawable.rect_ffffff_s1_ff2a1e_r100 else R.drawable.gra_ff3982_ff6e6e_r100
        val hasCancelBtn = btnIndex != 6
        DialogViewGenerator.showCommonDialog(
            activity,
            contentStr = content,
            btnOneContent = btnTxt,
            btnOneBg = btnBg,
            btnOneTxtColor = btnTxtColor,
            btnOneClick = {
                if (btnIndex == 0) {
                    // Call type 1 is sent for the verification invitation and 2 for the paid-chat
                    // invitations below.
                    launchInvitation(activity, 1, queryUserId, inviteMessageRes)
                    return@showCommonDialog
                }
                if (btnIndex == 1) {
                    RouterNavigation.openRealManVerify()
                    return@showCommonDialog
                }
                if (btnIndex in 2..4) {
                    launchInvitation(activity, 2, queryUserId, inviteMessageRes)
                    return@showCommonDialog
                }
                if (btnIndex == 5) {
                    //付费
                    RouterNavigation.openPaidChatSetting()
                    return@showCommonDialog
                }
            },
            hasCloseBtn = hasCancelBtn
        )
    }

    private fun launchInvitation(
        activity: FragmentActivity,
        callType: Int,
        targetUserId: String,
        @StringRes contentRes: Int
    ) {
        val content = ResourceUtil.getString2(contentRes)
        // The coroutine is bound to the activity lifecycle, so it is cancelled if the activity is
        // destroyed before the request returns.
        activity.lifecycleScope.launch {
            val req = CallInvitationRequest(
                targetUserId.toLong(),
                callType
            )
            requestApi({
                MessageServices.messageApi.sendRealPersonInvitation(req)
            }, false)

            // The network check runs after the request; when offline a toast is shown and the
            // routing step below is skipped.
            if (!NetworkUtils.isNetworkAvailable(activity)) {
                ToastUtils.showRes(R.string.base_network_error)
                return@launch
            }
            // Passes the target id, the resolved invitation text and type 1 to AgencyRouter in a
            // Bundle under these keys.
            AgencyRouter.parseRequestId(
                bundleOf(
                    "userId" to targetUserId,
                    "CONTENT" to content,
                    "TYPE" to 1
                )
            )
        }
    }

    /**
     * 根据对方或自己的付费聊天配置，获取语音/视频通话费用
     * @return 三个元素，第一个标识是当前登录账号，第二个是音频聊天费用，第三个是视频聊天费用
     */
    fun getChatCostInfo(activity: FragmentActivity,queryUserId: String): Triple<Boolean?, Int?, Int?> {
        // Example: a type-10 peer with voice cost 30 and video cost 60 yields (false, 30, 60). If
        // only the logged-in user is type 10, isMe is true and their own costs are returned. If
        // neither is type 10, or the peer is not stored locally, all three are null.
        val queryUser = DatabaseManager.getSyncRepository().findUser(queryUserId) ?: return Triple(null, null, null)
        val myself = BaseApplication.queryMyself()
        val cp = if (queryUser.type == 10) queryUser else {
            if (myself.type == 10) myself else return Triple(null, null, null)
        }

        val isMe = cp.userId == myself.userId
        // A missing setting or cost becomes 0, so 0 covers both a free call and an unset price.
        val audio = cp?.paidChatSetting?.voiceMsgCost ?: 0
        val video= cp?.paidChatSetting?.videoMsgCost ?: 0



        return Triple(isMe,audio,video)
    }

    fun isAuditPassed(queryUserId: String):Boolean{
        // A user absent from the local database counts as not contactable here, and as not
        // requiring paid chat in isPaidChatOpen.
        val user = DatabaseManager.getSyncRepository().findUser(queryUserId)?:return false
        return user.isContactableAgency()
    }

    fun isPaidChatOpen(queryUserId: String): Boolean {
        val user = DatabaseManager.getSyncRepository().findUser(queryUserId)?:return false
        return user.isPaidChatRequired()
    }

    /**
     * Synchronized only covers registering the observer; the checks run later in the LiveData
     * callback on the main thread while the activity is active. Action 21 is voice and 22 is
     * video; analytics label every non-21 action as video, and mode treats every non-22 action as
     * voice.
     */
    @JvmOverloads
    @Synchronized
    fun placeCall(activity: FragmentActivity,
                  queryUserId: String,
                  action: Int,
                  permissionHelper: PermissionHelper? = null,
                  from: String? = null,
                  type: Int? = null,
                  isDatingBackground: Boolean = true,
                  datingPrice: Int = 0,
                  token:String? = null) {
        // ① 观察 Work 状态
        val liveData = AgencyWorkerRouter.observeWorkInfo(queryUserId)
        liveData.observe(activity) { info ->
            // ② 只看终态
            if (info?.state?.isFinished == true) {
                // Removing observers on the first finished state stops a later emission from
                // starting a second call; it drops every observer this activity registered on that
                // LiveData.
                liveData.removeObservers(activity)
                val userType = if (action == 21) "voice" else "video"
                val eventProperties: MutableMap<String, String> = mutableMapOf(
                    "type" to userType,
                    "fromUID" to AppPreferences.getInstance().getNowUserId(),
                    "toUID" to queryUserId,
                )
                if (null != from) {
                    eventProperties["source"] = from
                }
                // Analytics fire here for every source except call_ring, which is tracked further
                // down only after the paid and balance checks pass.
                if ("call_ring" != from) {
                    UmengAnalysisHelper.trackEventWithMap(BaseApplication.getContext(), "private_call_click", eventProperties.toMap())
                }
                val balance = info.outputData.getInt("balance", -1)
                val callVersion = info.outputData.getString("version")
                // -1 is the default when the work output holds no balance, and it ends the flow
                // without any message.
                if (balance == -1) return@observe
                val queryUser = DatabaseManager.getSyncRepository().findUser(queryUserId) ?: return@observe
                if (!canCall(activity, queryUser,action)) {
                    return@observe
                }
                val targetNormal = queryUser.type == 10
                // The cost check applies only to a type-10 target whose call is not free, and a
                // dating GM token skips it.
                if (targetNormal
                    && !queryUser.paidChatSetting.isFreeCall()) {
                    if (Caller.isDatingGM(token)){
                        //dating gm 赠送额度，不需要检查用户余额和是否可打付费电话的限制
                    }else {
                        // Example: voice cost 30, balance 20 and action 21 open the mall with the
                        // voice tip; the same balance with video cost 10 and action 22 continues.
                        // A missing cost counts as 0 and never blocks.
                        if (((queryUser.paidChatSetting?.voiceMsgCost ?: 0) > balance
                                    && action == 21)
                            || ((queryUser.paidChatSetting?.videoMsgCost ?: 0) > balance
                                    && action == 22)
                        ) {
                            val notEnoughMsgTip = activity.getString(
                                if (action == 22)
                                    R.string.charge_diamond_tip_video
                                else
                                    R.string.charge_diamond_tip_voice, queryUser.name
                            )

                            AgencyRouter.showMallWithTitle(
                                activity.supportFragmentManager,
                                notEnoughMsgTip,
                                "voice_call"
                            )

                            return@observe
                        }
                    }
                }

                // Type 1 prices the call from the dating token and the free-call flag; any other
                // type uses the normal cost for this target and the video flag.
                val caller = if (type == 1){
                    Caller().apply {
                        this.cost = Caller.getDatingCallCost(token, queryUserId,action == 22, null,
                            queryUser.paidChatSetting.isFreeCall())
                        this.token = token
                    }
                } else {
                    Caller().apply {
                        this.cost = Caller.getNormalCallCost(queryUserId,action == 22)
                    }
                }

                caller?.apply {
                    name = queryUser.name
                    avatar = queryUser.avatar
                    callId = queryUserId
                    version = callVersion
                    mode = if (action == 22) 22 else 21
                    // Caller.type is only overwritten when a type was passed in.
                    type?.let {
                        this.type = it
                    }
                    this.datingBackground = isDatingBackground
                }

                if ("call_ring" == from) {
                    UmengAnalysisHelper.trackEventWithMap(BaseApplication.getContext(), "private_call_click", eventProperties.toMap())
                }

                if (caller != null) {
                    // start call
                    if (CallState.isMiniModeWorking){
                        ToastUtils.showRes(R.string.webrtc_mini_mode_working)
                        return@observe
                    }
                    // A supplied PermissionHelper takes precedence; otherwise a new RxPermissions
                    // bound to the activity handles the permission request.
                    if (null != permissionHelper) {
                        WebRtcCallerManager.canStartCall(activity, permissionHelper, caller)
                    } else {
                        val rxPermissions = RxPermissions(activity)
                        WebRtcCallerManager.canStartCallWithRxPermissions(activity, rxPermissions, caller)
                    }
                }
            }
        }
    }

}
