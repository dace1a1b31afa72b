/*
 * Immutable paging request in which offset may be null and size defaults to 20.
 */
package app.selmera.message.bean.request

data class FetchEmojiPackage (
    val offset: String?,
    val size: Int = 20,
    val subCount: Int = 6 //子表情包数量
    )
