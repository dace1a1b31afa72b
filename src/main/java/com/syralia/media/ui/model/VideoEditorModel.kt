/*
 * Builds and caches the option lists for a video editing screen: text color swatches and the
 * bottom menu. Both getters build their list on the first call and return the same list
 * afterwards. The swatches reuse PhotoEditorModel.createColors, so both editors show the same five
 * colors.
 */
package com.syralia.media.ui.model

import com.syralia.media.ui.R
import com.syralia.media.ui.bean.ColorItem
import com.syralia.media.ui.bean.Menu

class VideoEditorModel {

    private val colors = mutableListOf<ColorItem>()
    private val menus = mutableListOf<Menu>()

    fun getColors(): List<ColorItem> {
        if (colors.isNotEmpty()) return colors
        // The swatches are built as TEXT_COLOR items, and the first one starts selected.
        colors.addAll(PhotoEditorModel.createColors(ColorItem.TEXT_COLOR))
        return colors
    }

    fun getMenus(filterId: List<Int>? = null): List<Menu> {
        // As in the photo model, filterId only shapes the first build.
        if (menus.isNotEmpty()) return menus
        // Each index ties a type to its icons. Type 2 uses the cut-duration icon and type 4 uses
        // the audio icon. Only text (type 3) has a separate selected icon.
        val typeList = mutableListOf(2, 5, 1, 3, 4)
        val normalIcons = mutableListOf(
            R.drawable.media_ui_video_editor_ic_cut_duration,
            R.drawable.media_ui_photo_editor_ic_effect,
            R.drawable.media_ui_photo_editor_ic_emoji,
            R.drawable.media_ui_photo_editor_ic_text,
            R.drawable.media_ui_photo_editor_ic_audio,
        )
        val selectIcons = mutableListOf(
            R.drawable.media_ui_video_editor_ic_cut_duration,
            R.drawable.media_ui_photo_editor_ic_effect,
            R.drawable.media_ui_photo_editor_ic_emoji,
            R.drawable.media_ui_photo_editor_ic_text_selected,
            R.drawable.media_ui_photo_editor_ic_audio,
        )
        // Entries whose type appears in filterId are skipped. The rest keep typeList order.
        typeList.forEachIndexed { index, type ->
            if (filterId == null|| !filterId.contains(type)) {
                menus.add(Menu(
                    id = type,
                    selectedResId = selectIcons[index],
                    normalResId = normalIcons[index]
                ))
            }
        }
        return menus
    }

}
