package app.selmera.mediaeditor.bean

/**
 * A music category as the server sends it (/v1/music/category/list).
 */
data class Category(
    var id: String? = null,
    var name: String? = null,
    var icon: String? = null
) {
    fun convert(): com.syralia.media.ui.bean.Category {
        return com.syralia.media.ui.bean.Category(id, name, icon)
    }
}
