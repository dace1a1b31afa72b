/*
 * Shows a single-choice list of Menu entries as an icon and a title whose look follows each
 * entry's selected flag. selectItem moves that flag and redraws the list.
 */
package com.syralia.media.ui.view.adapter

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.syralia.media.ui.R
import com.syralia.media.ui.bean.Menu

class LayoutAdapter : BaseQuickAdapter<Menu, BaseViewHolder>(R.layout.media_ui_item_layout) {

    /**
     * A null item is ignored. Otherwise every entry in data is cleared before the item is marked,
     * so at most one listed entry stays selected.
     */
    fun selectItem(item: Menu?) {
        if (item == null) {
            return
        }
        for (menu in this.data) {
            menu.selected = false
        }
        item.selected = true
        notifyDataSetChanged()
    }

    override fun convert(viewHolder: BaseViewHolder, item: Menu?) {
        item ?: return

        val iconView = viewHolder.getView<ImageView>(R.id.media_ui_layout_icon)
        iconView.setImageResource(if (item.selected) item.selectedResId else item.normalResId)

        val titleView = viewHolder.getView<TextView>(R.id.media_ui_layout_title)
        titleView.text = item.content
        // Setting isSelected lets state-based text colours in the item layout follow the flag.
        titleView.isSelected = item.selected
    }
}
