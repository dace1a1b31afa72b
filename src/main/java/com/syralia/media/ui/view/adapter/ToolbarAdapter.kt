/*
 * Draws toolbar icons whose image follows each Menu's selected flag, with at most one entry
 * selected at a time.
 */
package com.syralia.media.ui.view.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.syralia.media.ui.R
import com.syralia.media.ui.bean.Menu

class ToolbarAdapter : BaseQuickAdapter<Menu, BaseViewHolder>(R.layout.media_ui_photo_editor_item_toolbar) {

    /**
     * The flag is read before clearing. Tapping the selected entry leaves none selected, and
     * tapping any other entry selects only that one.
     */
    fun toggleSelected(item: Menu) {
        val selected = item.selected
        clearSelection()
        item.selected =!selected
        notifyDataSetChanged()
    }

    private fun clearSelection() {
        // With no entries there is nothing to clear, so no redraw is requested.
        if (data.isEmpty()) {
            return
        }

        for (menu in data) {
            menu.selected = false
        }
        notifyDataSetChanged()
    }

    override fun convert(viewHolder: BaseViewHolder, item: Menu?) {
        item ?: return

        val iconView = viewHolder.getView<ImageView>(R.id.media_ui_toolbar_item)
        iconView.setImageResource(if (item.selected) item.selectedResId else item.normalResId)
    }
}
