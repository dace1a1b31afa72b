package app.selmera.base.bean.request

import app.selmera.base.bean.PreUploadUrl

/**
 * 返回预签名的地址
 */
data class PreAuthorizedUploadResponse(
    val urlList: List<PreUploadUrl>
)
