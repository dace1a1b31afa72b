/*
 * Mutable data holder for one voice message; content_type and md5 default to empty strings, and
 * only secretKey may be null.
 */
package app.selmera.message.bean.response

data class CustomMessageForVoiceResponse(
    var size: Int,
    var content_type: String = "",
    var duration: Int,
    var url: String,
    var md5: String = "",
    var secretKey: String?
) {
}
