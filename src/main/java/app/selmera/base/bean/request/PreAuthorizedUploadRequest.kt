package app.selmera.base.bean.request

/**
 * 预签名请求
 * @param type 上传类型
 * @param contentType (string): 上传内容内容类型 text/plain、application/javascript、image/png（这个字段不能乱填）
 */
data class PreAuthorizedUploadRequest(
    val type: Int,
    val contentType: String
)
