package app.selmera.lib.message.bean.message

/**
 * Extra of a shared article (URL type 2).
 */
data class URLArticleShareExtra(
    var userId: String? = null,
    var userAvatar: String? = null,
    var userNickname: String? = null,
    var id: String? = null,
    var type: Int = 0,
)
