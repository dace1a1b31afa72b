/*
 * Plain mutable data holders for a user's profile card, the chat configuration between two users,
 * a diamond balance summary and a balance result, grouped under one object. Apart from the
 * retErrData getter, none of these types has behavior of its own.
 */
package app.selmera.contact.bean

import app.selmera.database.bean.PaidChatSetting
import app.selmera.database.bean.PersonalTag

/**
 * Because retErrData is a getter, each read builds a new RetData, so changing one returned
 * instance does not affect later reads.
 */
object UserCard {
    // 代表错误的返回值，balance 为 -1
    val retErrData: UserCard.RetData
        get() = UserCard.RetData(-1, null)

    /**
     * Parameters without defaults must be passed, including nullable ones such as signature and
     * area; flags defaults to null rather than an empty list.
     */
    data class Info(
        var gender: Int,
        var nickName: String,
        var signature: String?,
        var userId: String,
        var avatar: String?,
        var age: Int = 0,
        var area: String?,
        var hometown: String?,
        var hometownName: String?,
        var identificationStatus: Int = 0,
        var enableCall: Boolean = false,
        var userRelation: Int,
        var toUserTags: List<PersonalTag>,
        var accompanyChatConfig: PaidChatSetting?,
        var deleted: Boolean = false,
        var type: Int = 0,
        var flags: List<Int> ?= null,
        var vipLevel: Int = 0,
        var avatarFrame: Long = 0L,
        var bubbleFrame: Long = 0L,
        var online: Boolean = false,
        var rechargeLevel: Int = 0,
    )

    /**
     * All four fields are nullable and have no defaults, so every construction passes each one
     * explicitly, possibly as null.
     */
    data class Config(
        var targetUserChatConfig: PaidChatSetting?, //陪聊配置
        var userDiamondSummary: DiamondSummary?,   //用户金币的统计信息
        var chatWithUserInfo: UserInfo?,
        var currentUserInfo: MyUserInfo?,
    )

    /**
     * Every field defaults to zero, so DiamondSummary() gives an all-zero summary.
     */
    data class DiamondSummary(
        var balance: Int = 0,
        var expense: Int = 0,
        var freeze: Int = 0,
        var income: Int = 0,
        var operationExpense: Int =0,
        var operationIncome: Int =0,
        var payCount: Int =0,
        var updated: Long =0L,
        var userId: Long =0L
    )

    data class UserInfo(
        var deleted: Boolean = false,
        var forbid: Boolean = false,
        var enableCall: Boolean = false,
        var type: Int = 0,
        var appVersion: String? = null,
    )

    data class MyUserInfo(
        var deleted: Boolean = false,
        var forbid: Boolean = false,
        var type: Int = 0,
        var paidChatDisable: Boolean = false,
    )

    /**
     * A balance of -1 with a null version is the value retErrData produces.
     */
    data class RetData(
        var balance: Int,
        var version: String? = null
    )
}
