/*
 * Restricts drag reordering in the picked-media strip so an item can be dropped only at or before
 * the last item the presenter counts as a video album. Later positions refuse the drop, and all
 * other cases defer to the base callback.
 */
package com.syralia.media.ui.view.adapter

import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseItemDraggableAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback
import com.syralia.media.core.bean.Album
import com.syralia.media.ui.presenter.AlbumPhotoActPresenter

class AlbumResultDragAndSwipeCallback(val adapter: BaseItemDraggableAdapter<Album, BaseViewHolder>?) : ItemDragAndSwipeCallback(adapter) {

    // 寻找最后一个可以拖拽的位置
    private fun findLastSelectableIndex(): Int {
        // Scans from the end and returns 0 for an empty list or when no item qualifies; for
        // example, with items [video, video, other] it returns 1.
        var size = adapter?.data?.size ?: 0
        if (size <= 0) {
            return 0
        }
        size -= 1
        for (i in size downTo 0) {
            val selectable = adapter?.data?.get(i)
            if (AlbumPhotoActPresenter.isVideoAlbum(selectable)) {
                return i
            }
        }
        return 0
    }

    override fun canDropOver(recyclerView: RecyclerView, current: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
        val lastSelectableIndex = findLastSelectableIndex()
        // In the example above, a drop onto position 2 is refused.
        if (target.layoutPosition > lastSelectableIndex) {
            return false
        }
        return super.canDropOver(recyclerView, current, target)
    }

}
