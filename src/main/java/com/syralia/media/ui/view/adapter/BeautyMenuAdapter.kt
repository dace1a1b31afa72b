/*
 * Binds a row of beauty menu items, each showing its selected or normal icon and title color at a
 * width shared by all rows. Selection and values live on the Menu objects. selectItem marks one
 * item and redraws, while updateValue and the bulk setters change values and may call a callback
 * stored in the item's tag.
 */
package com.syralia.media.ui.view.adapter

import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.updateLayoutParams
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.syralia.ext.toIntOrZero
import com.syralia.media.ui.R
import com.syralia.media.ui.bean.Menu
import com.syralia.utils.DimensionUtils
import com.syralia.utils.ResourceLoader

class BeautyMenuAdapter : BaseQuickAdapter<Menu, BaseViewHolder>(R.layout.media_ui_beauty_item_menu) {

    var itemWidth = DimensionUtils.dpToPxInt(40)
        set(value) {
            field = value
            // Every row must be rebound, because convert is what applies the width to each item
            // view.
            notifyDataSetChanged()
        }

    private val selectedColor = ResourceLoader.getColor(R.color.media_ui_cl_F43579)
    private val normalColor = ResourceLoader.getColor(R.color.media_ui_cl_C8C8CC)

    override fun convert(viewHolder: BaseViewHolder, item: Menu?) {
        if (item == null) return
        viewHolder.itemView.updateLayoutParams {
            width = itemWidth
        }
        val icon = viewHolder.getView<ImageView>(R.id.media_ui_beauty_icon)
        val title = viewHolder.getView<TextView>(R.id.media_ui_beauty_title)
        title.text = item.content
        if (item.selected) {
            icon.setImageResource(item.selectedResId)
            title.setTextColor(selectedColor)
        } else {
            icon.setImageResource(item.normalResId)
            title.setTextColor(normalColor)
        }
    }

    /**
     * 是否存在大于0的值
     */
    fun hasValue(): Boolean {
        // Values are parsed with toIntOrZero, and a null value counts as 0. For values "0" and
        // null this returns false, and a single "15" makes it true.
        return data.any { (it.value?.toIntOrZero() ?: 0) > 0 }
    }

    /**
     * 选中指定项
     */
    fun selectItem(item: Menu?) {
        if (item == null || data.isEmpty()) return
        data.forEach { it.selected = false }
        item.selected = true
        notifyDataSetChanged()
    }

    /**
     * 将所有项设置为指定值
     */
    fun selectByValue(value: String) {
        // Only the values change here, with no redraw requested. Each item's callback runs if it
        // has one.
        data.forEach {
            updateValue(it, value)
        }
    }

    /**
     * 重置为默认值
     */
    fun resetToDefault(isInvokeCallback: Boolean = true) {
        data.forEach {
            updateValue(it, it.defaultValue, isInvokeCallback)
        }
    }

    /**
     * 更新值
     */
    fun updateValue(
        item: Menu?,
        value: String?,
        isInvokeCallback: Boolean = true
    ) {
        item?.value = value
        if (isInvokeCallback) {
            // The tag is expected to hold a callback that takes the new value as an Int. A tag of
            // another type, or no tag at all, means no callback runs, and a null value is passed
            // to the callback as 0.
            val valueChangedTag = item?.tag as? ((Int) -> Unit)
            if (item != null && valueChangedTag != null) {
                valueChangedTag.invoke(item.value?.toIntOrZero() ?: 0)
            }
        }
    }
}
