/*
 * Binds color swatches by copying each ColorItem's fill, radius, stroke and selected state onto a
 * PointView. selectColor clears every item's flag before marking the given one.
 */
package com.syralia.media.ui.view.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.syralia.media.ui.R
import com.syralia.media.ui.bean.ColorItem
import com.syralia.media.ui.widget.PointView

class ColorAdapter : BaseQuickAdapter<ColorItem, BaseViewHolder>(R.layout.media_ui_photo_editor_item_color) {

    override fun convert(viewHolder: BaseViewHolder, item: ColorItem?) {
        if (item == null) {
            return
        }
        viewHolder.getView<PointView>(R.id.media_ui_photo_editor_color).apply {
            isSelected = item.select
            color = item.color
            radius = item.radius
            strokeColor = item.strokeColor
            strokeWidth = item.strokeWidth
            strokeRadius = item.strokeRadius
        }
    }

    /**
     * 选中
     */
    fun selectColor(item: ColorItem) {
        if (data.isEmpty()) {
            return
        }
        data.forEach {
            it.select = false
        }
        // The given item is marked even if it is not in data. With an empty list, nothing is
        // marked.
        item.select = true
        notifyDataSetChanged()
    }

}
