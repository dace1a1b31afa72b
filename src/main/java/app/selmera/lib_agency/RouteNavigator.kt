/*
 * Builds an ARouter postcard for each destination path, attaches the extras that destination is
 * given, and launches it; the object keeps no state, so the methods can be called in any order.
 * The three call starters share buildWebRtcCall, which sets the new-task flag and the common
 * extras, and then each adds its own keys before navigating. Methods that take an optional
 * FragmentActivity start the screen for a result from that activity when one is given. Without
 * one, they navigate with ARouter's default context.
 */
package app.selmera.lib_agency

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.launcher.ARouter

/**
 * 路由跳转统一入口。
 */
object RouteNavigator {
    /**
     * Returns the postcard without launching it so callers can chain more extras first. The
     * nickname is stored under "TITLE", the avatar under "CONTENT" and fromUserId under
     * "FROM_WHERE". FLAG_ACTIVITY_NEW_TASK allows the launch from a non-Activity context.
     */
    private fun buildWebRtcCall(mode: Int, nickname: String?, avatar: String?,
                                fromUserId: String?): Postcard {
        return ARouter.getInstance().build("/WebRTC/WebRtcCallActivity")
                .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .withInt("TYPE", mode)
                .withString("TITLE", nickname)
                .withString("CONTENT", avatar)
                .withString("FROM_WHERE", fromUserId)
    }

    fun openAccount() {
        ARouter.getInstance().build("/Mine/AccountActivity").navigation()
    }

    fun openAppointment(userId: String) {
        ARouter.getInstance().build("/Contact/AppointmentActivity").withString("userId", userId).navigation()
    }

