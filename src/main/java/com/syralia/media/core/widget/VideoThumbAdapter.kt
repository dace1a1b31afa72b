/*
 * Shows a list of image path strings as thumbnail cells, sizing each cell to a shared width and
 * labelling it with its position. Set itemWidth before cells are bound. Add items with addAllData,
 * which appends to the adapter's data and then runs the full refresh through toMainThreadRunnable.
 */
package com.syralia.media.core.widget

import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.syralia.ext.toMainThreadRunnable
import com.syralia.media.core.MediaConfig
import com.syralia.media.core.R

class VideoThumbAdapter(private val context: Context?) : BaseQuickAdapter<String, BaseViewHolder>(R.layout.media_core_item_video_thumb) {
    /**
     * Width applied to every thumbnail ImageView in convert. It stays 0 until a caller sets it.
     */
    var itemWidth = 0

    val adapterContext: Context?
        get() = context

    fun addAllData(temData: List<String>) {
        data.addAll(temData)
        // The data list changes at once on the calling thread, but notifyDataSetChanged is only
        // called from inside the toMainThreadRunnable block.
        toMainThreadRunnable {
            notifyDataSetChanged()
        }
    }

    override fun convert(viewHolder: BaseViewHolder, item: String?) {
        // A null item returns before any binding, so a recycled cell keeps its previous image and
        // title.
        item ?: return
        val iv = viewHolder.getView<ImageView>(R.id.media_core_video_thumb_icon)
        val layoutParams = iv.layoutParams as ViewGroup.LayoutParams
        layoutParams.width = itemWidth
        iv.layoutParams = layoutParams
        MediaConfig.imageLoader?.loadSimple(iv, item)
        // The title is the holder's layout position, not text from the item; for example, the
        // third cell shows "2".
        viewHolder.getView<TextView>(R.id.media_core_video_thumb_title).text = viewHolder.layoutPosition.toString()
    }

}
