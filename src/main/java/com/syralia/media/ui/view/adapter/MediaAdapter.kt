/*
 * Lists Media rows, each with a cover, a play state, a title and a duration, plus cut and use
 * actions for the row being played or loaded. The state field on each Media drives how its row
 * looks. togglePlay and the reset methods change state on the data and then redraw the whole list,
 * and convert reads it back. currentMedia remembers the last row passed to togglePlay, so
 * resetCurrent can return that row to idle. Clicks on cut and use go to the listeners, which may
 * be left null.
 */
package com.syralia.media.ui.view.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.syralia.ext.bindClick
import com.syralia.ext.isNullOrBlank
import com.syralia.ext.setVisibleOrGone
import com.syralia.ext.setVisibleOrInvisible
import com.syralia.media.core.MediaConfig
import com.syralia.media.core.bean.Media
import com.syralia.media.ui.R
import com.syralia.utils.ResourceLoader
import com.syralia.utils.TimeUtils

class MediaAdapter : BaseQuickAdapter<Media, BaseViewHolder>(R.layout.media_ui_frag_item_media) {

    // 封面模式：0 使用 albumPath，1 使用 iconUrl，其他使用默认封面
    var coverMode = 0

    var currentMedia: Media? = null

    var useListener: ((media: Media) -> Unit)? = null

    var cutListener: ((media: Media) -> Unit)? = null

    /**
     * Resolved once, when the adapter is built, and shown for any row whose title is null or
     * blank.
     */
    private val unknownTitle = ResourceLoader.getString(R.string.media_ui_unknow)

    // 状态：0 空闲，1 播放中，2 加载中
    fun resetStates() {
        if (data.isEmpty()) {
            return
        }

        for (media in data) {
            media.state = 0
        }
        notifyDataSetChanged()
    }

    fun resetCurrent() {
        currentMedia?.state = 0
        notifyDataSetChanged()
    }

    override fun convert(viewHolder: BaseViewHolder, item: Media?) {
        item ?: return

        // 封面
        val coverView = viewHolder.getView<ImageView>(R.id.media_ui_media_cover)
        // In mode 0 or 1, a null path passes the default cover's drawable id instead. When
        // imageLoader is null, nothing is loaded.
        when (coverMode) {
            1 -> {
                MediaConfig.imageLoader?.loadSimple(coverView, item.coverUrl ?: R.drawable.media_ui_media_ic_default_cover)
            }
            0 -> {
                MediaConfig.imageLoader?.loadSimple(coverView, item.albumCoverPath ?: R.drawable.media_ui_media_ic_default_cover)
            }
            else -> {
                MediaConfig.imageLoader?.loadSimple(coverView, R.drawable.media_ui_media_ic_default_cover)
            }
        }

        // 播放状态图标
        val loading = item.state == 2
        // Loading shows the spinner and hides the state icon. Making it invisible rather than gone
        // keeps the space both views occupy.
        viewHolder.getView<View>(R.id.media_ui_media_state_progress).setVisibleOrInvisible(loading)

        val stateView = viewHolder.getView<ImageView>(R.id.media_ui_media_state)
        stateView.setVisibleOrInvisible(!loading)
        // State 1 shows the stop icon. States 0, 2 and any other value show the play icon.
        stateView.setImageResource(if (item.state == 1) R.drawable.media_ui_media_ic_stop else R.drawable.media_ui_media_ic_play)

        // 标题
        val titleView = viewHolder.getView<TextView>(R.id.media_ui_media_title)
        titleView.text = if (item.title.isNullOrBlank()) unknownTitle else item.title

        // 时长
        val durationView = viewHolder.getView<TextView>(R.id.media_ui_media_duration)
        durationView.text = TimeUtils.formatElapsed(item.duration)

        // 裁切
        val useCutMenu = item.state == 1 || item.state == 2
        val cutView = viewHolder.getView<ImageView>(R.id.media_ui_media_cut)
        cutView.setVisibleOrGone(useCutMenu)
        // The lambda captures the item of this bind, so the click reports the row that is
        // currently shown.
        cutView.bindClick { cutListener?.invoke(item) }

        viewHolder.getView<View>(R.id.media_ui_media_line).setVisibleOrGone(!useCutMenu)
        viewHolder.getView<View>(R.id.media_ui_media_use_line).setVisibleOrGone(useCutMenu)

        // 使用
        val useView = viewHolder.getView<TextView>(R.id.media_ui_media_use)
        useView.setVisibleOrGone(useCutMenu)
        useView.bindClick { useListener?.invoke(item) }
    }

    fun togglePlay(item: Media) {
        currentMedia = item
        // The prior state is read before resetStates sets every row to 0. Idle becomes loading
        // (2), while playing or loading becomes idle, so a second tap on the same row stops it.
        // All other rows are left idle.
        val lastState = item.state
        resetStates()
        item.state = if (lastState == 0) 2 else 0
        notifyDataSetChanged()
    }
}
