package app.selmera.base.bean.request

/**
 * 预签名请求
 * @param bussinessId (string, optional): 业务ID,(用户预警上传就是用户id) ,
 * @param bussinessType (integer, optional): 业务类型,用于申请oss的key ,
 * @param contentType (string): 上传内容内容类型 text/plain、application/javascript、image/png
 * @param traceId (string, optional): 用户唯一设备 ,
 */
data class PreUploadUrlRequest(
    var bussinessId: String? = null,
    var contentType: String,
    var bussinessType: Int = 1,
    var traceId: String? = null,
)
