/*
 * Holds optional media details for a common-words entry; every field is nullable and defaults to
 * null, so any value not passed stays null.
 */
package app.selmera.mine.bean.response

data class CommonWordsExt(
    var id: String? = null,
    var content: String? = null,
    var size: Long? = null,
    var duration: Long? = null,
    var width: Int? = null,
    var height: Int? = null,
    var thumbnail: String? = null,
    var url: String? = null,
    var content_type: String? = null,
    var md5: String? = null,
    var isFree: Boolean? = null,
    var secretKey: String? = null,
    var thumbnail_arr: String? = null
)
