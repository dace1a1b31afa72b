/*
 * Describes one entry returned by getMiniProgList; force defaults to false and versionCode to
 * zero.
 */
package app.selmera.comp.uniapp.bean

data class MiniProgResponse(
    var appid: String,
    var pos: List<MiniProg>?,
    var platforms: List<Int>?,
    var md5: String,
    var force: Boolean = false,
    var url: String,
    var versionCode: Int = 0,
)
