package app.selmera.mediaeditor.bean

import com.syralia.media.ui.bean.Frame

/**
 * A photo frame, or a frame category, as the server sends it (/v1/camera/photo/frame/...).
 */
data class FrameData(
    var id: Long = 0L,
    var name: String? = null,
    var thumbnailUrl: String? = null,
    var srcUrl: String? = null
) {
    fun convert(classId: Long): Frame {
        return Frame(id, name, thumbnailUrl, srcUrl, classId, type = Frame.TYPE_FRAME)
    }
}
