/*
 * Holds one page of a list result: its items, an offset string and a total count.
 */
package app.selmera.base.bean

data class BaseListResponse<T>(
    var list: List<T>?,
    var offset: String?,
    var total: Long? = 0
)
