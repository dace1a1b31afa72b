@file:JvmName("PreAuthorizedUploadResponseKt")

package app.selmera.base.bean.request

/**
 * type 1 用户资料上报
 */
const val TYPE_USER_REPORT = 1

//日志上传
const val TYPE_LOG_REPORT = 2
