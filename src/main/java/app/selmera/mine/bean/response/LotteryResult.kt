/*
 * Holds one lottery result item with owner and media fields, and maps it to a PrivateAlbum.
 */
package app.selmera.mine.bean.response

import app.selmera.base.bean.PrivateAlbum

data class LotteryResult(
    var id: String,
    var userId: Long,
    var avatar: String,
    var nickname: String,
    var thumbnail: String,
    var vagueImg: String,
    var url: String,
    var type: Int,
    var width: Int = 0,
    var height: Int = 0,
    var size: Int = 0,
    var duration: Int = 0,
    var created: Long,
    var isFree: Boolean?,
    var local: String? = null,
) {
    /**
     * Copies only the media fields, sets isPass to true and widens size and duration to Long;
     * user, vagueImg, isFree and local are dropped.
     */
    fun toPrivateAlbum(): PrivateAlbum {
        return PrivateAlbum(
            isPass = true,
            thumbnail = thumbnail,
            url = url,
            type = type,
            width = width,
            height = height,
            size = size.toLong(),
            duration = duration.toLong()
        )
    }
}
