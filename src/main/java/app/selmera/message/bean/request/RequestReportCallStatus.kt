/*
 * Mutable call-status report in which getUrl defaults to null and toUserId, though nullable, must
 * be passed.
 */
package app.selmera.message.bean.request

data class RequestReportCallStatus(
    var token:String,
    var chatMessageType:Int,
    var status:Int,
    var getUrl:String? = null,
    var toUserId:String?
)
