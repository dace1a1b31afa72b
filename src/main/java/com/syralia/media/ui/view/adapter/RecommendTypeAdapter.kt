/*
 * Shows recommendation categories as a title and an icon, and treats the Category.ID_MORE entry
 * differently from the rest.
 */
package com.syralia.media.ui.view.adapter

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.syralia.ext.toAdaptedIntCompact
import com.syralia.media.core.MediaConfig
import com.syralia.media.ui.R
import com.syralia.media.ui.bean.Category

class RecommendTypeAdapter : BaseQuickAdapter<Category, BaseViewHolder>(R.layout.media_ui_item_recommend_type) {

    val iconSize = 85.toAdaptedIntCompact()

    override fun convert(viewHolder: BaseViewHolder, item: Category?) {
        item ?: return

        viewHolder.getView<TextView>(R.id.media_ui_title).text = item.name

        val icon = viewHolder.getView<ImageView>(R.id.media_ui_icon)
        // The ID_MORE entry uses its bundled iconRes. Every other category loads iconUrl, with the
        // default drawable given for both placeholder arguments. Nothing loads if
        // MediaConfig.imageLoader is null.
        if (item.id == Category.ID_MORE) {
            MediaConfig.imageLoader?.loadSimple(icon, item.iconRes)
        } else {
            MediaConfig.imageLoader?.loadWithPlaceholders(icon, item.iconUrl, R.drawable.media_ui_ic_default, R.drawable.media_ui_ic_default)
        }
    }
}
