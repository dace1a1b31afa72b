package app.selmera.mediaeditor.bean

import com.syralia.media.ui.bean.Frame

/**
 * A camera filter as the server sends it (/v1/camera/filter/{categoryId}).
 */
data class ResponseFilter(
    var id: Long = 0L,
    var name: String? = null,
    var thumbnailUrl: String? = null,
    var srcUrl: String? = null
) {
    fun convert(classId: Long): Frame {
        return Frame(id, name, thumbnailUrl, srcUrl, classId, type = Frame.TYPE_FILTER)
    }
}
