/*
 * Entry with nullable id, type and ext; isFree defaults to true when not passed.
 */
package app.selmera.mine.bean.response

data class CommonWordsItem(
    var id: String? = null,
    var type: Int? = null,
    var ext: String? = null,
    var isFree: Boolean = true
)
