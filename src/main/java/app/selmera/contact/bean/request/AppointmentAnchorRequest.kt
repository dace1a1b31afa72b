package app.selmera.contact.bean.request

//可预约主播列表请求参数
data class AppointmentAnchorRequest(
    var anchorId: Long,
    var bookTime: Long
)
