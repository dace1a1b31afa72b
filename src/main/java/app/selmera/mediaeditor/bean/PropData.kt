package app.selmera.mediaeditor.bean

import com.syralia.media.ui.bean.Frame

/**
 * A camera prop (effect), or a prop category, as the server sends it (/v1/camera/prop/...).
 */
data class PropData(
    var id: Long = 0L,
    var name: String? = null,
    var thumbnailUrl: String? = null,
    var srcUrl: String? = null
) {
    fun convert(classId: Long): Frame {
        return Frame(id, name, thumbnailUrl, srcUrl, classId, type = Frame.TYPE_EFFECTS)
    }
}
