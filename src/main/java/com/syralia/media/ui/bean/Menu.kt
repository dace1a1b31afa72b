/*
 * Holds one menu entry's text, selection state, three icon resource ids, values and an untyped
 * tag.
 */
package com.syralia.media.ui.bean

data class Menu(var id: Int = 0, var content: String? = "", var selected: Boolean = false, var selectedResId: Int = 0, var normalResId: Int = 0, var disableResId: Int = 0, var value: String? = "", var defaultValue: String? = "", var tag: Any? = null) {
    companion object {
        /**
         * Fixed ids for the photo and video entries.
         */
        const val ID_TAKE_PHOTO: Int = 0
        const val ID_RECORD_VIDEO: Int = 1
    }
}