    fun openAppointmentHistory() {
        // With CLEAR_TOP, if the history screen is already in the task, the activities above it
        // are cleared instead of a second copy being stacked.
        ARouter.getInstance().build("/Contact/AppointmentHistoryActivity").withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).navigation()
    }

    fun openChatVideoListFragment(): Fragment {
        // For a fragment path, navigation() returns an instance rather than starting anything. The
        // unchecked cast throws if it returns null or a non-Fragment.
        return ARouter.getInstance().build("/Contact/ChatVideoListFragment").navigation() as Fragment
    }

    fun openCommonMessage(position: Int = 0) {
        ARouter.getInstance().build("/Mine/CommonMessageActivity").withInt("position", position).navigation()
    }

    fun openDatingInfo(type: Int, userId: String?, nickname: String? = null, avatar: String? = null, age: Int? = null, gender: Int? = null, videoUrl: String? = null, videoCover: String? = null, token: String? = null, activity: FragmentActivity?) {
        ARouter.getInstance().build("/Contact/DatingInfoActivity")
                .withString("userId", userId)
                .withString("nickname", nickname)
                .withString("avatar", avatar)
                .withInt("age", age ?: 0)
                .withInt("gender", gender ?: 0)
                .withInt("type", type)
                .withString("videoCover", videoCover)
                .withString("videoUrl", videoUrl)
                .withString("token", token)
                .withTransition(R.anim.enter_alpha_01, 0)
                .navigation(activity)
    }

    fun openDiamondRecord() {
        ARouter.getInstance().build("/Mall/DiamondRecordActivity").navigation()
    }

    /**
     * The default Bundle.EMPTY is a shared empty bundle, so the "data" extra is present even when
     * the caller passes nothing.
     */
    fun openEmpty(type: Int, bundle: Bundle = Bundle.EMPTY) {
        ARouter.getInstance().build("/Uni/EmptyActivity").withInt("type", type).withBundle("data", bundle).navigation()
    }

    // 未选择性别时跳转邀请资料页
    @JvmOverloads
    fun openProfile(nickname: String?, avatar: String?, gender: Int, isNew: Boolean, isFromLogin: Boolean = false) {
        // Example: gender 0 routes to InviteProfileActivity with nickname and avatar, while gender
        // 2 reaches ProfileActivity. ProfileActivity receives the nickname under "nick_name" and
        // no avatar.
        if (gender <= 0) {
            openInviteProfile(isNew, nickname, avatar, isFromLogin)
            return
        }
        ARouter.getInstance().build("/Login/ProfileActivity")
                .withString("nick_name", nickname).withBoolean("extra_is_new", isNew)
                .withBoolean("analysis_is_login", isFromLogin).withInt("gender", gender)
                .navigation()
    }

    fun openFriendSetting(userId: String?) {
        ARouter.getInstance().build("/Contact/FriendSettingActivity").withString("userId", userId).navigation()
    }

    /**
     * isNew has a default but comes first, so Kotlin callers must pass the later arguments by name
     * to rely on it.
     */
    fun openInviteProfile(isNew: Boolean = false, nickname: String?, avatar: String?, isLogin: Boolean) {
        ARouter.getInstance().build("/Login/InviteProfileActivity")
                .withBoolean("extra_is_new", isNew)
                .withString("nickname", nickname)
                .withString("avatar", avatar)
                .withBoolean("analysis_is_login", isLogin)
                .navigation()
    }

    @JvmOverloads
    fun openPrivatePhoto(userId: String? = null, nickname: String? = null, activity: FragmentActivity? = null, requestCode: Int = 0) {
        val postcard = ARouter.getInstance().build("/Mine/private_photo")
                .withString("userId", userId)
                .withString("nickname", nickname)
        // With an activity, the screen is started for a result, so its result comes back to that
        // activity under requestCode, which defaults to 0.
        if (activity == null) {
            postcard.navigation()
        } else {
            postcard.navigation(activity, requestCode)
        }
    }

    /**
     * Age travels as a String here, unlike the Int in openDatingInfo. A null type or gender is
     * sent as 0.
     */
    fun openRecommendCall(userId: String?, nickname: String? = null, avatar: String? = null, age: String? = null, gender: Int? = null, type: Int? = 0, videoCover: String? = null, videoUrl: String? = null) {
        ARouter.getInstance().build("/Contact/RecommendCallActivity")
                .withString("userId", userId)
                .withString("nickname", nickname)
                .withString("avatar", avatar)
                .withString("age", age)
                .withString("videoCover", videoCover)
                .withString("videoUrl", videoUrl)
                .withInt("gender", gender ?: 0)
                .withInt("type", type ?: 0)
                .navigation()
    }

    fun openTextMessage(id: String? = null, content: String? = null, activity: FragmentActivity? = null, requestCode: Int = 0) {
        val postcard = ARouter.getInstance().build("/Mine/TextMessageActivity")
                .withString("id", id)
                .withString("content", content)
        // Same rule as openPrivatePhoto: a given activity gets the result under requestCode.
        if (activity == null) {
            postcard.navigation()
        } else {
            postcard.navigation(activity, requestCode)
        }
    }

    fun openVoiceSignature(type: Int = 0, activity: FragmentActivity? = null, requestCode: Int = 0) {
        val postcard = ARouter.getInstance().build("/Mine/VoiceSignatureActivity")
                .withInt("type", type)
        // Same rule as openPrivatePhoto: a given activity gets the result under requestCode.
        if (activity == null) {
            postcard.navigation()
        } else {
            postcard.navigation(activity, requestCode)
        }
    }

    fun openWarnDialog() {
        ARouter.getInstance().build("/WebRTC/WarnDialogActivity").navigation()
    }

    /**
     * The user id is sent under the key "ID", not "userId".
     */
    fun openPaychatDetail(userId: String?) {
        ARouter.getInstance().build("/Mine/PaychatDetailActivity")
                .withString("ID", userId)
                .navigation()
    }

    /**
     * On top of the shared call extras, the offer parcelable goes under "REMARK", together with
     * its token, message version, platform, offer time in milliseconds, userType and free.
     */
    fun startOfferCall(mode: Int, nickname: String?, avatar: String?, fromUserId: String?, offer: Parcelable?, token: String?, msgVersion: String?, msgPlatform: Int, timeMs: Long, userType: Int, free: Int) {
        buildWebRtcCall(mode, nickname, avatar, fromUserId)
                .withParcelable("REMARK", offer)
                .withString("TOKEN", token)
                .withString("VERSION", msgVersion)
                .withInt("PLATFORM", msgPlatform)
                .withLong("OFFER_TIMEMS", timeMs)
                .withInt("userType", userType)
                .withInt("free", free)
                .navigation()
    }

    /**
     * Sets "RESUME_ACTIVITY" to true and passes the caller parcelable plus the token. No offer or
     * timing extras are sent.
     */
    fun startResumeCall(mode: Int, nickname: String?, avatar: String?, fromUserId: String?, token: String?, caller: Parcelable?) {
        buildWebRtcCall(mode, nickname, avatar, fromUserId)
                .withParcelable("caller", caller)
                .withString("TOKEN", token)
                .withBoolean("RESUME_ACTIVITY", true)
                .navigation()
    }

    /**
     * Sends only the shared call extras and the caller parcelable.
     */
    fun startWebRtcCall(mode: Int, nickname: String?, avatar: String?, fromUserId: String?, caller: Parcelable?) {
        buildWebRtcCall(mode, nickname, avatar, fromUserId)
                .withParcelable("caller", caller)
                .navigation()
    }

    /** The lottery's unlock history is a mini-program page; nothing opens when the program lacks it. */
    fun openUnlockHistory() {
        // Delegates to AgencyNavigator with the key "unlockHistory" instead of an ARouter path.
        AgencyNavigator.openMiniProgram("unlockHistory")
    }
}
