/*
 * Binds frame choices with a thumbnail, name and download state, and works in two modes. In mode
 * 1, a long press highlights the item and calls onItemLongClick. Every release or cancel calls
 * onItemTouchUp and clears the highlight. In any other mode, the highlight follows each Frame's
 * selected flag, which toggleSelect and clearSelection change. Tapping the download or retry icon
 * marks the frame as downloading, calls onItemClick and redraws so the progress bar shows.
 */
package com.syralia.media.ui.view.adapter

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.syralia.ext.bindClick
import com.syralia.ext.setVisibleOrGone
import com.syralia.ext.toAdaptedIntCompact
import com.syralia.media.core.MediaConfig
import com.syralia.media.ui.R
import com.syralia.media.ui.bean.Frame
import com.syralia.utils.DelayUtils
import com.syralia.utils.ResourceLoader
import com.syralia.utils.ScreenUtil

class FrameAdapter : BaseQuickAdapter<Frame, BaseViewHolder>(R.layout.media_ui_frame_item_frame) {
    var spacing: Int = 0

    /**
     * 工作模式, 1: 长按模式, 其他: 选择模式
     */
    var mode = 0

    /**
     * 点击下载或重试时回调, 返回对应数据和当前下标
     */
    var onItemClick: ((data: Frame?, position: Int) -> Unit)? = null
    var onItemLongClick: ((data: Frame?, position: Int) -> Unit)? = null
    var onItemTouchUp: ((data: Frame?, position: Int) -> Unit)? = null

    /**
     * 每个Item默认宽度
     */
    var itemWidth: Int = 54.toAdaptedIntCompact()

    /**
     * 获取最新宽度
     */
    fun calculateItemWidth(totalCount: Int, decorationWidth: Float): Float {
        // Passes the screen width, itemWidth, the item count and the decoration width to
        // BaseAdapter.calculateSpacing, and returns its result unchanged.
        return BaseAdapter.calculateSpacing(ScreenUtil.width, itemWidth, totalCount, decorationWidth)
    }

    /**
     * 取消选择
     */
    fun clearSelection() {
        if (data.isEmpty()) {
            return
        }
        data.forEach {
            it.selected = false
        }
        notifyDataSetChanged()
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun convert(viewHolder: BaseViewHolder, item: Frame?) {
        if (item == null) {
            return
        }

        val selectBorder = viewHolder.getView<View>(R.id.media_ui_frame_select_border)
        val title = viewHolder.getView<TextView>(R.id.media_ui_frame_title)

        // 工作视图切换
        if (mode == 1) {
            // 隐藏选择框
            selectBorder.setVisibleOrGone(false)
            title.setTextColor(ResourceLoader.getColor(R.color.media_ui_cl_999999))
            // The touch listener below undoes the border and pink title shown here when the press
            // ends.
            viewHolder.getView<View>(R.id.media_ui_frame_root_view).setOnLongClickListener {
                onItemLongClick?.invoke(item, viewHolder.layoutPosition)
                selectBorder.setVisibleOrGone(true)
                DelayUtils.delay(80L)
                title.setTextColor(ResourceLoader.getColor(R.color.media_ui_cl_F43579))
                true
            }
            viewHolder.getView<View>(R.id.media_ui_frame_root_view).setOnTouchListener { _, event ->
                if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) {
                    onItemTouchUp?.invoke(item, viewHolder.layoutPosition)
                    selectBorder.setVisibleOrGone(false)
                    title.setTextColor(ResourceLoader.getColor(R.color.media_ui_cl_999999))
                }
                // Returning false leaves the event unconsumed, so the long-click listener above
                // still receives the press.
                false
            }
        } else {
            selectBorder.setVisibleOrGone(item.selected)
            title.setTextColor(ResourceLoader.getColor(if (item.selected) R.color.media_ui_cl_F43579 else R.color.media_ui_cl_999999))
        }
        title.text = item.name

        // 封面
        MediaConfig.imageLoader?.loadSimple(viewHolder.getView(R.id.media_ui_frame_item), item.thumbnailUrl)

        val download = viewHolder.getView<View>(R.id.media_ui_frame_download)
        val progress = viewHolder.getView<ProgressBar>(R.id.media_ui_frame_progress)
        val refresh = viewHolder.getView<ImageView>(R.id.media_ui_frame_refresh)

        // 下载视图切换
        download.setVisibleOrGone(item.state == Frame.STATE_NONE)
        progress.setVisibleOrGone(item.state == Frame.STATE_DOWNLOADING)
        refresh.setVisibleOrGone(item.state == Frame.STATE_DOWNLOAD_FAILURE)

        // 下载事件
        download.bindClick {
            // The state is set before the callback and the redraw, so the rebound row shows the
            // progress bar at once.
            item.state = Frame.STATE_DOWNLOADING

            // 出现下载进度
            onItemClick?.invoke(item, viewHolder.layoutPosition)

            // This rebinds every row, not only the tapped one.
            notifyDataSetChanged()
        }
        refresh.bindClick {
            item.state = Frame.STATE_DOWNLOADING

            // 出现下载进度
            onItemClick?.invoke(item, viewHolder.layoutPosition)

            notifyDataSetChanged()
        }
    }

    /**
     * 进行选择切换操作
     */
    fun toggleSelect(item: Frame) {
        // The old flag is read before clearSelection resets every item. A selected item therefore
        // ends up unselected, and an unselected one becomes the only selected item.
        val isSelected = item.selected
        clearSelection()
        item.selected = !isSelected
        notifyDataSetChanged()
    }
}
