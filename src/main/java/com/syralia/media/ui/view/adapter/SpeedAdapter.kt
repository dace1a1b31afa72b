/*
 * Offers playback speed choices as a single-select row of fixed-width labels. A tap selects the
 * entry, redraws the list, and reports the parsed speed and level through speedListener.
 */
package com.syralia.media.ui.view.adapter

import android.graphics.Color
import android.view.ViewGroup
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.syralia.ext.bindClick
import com.syralia.ext.toFloatOrZero
import com.syralia.media.ui.R
import com.syralia.media.ui.bean.Menu
import com.syralia.utils.DimensionUtils
import com.syralia.utils.ResourceLoader

class SpeedAdapter : BaseQuickAdapter<Menu, BaseViewHolder>(R.layout.media_ui_item_speed) {

    var speedListener: ((speed: Float, level: Float) -> Unit)? = null

    /**
     * Applied to every label on each bind, so a change reaches a label only when it is next bound.
     */
    var itemWidth = DimensionUtils.dpToPxInt(70)

    override fun convert(viewHolder: BaseViewHolder, item: Menu?) {
        item ?: return

        val titleView = viewHolder.getView<TextView>(R.id.media_ui_tv_speed)
        titleView.text = item.content
        titleView.bindClick {
            selectMenu(item)
            // Speed comes from value, and level comes from the string form of tag. A null field
            // falls back to 1.0f. For example, value "1.5" with tag 2 gives (1.5f, 2.0f).
            speedListener?.invoke(item.value?.toFloatOrZero() ?: 1.0f, item.tag?.toString()?.toFloatOrZero() ?: 1.0f)
        }
        // Selected and unselected labels differ in background and text colour. Setting the
        // background to null removes the white fill from a reused view that was previously
        // selected.
        when (item.selected) {
            true -> {
                titleView.setBackgroundColor(Color.WHITE)
                titleView.setTextColor(ResourceLoader.getColor(R.color.media_ui_cl_666666))
            }
            false -> {
                titleView.background = null
                titleView.setTextColor(ResourceLoader.getColor(R.color.media_ui_cl_e6e6e6))
            }
        }
        val params = titleView.layoutParams as ViewGroup.LayoutParams
        params.width = itemWidth
        titleView.layoutParams = params
    }

    /**
     * Returns the first selected entry, or null when none is selected or the list is empty.
     */
    fun getSelectedMenu(): Menu? {
        for (menu in this.data) {
            if (menu.selected) {
                return menu
            }
        }

        return null
    }

    fun selectMenu(item: Menu) {
        for (menu in this.data) {
            menu.selected = false
        }
        item.selected = true
        notifyDataSetChanged()
    }
}
