/*
 * Applies user-card data from the server to the local database and notifies listeners through
 * EventBusHelper. applyUserCardConfig rejects a deleted or forbidden chat partner with a toast,
 * updates the current user and the target user, and returns the diamond balance plus the partner's
 * appVersion. saveUserInfo merges a full profile into the stored User and refreshes the
 * conversation entry when the name, avatar or deleted state changed. It then posts events and may
 * dispatch AgencyRouter requests. Every save goes through the synchronous repositories.
 */
package app.selmera.contact.utils

import android.os.Bundle
import androidx.core.os.bundleOf
import agency.AgencyRouter
import app.selmera.base.BaseApplication
import app.selmera.base.util.BaseUserInfoSync
import app.selmera.base.view.ToastUtils
import app.selmera.comp.base.util.ResourceUtil
import app.selmera.contact.R
import app.selmera.contact.bean.UserCard
import app.selmera.database.DatabaseManager
import app.selmera.database.bean.User
import app.selmera.lib.base.manager.EventBusHelper
import app.selmera.lib.base.util.GsonUtils
import h.isContactableAgency

object UserInfoSync : BaseUserInfoSync() {

    /**
     * Returns retErrData for null info, a deleted or forbidden partner, or a missing local record
     * of the current user; otherwise it returns RetData, with the balance defaulting to 0.
     */
    fun applyUserCardConfig(info: UserCard.Config?): UserCard.RetData {
        if (info == null) return UserCard.retErrData

        info.chatWithUserInfo?.also {
            if (it.deleted) {
                ToastUtils.showRes(R.string.notify_send_to_no_account)
                return UserCard.retErrData
            }
            if (it.forbid) {
                ToastUtils.showRes(R.string.notify_send_to_no_account)
                return UserCard.retErrData
            }
        }

        info.currentUserInfo?.also {
            // Without a local record of the current user, the method stops here, so the target
            // user is not updated and no event is posted.
            val myself = BaseApplication.queryMyself() ?: return UserCard.retErrData
            myself.run {
                // The disable flag is written only when the current user already has a
                // paidChatSetting; an absent value counts as false.
                paidChatSetting?.run {
                    isPaidChatDisable = info.currentUserInfo?.paidChatDisable ?: false
                }
                // A type that is absent or 0 keeps the stored type.
                if ((info.currentUserInfo?.type ?: 0) != 0) {
                    type = info.currentUserInfo?.type ?: 1
                }
                DatabaseManager.getSyncRepository().saveUser(this)
            }
        }

        val diamond = info.userDiamondSummary?.balance ?: 0

        // Without a target config or a local row for that user, only the balance is returned: no
        // appVersion and no event 91.
        val userChatConfig = info.targetUserChatConfig ?: return UserCard.RetData(diamond)
        val user = DatabaseManager.getSyncRepository().findUser(userChatConfig.userId.toString())
            ?: return UserCard.RetData(diamond)
        user.apply {
            paidChatSetting = info.targetUserChatConfig
            info.targetUserChatConfig?.also {
                weight = it.weight
                height = it.height
                equipmentExpertLanguage = it.equipmentExpertLanguage
                expertLangs = it.expertLangs
                identificationStatus = it.identificationStatus
                identificationVerifyStatus = it.identificationVerifyStatus
            }
            info.chatWithUserInfo?.also {
                deleted = it.deleted
                if (it.type != 0) {
                    type = it.type
                }
            }
        }
        DatabaseManager.getSyncRepository().saveUser(user)

        EventBusHelper.postEvent(91)

        return UserCard.RetData(diamond, info.chatWithUserInfo?.appVersion)
    }

    fun saveUserInfo(info: UserCard.Info?) {
        if (info == null) return
        // A null userId returns early; an unknown user starts as a new User.
        var user = DatabaseManager.getSyncRepository().findUser(info.userId ?: return) ?: User()

        // These comparisons run before the assignments below overwrite the stored nickName and
        // avatar.
        var hasUserChanged = isValueChanged(info.nickName, user.nickName, false) ||
                isValueChanged(info.avatar, user.avatar, true)

        user.userId = info.userId
        user.gender = info.gender
        user.age = info.age
        user.avatar = info.avatar
        user.nickName = info.nickName

        // Checked before user.deleted is assigned further down, so a change in the deleted state
        // alone also counts as a change.
        if (!hasUserChanged) hasUserChanged = info.deleted != user.deleted

        // For a deleted account, the placeholder name and null avatar replace the values just
        // copied, after the change check, so the saved row differs from info.
        if (info.deleted) {
            user.avatar = null
            user.realName = null
            user.nickName = ResourceUtil.getString2(R.string.destroy_account_name)
        }

        user.type = info.type
        user.deleted = info.deleted
        user.signature = info.signature
        user.area = info.area
        user.hometown = info.hometown
        user.hometownName = info.hometownName
        user.userRelation = info.userRelation
        user.paidChatSetting = info.accompanyChatConfig
        info.accompanyChatConfig?.also {
            user.height = it.height
            user.weight = it.weight
            user.equipmentExpertLanguage = it.equipmentExpertLanguage
            user.expertLangs = it.expertLangs
            user.identificationStatus = it.identificationStatus
            user.identificationVerifyStatus = it.identificationVerifyStatus
        }
        user.enableCall = info.enableCall
        user.flags = info.flags
        user.vipLevel = info.vipLevel
        user.avatarFrame = info.avatarFrame
        user.bubbleFrame = info.bubbleFrame
        user.online = info.online
        user.rechargeLevel = info.rechargeLevel

        DatabaseManager.getSyncRepository().saveUser(user)
        DatabaseManager.getProfileRepository().updateNoticeContent(info.userId, GsonUtils.toJson(info.toUserTags))

        // The conversation reset uses the values after the deleted-account substitution.
        if (hasUserChanged) {
            DatabaseManager.getGroupRepository().resetConversation(
                BaseApplication.getContext(),
                user.userId, user.name, user.avatar)
            DatabaseManager.getGroupRepository().notifyChanged(BaseApplication.getContext())
        }
        EventBusHelper.postEvent(91, GsonUtils.toJson(info.toUserTags))
        // Without accompanyChatConfig, everything below is skipped: the 10070 request and events
        // 210 and 102.
        info.accompanyChatConfig ?: return
        // The 10070 request is sent only when the profile repository reports no entry of that type
        // for this peer.
        if (!DatabaseManager.getProfileRepository().existsByPeerAndTypes(user.userId, 10070) ) {
            val hi = Bundle().apply {
                putString("userId", user.userId)
                putBoolean("withConversation", false)
                putInt("TYPE", 10070)
            }
            AgencyRouter.parseRequestId(hi)

        }
        EventBusHelper.postEvent(210, user.userId)
        // The offline notice also depends on ContactPrefs.shouldShowOfflineNotice, and the notice
        // time is saved right after sending, so the next call checks against it.
        if (!info.online && user.isContactableAgency() && ContactPrefs.shouldShowOfflineNotice(user.userId)) {
            AgencyRouter.parseRequestId(bundleOf(
                "userId" to user.userId,
                "withConversation" to false,
                "TYPE" to 10075))
            ContactPrefs.saveOfflineNoticeTime(user.userId)
        }
        EventBusHelper.postEvent(102)
        if (info.userRelation == 2 || info.userRelation == 3) return
        info.accompanyChatConfig?.isTextMsgEnable()
    }
}
