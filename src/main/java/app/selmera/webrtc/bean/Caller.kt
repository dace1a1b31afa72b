/*
 * Describes one call as a parcelable record, and its companion computes call cost and classifies
 * tokens by their dating prefix. getCallCost sends dating tokens to getDatingCallCost and all
 * other tokens to getNormalCallCost, and both can end in handleCallCost. The instance methods
 * decide whether the login user pays or earns. They use isIncoming, the token prefix, cost and the
 * isAgency() state of both users read from the local repository. loginUser caches the queried self
 * user and is not parceled.
 */
package app.selmera.webrtc.bean

import android.os.Parcelable
import app.selmera.base.BaseApplication
import app.selmera.base.manager.AppPreferences
import app.selmera.database.DatabaseManager
import app.selmera.database.bean.User
import app.selmera.lib.message.bean.OfferExtra
import h.isAgency
import h.isRegular
import h.isRestricted
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize
import java.util.Locale
import java.util.UUID

@Parcelize
data class Caller(
    var callId: String? = null,
    var name: String? = null,
    var avatar: String? = null,
    var userType: Int = 1,//用户类型
    var mode: Int = 0,//呼叫模式
    var token: String? = "",//token
    var platform: Int = 0,//代表对面是哪个平台的
    var version: String? = null,//用来代表对面是哪个版本
    var offerRingTime: Long = 0L,//主叫振铃时间
    var cost: Int = 0,
    var earnings: Double = 0.0,
    var isIncoming: Int = 0,//是否是呼入
    var type: Int = 0,
    var cameraState: Int = 1, //视频摄像头开关状态
    var datingBackground: Boolean = true, // 是否有初遇背景
    var offerExtra: OfferExtra? = null // 呼叫的消息体
) : Parcelable {
    companion object {
        private const val FLAG_DATING_RM = "RM-"
        private const val FLAG_DATING_GM = "GM-"

        const val TYPE_CHAT = 0
        const val TYPE_SPEED_DATING_CHAT = 1

        /**
         * Only the dating path can return 0 through peerFreeCall. Here it never receives an
         * explicit anchor price.
         */
        fun getCallCost(token: String?, userId: String?, isVideoCall: Boolean, peerFreeCall: Boolean): Int {
            return if (isDating(token)) {
                getDatingCallCost(token, userId, isVideoCall, null, peerFreeCall)
            } else {
                getNormalCallCost(userId, isVideoCall)
            }
        }

        fun getNormalCallCost(userId: String?, isVideoCall: Boolean): Int {
            return handleCallCost(userId, isVideoCall, null)
        }

        fun getDatingCallCost(
            token: String?, userId: String?, isVideoCall: Boolean, peerUserAnchorPrice: Int?,
            peerFreeCall: Boolean?
        ): Int {
            // The GM prefix and peerFreeCall are checked before any user lookup, so these cases
            // return 0 without touching the repository.
            return if (isDatingGM(token)) {
                0
            } else if (peerFreeCall == true) {
                0
            } else {
                val userCache = DatabaseManager.getSyncRepository().findUser(userId)
                val isPeerAgency = userCache?.isAgency() ?: false
                // True when the peer has its own price source, either an explicit price or agency
                // status.
                val hasPeerUserAnchorPrice = peerUserAnchorPrice != null || isPeerAgency
                val queryUser = BaseApplication.queryMyself()
                val isFreeDating = AppPreferences.isFreeDatingSwitchState()
                // A free dating call needs all three conditions: the peer has no price source, the
                // free-dating switch is on, and the login user is an agency. queryMyself() must
                // return a user here.
                if (!hasPeerUserAnchorPrice && isFreeDating && queryUser!!.isAgency()) {
                    0
                } else {
                    handleCallCost(userId, isVideoCall, peerUserAnchorPrice)
                }
            }
        }

        /**
         * Precedence: an explicit price wins, then the peer's settings if the peer is an agency,
         * then the login user's own settings if they are an agency, otherwise 0. For example,
         * price 50 gives 50. With no price and an agency peer whose videoMsgCost is 30, a video
         * call gives 30.
         */
        private fun handleCallCost(userId: String?, isVideoCall: Boolean, userAnchorPrice: Int?): Int {
            val myUser: User? = BaseApplication.queryMyself()
            val user = DatabaseManager.getSyncRepository().findUser(userId)
            val isPeerAgency = user?.isAgency() ?: false
            return if (userAnchorPrice != null || isPeerAgency) {//设置了单独定价或对面是机构
                if (userAnchorPrice != null) {
                    userAnchorPrice!!
                } else {
                    // A missing paidChatSetting or a null cost falls back to 0 through the elvis
                    // operator.
                    if (isVideoCall) user?.paidChatSetting?.videoMsgCost
                        ?: 0 else user?.paidChatSetting?.voiceMsgCost ?: 0
                }
            } else {//都没设置
                // Needs a non-null login user, unlike the peer, which may be absent.
                if (!myUser!!.isAgency()) {
                    0 //都不是机构
                } else {
                    if (isVideoCall) myUser.paidChatSetting?.videoMsgCost
                        ?: 0 else myUser.paidChatSetting?.voiceMsgCost ?: 0
                }
            }
        }

        /**
         * A lowercase random UUID behind the prefix, so isDatingRM or isDatingGM recognizes the
         * token.
         */
        fun createTestDatingCallToken(isRM: Boolean = true): String {
            return if (isRM) "$FLAG_DATING_RM${UUID.randomUUID().toString().toLowerCase(Locale.getDefault())}"
            else "$FLAG_DATING_GM${UUID.randomUUID().toString().toLowerCase(Locale.getDefault())}"
        }

        fun isDating(token: String?): Boolean {
            return isDatingRM(token) || isDatingGM(token)
        }

        fun isDatingRM(token: String?): Boolean {
            // A null token is never a dating token.
            return token?.startsWith(FLAG_DATING_RM) ?: false
        }

        fun isDatingGM(token: String?): Boolean {
            return token?.startsWith(FLAG_DATING_GM) ?: false
        }
    }

    /**
     * Not parceled, so after unparceling the cache is empty and refills on the first read of
     * loginUser.
     */
    @IgnoredOnParcel
    private var cachedLoginUser: User? = null

    @IgnoredOnParcel
    val loginUser: User?
        get() {
            // If queryMyself() returns null, the query is repeated on the next access.
            if (cachedLoginUser == null)
                cachedLoginUser = BaseApplication.queryMyself()
            return cachedLoginUser
        }


    fun isVoiceCallMode(): Boolean {
        return mode == 21
    }

    fun isVideoCallMode(): Boolean {
        return mode == 22
    }

    fun isOenCamera(): Boolean {
        return cameraState == 1
    }

    fun getIncoming(): Boolean {
        return isIncoming == 1
    }

    fun setIncoming(isInComing: Boolean) {
        isIncoming = if (isInComing) 1 else 0
    }

    fun isLoginUserEarnings(): Boolean {
        // An RM token with cost 0 or below means no earnings in either direction.
        if (isDatingRM(token) && cost <= 0) {
            //免费的RM约会场次没有收入
            return false
        }
        // Incoming: earn if the login user is an agency. Outgoing: also require that the peer is
        // not an agency, and a peer missing from the repository counts as non-agency.
        return if (getIncoming()) {
            loginUser!!.isAgency()
        } else {
            val userCache = DatabaseManager.getSyncRepository().findUser(callId)
            val isPeerAgency = userCache != null && userCache.isAgency()
            loginUser!!.isAgency() && !isPeerAgency
        }
    }

    fun isLoginUserPay(): Boolean {
        if (isDatingRM(token) && cost <= 0) {
            //免费的RM约会场次无需付费
            return false
        }
        // GM token: the login user pays only on outgoing calls. RM tokens fall through to the
        // normal rule.
        if (isDating()) {
            if (isDatingGM(token)) {
                return !getIncoming()
            }
            return isLoginUserPayNormal()
        }
        return isLoginUserPayNormal()
    }

    /**
     * 登录用户在普通通话中是否付费
     */
    private fun isLoginUserPayNormal(): Boolean {
        val userCache = DatabaseManager.getSyncRepository().findUser(callId)
        // A peer missing from the repository means the login user does not pay.
        if (userCache == null) {
            return false
        }
        val me = loginUser!!
        // Incoming: pay only when the login user is not an agency and the peer is one. Outgoing:
        // pay whenever the peer is an agency.
        return if (getIncoming()) {
            if (me.isAgency()) {
                false
            } else {
                userCache.isAgency()
            }
        } else {
            userCache.isAgency()
        }
    }

    fun isDating(): Boolean {
        return Companion.isDating(token)
    }

    fun isDatingGM(): Boolean {
        return Companion.isDatingGM(token)
    }

    fun isDatingRM(): Boolean {
        return Companion.isDatingRM(token)
    }

    fun isDatingType(): Boolean {
        return type == TYPE_SPEED_DATING_CHAT
    }

    /**
     * 判断是否是普通用户与机构的聊天
     */
    fun isNormalAnchorChat(): Boolean {
        val user = DatabaseManager.getSyncRepository().findUser(callId)
        val loginUser = BaseApplication.queryMyself()
        // True when one side is regular and the other is an agency, in either order.
        if (user.isRegular()) {
            if (loginUser.isAgency()) {
                return true
            }
        }
        if (user.isAgency()) {
            if (loginUser.isRegular()) {
                return true
            }
        }
        return false
    }

    /**
     * 判断通话双方是否有市场审核账号
     */
    fun isMarketExaminerChat(): Boolean {
        // True if either side is restricted. A side that cannot be found is skipped.
        val user = DatabaseManager.getSyncRepository().findUser(callId)
        if (user != null && user.isRestricted()) {
            return true
        }
        val loginUser = BaseApplication.queryMyself()
        if (loginUser != null && loginUser.isRestricted()) {
            return true
        }
        return false
    }

    override fun describeContents(): Int {
        return 0
    }

}
