package app.selmera.contact.bean

/**
 * The blocked users of the current user.
 */
class ResponseBlockList(val list: List<Friend>? = null) {
    class Friend(
        val userId: String = "",
        val nickName: String? = null,
        val realName: String? = null,
        val avatar: String? = null,
    ) {
        val id: String get() = userId
    }
}
