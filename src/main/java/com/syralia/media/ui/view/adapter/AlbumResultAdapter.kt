/*
 * Renders the strip of picked media as draggable items: a square thumbnail with rounded corners,
 * plus a stroke and mark for the highlighted item and a close button. updateMarginStart recomputes
 * one shared left margin from the item count, and every later convert call applies it to the
 * thumbnail. Removals are only reported through closeCallback; the list itself is not changed
 * here.
 */
package com.syralia.media.ui.view.adapter

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout

import com.chad.library.adapter.base.BaseItemDraggableAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.syralia.ext.bindClick
import com.syralia.ext.setVisibleOrGone
import com.syralia.ext.toAdaptedIntCompact
import com.syralia.media.core.MediaConfig
import com.syralia.media.core.bean.Album
import com.syralia.media.core.widget.ImageViewEx
import com.syralia.media.ui.R
import com.syralia.media.ui.presenter.AlbumPhotoActPresenter
import com.syralia.utils.ScreenUtil

/**
 * des: 媒体选择结果
 */
class AlbumResultAdapter : BaseItemDraggableAdapter<Album, BaseViewHolder>(R.layout.media_ui_frag_item_album_result, mutableListOf()) {

    var closeCallback: ((album: Album) -> Unit)? = null

    private val strokeWidth: Float = 1.toAdaptedIntCompact().toFloat()

    private val baseMarginStart = 10.toAdaptedIntCompact()

    /**
     * Shared by all rows, so a new value reaches already bound rows only when they are rebound.
     */
    private var marginStart = baseMarginStart

    private val maxItemWidth = 65.toAdaptedIntCompact()

    /**
     * The initial marginStart is passed in as the decoration width, so each call starts from the
     * same base.
     */
    fun updateMarginStart(totalCount: Int) {
        // Passing the fixed base rather than the current margin keeps repeated calls from stacking
        // extra spacing on top of earlier results.
        marginStart = BaseAdapter.calculateSpacing(ScreenUtil.width, maxItemWidth, totalCount, baseMarginStart.toFloat()).toInt()
    }

    override fun convert(viewHolder: BaseViewHolder, item: Album?) {
        item ?: return

        val icon = viewHolder.getView<ImageViewEx>(R.id.media_ui_album_icon)

        // The thumbnail's parent must use RelativeLayout params, or this cast throws.
        val layoutParams = icon.layoutParams as RelativeLayout.LayoutParams
        layoutParams.setMarginStart(marginStart)
        icon.layoutParams = layoutParams

        icon.setCornerSizes(8)
        icon.setStrokeWidth(strokeWidth)
        // State 1 draws a colored stroke and shows the mark; any other state keeps a transparent
        // stroke of the same width.
        when {
            item.state == 1 -> {
                icon.setStrokeColorResource(R.color.media_ui_cl_3bc3ff)
            }
            else -> {
                icon.setStrokeColorResource(R.color.media_ui_cl_transparency)
            }
        }

        viewHolder.getView<View>(R.id.media_ui_album_mark).setVisibleOrGone(item.state == 1)

        MediaConfig.imageLoader?.run {
            val placeHolder = R.drawable.media_ui_ic_album_default_video
            // With no uri, the placeholder resource itself is passed as the image source.
            loadImageCrop(icon.context,
                    maxItemWidth, maxItemWidth, placeHolder, icon, item.uri ?: placeHolder)
        }

        val ivClose = viewHolder.getView<ImageView>(R.id.media_ui_album_close)
        // The close button is visible only for items the presenter classifies as video albums,
        // though the click is bound either way.
        ivClose.setVisibleOrGone(AlbumPhotoActPresenter.isVideoAlbum(item))
        ivClose.bindClick {
            closeCallback?.invoke(item)
        }
    }
}
