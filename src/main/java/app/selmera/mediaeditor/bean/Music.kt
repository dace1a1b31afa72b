package app.selmera.mediaeditor.bean

/**
 * A piece of music as the server sends it (/v1/music/list).
 */
data class Music(
    var id: String? = null,
    var name: String? = null,
    var icon: String? = null,
    var fileUrl: String? = null,
    var fileMd5: String? = null,
    var created: String? = null,
    var duration: Long? = null
) {
    fun convert(): com.syralia.media.ui.bean.Music {
        return com.syralia.media.ui.bean.Music(name, icon, fileUrl, fileMd5, created, duration, id)
    }
}
