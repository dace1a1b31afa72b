package app.selmera.contact.bean.request

//预约记录请求参数
/**
 * offset string	请求记录的偏移量
 */
data class AppointmentHistoryRequest(
    var type: Int,
    var offset: String? = null,
    var limit: Int = 10
)
