/*
 * Converts system notices between this response form and the stored NoticeEntity.
 */
package app.selmera.message.bean.response

import app.selmera.database.bean.NoticeEntity

data class ResponseSystemNotice(
    /**
     * 文本
     */
    var actionText: String? = null,
    /**
     * 跳转链接
     */
    var actionUrl: String? = null,
    /**
     * 内容
     */
    var content: String? = null,
    /**
     * 唯一id
     */
    var id: String? = null,
    /**
     * 通知时间
     */
    var timestamp: Long = 0,
    var type: Int = 0
) {
    /**
     * noticeType 10001 becomes type 1 and any other value becomes 0; the numeric noticeId becomes
     * a string.
     */
    constructor(notice: NoticeEntity) : this(
        notice.actionText,
        notice.actionUrl,
        notice.content,
        notice.noticeId.toString(),
        notice.timestamp,
        if (notice.noticeType == 10001) 1 else 0
    )

    fun toEntity(): NoticeEntity {
        val noticeEntity = NoticeEntity()
        noticeEntity.actionUrl = this.actionUrl
        noticeEntity.actionText = this.actionText
        noticeEntity.content = this.content
        // A null id gives 0; a non-numeric id makes toLong throw NumberFormatException.
        noticeEntity.noticeId = this.id?.toLong() ?: 0
        noticeEntity.timestamp = this.timestamp
        noticeEntity.isNew = true
        // Type 1 maps to 10001 and everything else to 99, so an entity of type 5 comes back as 99.
        noticeEntity.noticeType = if (this.type == 1) {
            10001
        } else {
            99
        }
        return noticeEntity
    }
}
