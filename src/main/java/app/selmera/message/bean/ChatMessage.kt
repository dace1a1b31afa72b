package app.selmera.message.bean

/**
 * @param id 消息ID
 * @param msgType 消息类型
 * @param fromUserId 消息来源用户ID
 * @param content 消息内容
 * @param timestamp 消息时间戳
 * @param avatar 用户头像
 * @param nickName 用户昵称
 * @param userType 用户类型
 */
data class ChatMessage(
    var id: Long,
    var msgType: Int,
    var fromUserId: String,
    var content: String?,
    var timestamp: Long,
    var avatar: String?,
    var nickName: String?,
    var userType: Int,
    var status: Int,
    var extra: String?
)
