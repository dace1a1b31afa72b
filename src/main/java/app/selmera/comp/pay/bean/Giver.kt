/*
 * The sender of a gift: avatar, display name and user id.
 */
package app.selmera.comp.pay.bean

data class Giver(
    var giverAvatar: String,
    var giverName: String,
    var giverUserId: Long
)
