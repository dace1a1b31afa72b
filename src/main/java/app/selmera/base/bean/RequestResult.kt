/*
 * Holds one request outcome as optional data, a numeric code and an optional message, where only
 * code 0 counts as success.
 */
package app.selmera.base.bean

//请求bean
data class RequestResult<T>(
    val data: T? = null,
    val code: Int = 0,
    val msg: String? = null
) {
    val isSuccess get() = code == 0

    companion object {

        fun <T> failure(
            code: Int = -1,
            exception: Throwable? = null,
            value: T? = null
        ): RequestResult<T> {
            // The message comes only from the exception, so a failure without one has a null msg.
            return RequestResult(value, code, exception?.message)
        }

        fun <T> success(value: T?): RequestResult<T> {
            return RequestResult(value)
        }

        fun <T> empty(): RequestResult<T> {
            return RequestResult()
        }
    }
}
