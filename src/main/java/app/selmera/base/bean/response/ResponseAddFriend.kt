package app.selmera.base.bean.response

/**
 * The server's answer to adding or accepting a friend: the relation it now records (1 following, 2 friends both ways).
 */
class ResponseAddFriend {
    @JvmField
    var relation: Int = 0
}
