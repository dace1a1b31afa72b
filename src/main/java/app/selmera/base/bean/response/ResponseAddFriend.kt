package app.selmera.base.bean.response

/**
 * The server's answer to adding or accepting a friend: the relation it now records (1 for friends).
 */
class ResponseAddFriend {
    @JvmField
    var relation: Int = 0
}
