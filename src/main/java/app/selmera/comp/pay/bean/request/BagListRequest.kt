/*
 * Holds a limit, defaulting to 999, and a nullable offset, defaulting to null.
 */
package app.selmera.comp.pay.bean.request

data class BagListRequest(
    var limit: Int = 999,
    var offset: String? = null
)
