package app.selmera.lib.message.bean.message

/**
 * Extra of a user card.
 */
data class UserExtra(
    var type: Int = 0,
    var introduction: String? = null,
    var userName: String? = null,
)
