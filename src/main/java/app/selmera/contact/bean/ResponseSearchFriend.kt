package app.selmera.contact.bean

/**
 * One page of the friends search: the friends and fans found and the offset of the next page.
 */
class ResponseSearchFriend(
    val list: List<Friend>? = null,
    val offset: String? = null,
) {
    class Friend(
        val userId: String = "",
        val nickName: String = "",
        val realName: String? = null,
        val avatar: String? = null,
        val gender: Int = 0,
        val age: Int = 0,
        var relation: Int = 0,
        @Transient var isNew: Boolean = false,
    ) {
        /** The remark name when one is set, else the nickname. */
        val name: String get() = if (realName.isNullOrEmpty()) nickName else realName
    }
}
