/*
 * Request carrying a uuid, integer type, target user id and picture-or-video payload.
 */
package app.selmera.message.bean.request

data class SendCustomMessageRequest(
    var uuid: String,
    var type: Int,
    var toUserId: Long,
    var info: CustomMessageForPictureOrVideoRequest,
)
