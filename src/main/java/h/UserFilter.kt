/*
 * These extension predicates classify a User by its type code, VIP level, gender, flags and
 * paid-chat settings. They compare the User with the signed-in user, taken from AppPreferences'
 * current id or BaseApplication.queryMyself, to settle the paid-chat and agency-contact rules. The
 * when helpers run a block only when their predicate holds.
 */
package h

import app.selmera.base.BaseApplication
import app.selmera.base.manager.AppPreferences
import app.selmera.database.bean.User

internal fun User.isAgency(): Boolean =
    type == 10

internal fun User.isVip(): Boolean =
    vipLevel > 0

/**
 * This does not depend on type 1: any non-agency user without the restriction flag counts,
 * whatever its type code.
 */
internal fun User.isNormalUser() =
    !isAgency() && !isRestricted()

/**
 * 检查账号是否是预查处的
 */
internal fun User.isRestricted(): Boolean =
    flags?.contains(7) == true

/**
 * 是否是常规账号
 */
internal fun User.isRegular(): Boolean =
    type == 1

/**
 * 性别值为1
 */
internal fun User.isMale(): Boolean =
    gender == 1

/**
 * 是否能在聊天页面发送「付费消息」
 */
internal fun User.isPaidChatRequired(): Boolean {
    // A user never needs paid chat with themself, so this check comes first.
    if (userId == AppPreferences.getInstance().getNowUserId()) {
        return false
    }
    val self = BaseApplication.queryMyself()
    // Coming before the disable setting, this rule wins over it. For example, self is an agency,
    // the target has no flag 7 and isPaidChatDisable is true, so the result is true.
    when {
        // 我方是机构账号，且对方不是受限账号
        self?.isAgency() == true && !isRestricted() -> {
            return true
        }
    }
    if (paidChatSetting?.isPaidChatDisable == true) {
        return false
    }
    // Otherwise only agency targets require paid chat; a null paidChatSetting also ends up here.
    return isAgency()
}

/**
 * self是机构账号
 * target不是受限账号
 */
internal fun User?.isMyAgencyTarget(): Boolean {
    val self = BaseApplication.queryMyself()
    // A null self gives false, and a null receiver counts as unrestricted, so true only needs self
    // to be an agency.
    return !(self?.isAgency() != true || this?.isRestricted() == true)
}
/**
 * 是否实名认证
 */
internal fun User.isIdentityVerified() =
    paidChatSetting?.identificationStatus == 2

internal inline fun User.whenAgency(crossinline block: () -> Unit) {
    if (isAgency()) {
        block()
    }
}

internal inline fun User.whenVip(crossinline block: () -> Unit) {
    if (isVip()) {
        block()
    }
}

/**
 * 常规用户
 */
internal inline fun User.whenRegular(crossinline block: () -> Unit) {
    if (isRegular()) {
        block()
    }
}

/**
 * 对方是机构，且我方既不是机构也不是受限账号
 */
internal fun User.isContactableAgency(): Boolean {
    return AppPreferences.getInstance().getNowUserId() != userId
            && !BaseApplication.queryMyself().run {
        isAgency() || isRestricted()
    }
            && isAgency()
}
