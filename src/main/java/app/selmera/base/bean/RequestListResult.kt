package app.selmera.base.bean

/**
 * Description:    网络请求数据
 */
data class RequestListResult<T> @JvmOverloads constructor(
    var isSuccess: Boolean = true,
    var result: T? = null,
    var errorCode: Int = 0,
    var isRefresh: Boolean = true
)
