/*
 * Pairs a nullable list of items with a nullable string offset.
 */
package app.selmera.base.bean.response

data class ResponseListOffset<T> (
    var list: List<T>?,
    var offset: String?
)
