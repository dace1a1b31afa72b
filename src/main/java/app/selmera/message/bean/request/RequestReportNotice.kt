/*
 * Request body holding a nullable offset and a required type string.
 */
package app.selmera.message.bean.request

data class RequestReportNotice(
    var offset: String?,
    var type: String
)
