/*
 * Binds the collected-emoji grid, where each cell is a square whose side is the screen width
 * divided by the span count. convert picks the icon by item id, and the delete button swaps icons
 * with its selected state. Delete mode is the selected flag on deletable items: setDeleteSelected
 * toggles it for all of them. removeItem drops one item, then removeTrailingPlaceholder removes
 * the last entry and leaves delete mode once no default-type item remains. A finger lift or cancel
 * on any cell fires onTouchEnd.
 */
package com.syralia.media.ui.widget.emoji

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.syralia.ext.makeGone
import com.syralia.ext.makeVisible
import com.syralia.media.core.MediaConfig
import com.syralia.media.ui.R
import com.syralia.utils.ScreenUtil

class CollectAdapter(spanCount: Int) :
    BaseQuickAdapter<EmojiData, BaseViewHolder>(R.layout.media_ui_emoji_item_collect) {

    /**
     * 加载和错误的占位图
     */
    var errorPlaceholder: Int? = null
    var loadingPlaceholder: Int? = null

    var onTouchEnd: (() -> Unit)? = null

    /**
     * Example: a 1080 px screen with span 4 gives 270 px cells; integer division drops any
     * remainder.
     */
    private val itemSize = ScreenUtil.width / spanCount
    private val itemLayoutParams = ViewGroup.LayoutParams(itemSize, itemSize)

    @SuppressLint("ClickableViewAccessibility")
    private fun handleTouch(view: View, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_CANCEL || event.action == MotionEvent.ACTION_UP) {
            onTouchEnd?.invoke()
        }
        // Returning false leaves the event unconsumed, so click and long-click handling still run.
        return false
    }

    fun setDeleteSelected(isDelete: Boolean = true) {
        data.forEach {
            // Only items with canDelete are toggled; the full refresh redraws every cell's badge
            // and icon.
            if (it.canDelete) {
                it.selected = isDelete
            }
        }
        notifyDataSetChanged()
    }

    // Once no default-type emoji is left, the trailing item is dropped and delete mode ends
    private fun removeTrailingPlaceholder() {
        var isRemove = true
        data.forEach {
            if (it.type == EmojiData.EMOJI_DATA_TYPE_DEFAULT) {
                isRemove = false
                return@forEach
            }
        }

        // If only system-type entries such as the buttons remain, no default-type item is found
        // and the last entry is removed.
        if (isRemove) {
            data.removeAt(data.size - 1)
            setDeleteSelected(false)
        }

    }

    @SuppressLint("CheckResult")
    override fun convert(viewHolder: BaseViewHolder, item: EmojiData?) {
        if (item == null) return

        val iconImageView = viewHolder.getView<ImageView>(R.id.emoji_icon)

        when (item.id) {
            EmojiData.EMOJI_FLAG_ADD -> {
                MediaConfig.imageLoader?.loadSimple(iconImageView, item.iconResId)
            }
            // A selected delete button shows its confirm icon; otherwise it shows its normal icon.
            EmojiData.EMOJI_FLAG_DELETE ->  if (item.selected) {
                MediaConfig.imageLoader?.loadWithPlaceholders(
                    iconImageView, item.confirmResId, loadingPlaceholder, errorPlaceholder
                )
            } else if (!item.selected) {
                MediaConfig.imageLoader?.loadWithPlaceholders(
                    iconImageView, item.iconResId, loadingPlaceholder, errorPlaceholder
                )
            }
            else -> MediaConfig.imageLoader?.loadWithPlaceholders(
                iconImageView,
                EmojiData.resolveIconSource(item),
                loadingPlaceholder,
                errorPlaceholder,
            )
        }

        val deleteView = viewHolder.getView<ImageView>(R.id.emoji_icon_delete)

        // System-type items never show the delete badge, even while selected.
        if (item.selected && item.canDelete && item.type != EmojiData.EMOJI_DATA_TYPE_SYSTEM) {
            deleteView.makeVisible()
        } else {
            deleteView.makeGone()
        }
    }

    override fun getItemView(layoutResId: Int, parent: ViewGroup?): View {
        val view = super.getItemView(layoutResId, parent)
        view.layoutParams = itemLayoutParams
        view.setOnTouchListener { v, event -> handleTouch(v, event) }
        return view
    }

    fun removeItem(item: EmojiData) {
        val index = data.indexOf(item)
        data.remove(item)
        // Positions are offset by the header count because the adapter's positions include
        // headers.
        notifyItemRemoved(headerLayoutCount + index)
        // Rebinds every cell after the removed slot so the shifted items refresh.
        notifyItemRangeChanged(headerLayoutCount + index, data.size - index)

        removeTrailingPlaceholder()
    }
}
