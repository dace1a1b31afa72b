/*
 * Mutable record of one chat search result, where nickname, avatar and content may be null.
 */
package app.selmera.message.bean

data class SearchForChat(
    var id : Long,
    var msgType : Int,
    var userId : String,
    var nickName : String?,
    var avatar : String?,
    var content : String?,
    var timestamp : Long
)
