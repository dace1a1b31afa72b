/*
 * Plain holder for a gift event: sender id, avatar, nickname and VIP level, the product fields,
 * then the recipient's. Only fromUserAvatar may be null.
 */
package app.selmera.lib.message.bean.notice

data class PresentGiftExtra(
    var fromUserId: Long,
    var fromUserAvatar: String?,
    var fromUserNickName: String,
    var fromUserVipLevel: Int,
    var productId: Long,
    var productIcon: String,
    var productType: Int,
    var productPayType: Int,
    var toUserId: Long,
    var toUserNickName: String,
    var toUserVipLevel: Int,
)
