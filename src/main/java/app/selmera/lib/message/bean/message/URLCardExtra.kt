package app.selmera.lib.message.bean.message

/**
 * Extra of a user card link (URL type 1).
 */
data class URLCardExtra(
    var userId: String? = null,
    var userAvatar: String? = null,
    var userNickname: String? = null,
)
