/*
 * Plain value holder for a user id, optional avatar, nickname and recharge level.
 */
package app.selmera.lib.message.bean.notice

public data class RechargeOnlineExtra(
    public var userId: Long,
    public var avatar: String?,
    public var nickName: String,
    public var rechargeLevel: Int
)
