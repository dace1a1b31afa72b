package app.selmera.contact.bean.request

//可预约的参数
data class AppointmentOptionsRequest(
    var bookTimeId: Long,
    var status: Int
)
