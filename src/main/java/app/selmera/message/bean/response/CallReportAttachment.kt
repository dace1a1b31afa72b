/*
 * Holds a pair of nullable URL strings, getUrl and putUrl.
 */
package app.selmera.message.bean.response

data class CallReportAttachment(
    var getUrl: String?,
    var putUrl: String?
)
