/*
 * One bean carries a frame, effect or filter record. Its type picks the kind from the companion
 * constants, state tracks its download progress, and being Serializable lets the whole object be
 * written out.
 */
package com.syralia.media.ui.bean

import java.io.Serializable

data class Frame(
        var id: Long? = 0L,
        var name: String? = "",
        var thumbnailUrl: String? = "",
        var srcUrl: String? = "",
        var classId: Long? = 0L,
        var path: String? = "",
        var dataBaseId: Long? = 0,
        var type: Int = TYPE_FRAME,
        var state: Int = STATE_NONE,
        internal var selected: Boolean = false,
        var effectType: String? = null,
        var effectFilterType: String? = null
) : Serializable {

    companion object {
        const val TYPE_FRAME = 0
        const val TYPE_EFFECTS = 1
        const val TYPE_FILTER = 2
        const val STATE_NONE = 0
        const val STATE_DOWNLOADING = 1
        const val STATE_DOWNLOAD_FAILURE = 2
        const val STATE_DOWNLOAD_SUCCESS = 3
    }

}
