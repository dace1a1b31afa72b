package app.selmera.contact.bean.request

//接口说明：打招呼视频请求接口
data class ChatVideoRequest(
    var offset: String? = null,
    var limit: Int = 20
)
