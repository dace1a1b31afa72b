/*
 * Holds one conversation row as mutable fields; vipLevel, avatarFrame and rechargeLevel default to
 * zero when callers leave them out.
 */
package app.selmera.message.bean

data class ConversationMessage(
    var id: Long,
    var targetId: String,
    var name: String?,
    var avatar: String?,
    var timestamp: Long,
    var content: String?,
    var unreadCount: Int,
    var blocked: Boolean,
    var dnd: Boolean,
    var top: Boolean,
    var userType: Int,
    var vipLevel: Int = 0,
    var avatarFrame: Long = 0,
    var rechargeLevel: Int =0,
)
