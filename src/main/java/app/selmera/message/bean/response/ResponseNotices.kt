/*
 * Pairs a page of system notices with a string offset, both nullable.
 */
package app.selmera.message.bean.response

data class ResponseNotices(
    var list: List<ResponseSystemNotice>?,
    var offset: String?
)
