/*
 * Category entry whose icon comes from a URL or a local resource; the companion builds a fixed
 * "more" entry.
 */
package com.syralia.media.ui.bean

import com.syralia.media.ui.R
import com.syralia.utils.ResourceLoader

data class Category(
        var id: String? = null,
        var name: String? = null,
        var iconUrl: String? = null,
        var iconRes: Int? = null
) {
        companion object {
                var ID_MORE = "-1"

                /**
                 * Tagged by ID_MORE, with a local icon and a null iconUrl.
                 */
                fun createMore(): Category {
                        return Category(ID_MORE, ResourceLoader.getString(R.string.media_ui_more), null, R.drawable.media_ui_media_ic_more)
                }
        }
}
