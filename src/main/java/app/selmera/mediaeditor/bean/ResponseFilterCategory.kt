package app.selmera.mediaeditor.bean

import com.syralia.media.ui.bean.Frame

/**
 * A filter category as the server sends it (/v1/camera/filter/category); shown as a frame whose
 * class is the category itself.
 */
data class ResponseFilterCategory(
    var id: Long = 0L,
    var name: String? = null,
    var iconUrl: String? = null
) {
    fun convert(): Frame {
        return Frame(id, name, iconUrl, null, id, type = Frame.TYPE_FILTER)
    }
}
