/*
 * Shows a strip of thumbnails, one image per path or URL string, each sized to itemWidth and the
 * parent's height.
 */
package com.syralia.media.ui.view.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.syralia.media.core.MediaConfig
import com.syralia.media.ui.R

class ThumbAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.media_ui_cut_video_item_thumb) {

    /**
     * The value -2 is ViewGroup.LayoutParams.WRAP_CONTENT.
     */
    var itemWidth = -2

    override fun convert(viewHolder: BaseViewHolder, item: String?) {
        item ?: return

        val itemView = viewHolder.getView<ImageView>(R.id.media_ui_cut_video_icon)
        MediaConfig.imageLoader?.loadSimple(itemView, item)
    }

    /**
     * The width is set here, when the item view is created, not in convert. Changing itemWidth
     * later therefore only affects views created afterwards.
     */
    override fun getItemView(layoutResId: Int, parent: ViewGroup?): View {
        val itemView = super.getItemView(layoutResId, parent)
        itemView.layoutParams = ViewGroup.LayoutParams(itemWidth, ViewGroup.LayoutParams.MATCH_PARENT)
        return itemView
    }
}
