/*
 * Integer constants; the extra request code works out to 10000 + 2 = 10002.
 */
package app.selmera.base.constant

/**
 *请求码常量
 */
class RequestCodes {
    companion object{
        private const val BASE_REQUEST_CODE = 10000
        const val REQUEST_CODE_EXTRA = BASE_REQUEST_CODE + 2

        const val DEFAULT_MODE = 2
    }

}
