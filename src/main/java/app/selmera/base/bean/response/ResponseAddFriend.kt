package app.selmera.base.bean.response

/**
 * The server's answer to adding or accepting a friend; its body carries nothing the app reads.
 */
class ResponseAddFriend
