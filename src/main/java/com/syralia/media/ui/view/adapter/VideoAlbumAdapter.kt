/*
 * Binds VideoAlbum items into VideoAlbumItemView rows and tracks one playing row by its layout
 * position. play records playingPosition, attaches the shared EffectPlayerView to that row and
 * starts its download. After that, stopPlaying, pausePlaying and resetPlaying reach the row
 * through playingView. Every row lookup goes through the RecyclerView's bound view holders, so a
 * row that has no bound holder yields null and the call does nothing.
 */
package com.syralia.media.ui.view.adapter

import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseViewHolder
import com.syralia.media.core.widget.effectPlayer.EffectPlayerView
import com.syralia.media.ui.R
import com.syralia.media.ui.bean.VideoAlbum
import com.syralia.media.ui.view.activity.BaseActivity
import com.syralia.media.ui.widget.VideoAlbumItemView
import com.syralia.utils.LogUtils

class VideoAlbumAdapter : BaseAdapter<VideoAlbum>(R.layout.media_ui_frag_item_video_album) {

    var onUse: ((VideoAlbum)->Unit)? = null
    /**
     * Set only by play and never cleared by releaseAt, so playingView keeps resolving the last
     * played position.
     */
    var playingPosition = RecyclerView.NO_POSITION

    val playingView: VideoAlbumItemView?
        get() = findItemView(playingPosition)

    override fun convert(viewHolder: BaseViewHolder, data: VideoAlbum?) {
        data ?: return
        viewHolder.itemView.apply {
            this as VideoAlbumItemView
            // The callback is copied on each bind, so a callback assigned later reaches only rows
            // bound after that.
            onUse = this@VideoAlbumAdapter.onUse
            setData(data)
        }
    }

    private fun findItemView(position: Int): VideoAlbumItemView? {
        // Returns null when the adapter has no RecyclerView or the position lies outside the data.
        if (recyclerView == null || position < 0 || position >= data.size) return null
        return (recyclerView.findViewHolderForLayoutPosition(position) as? BaseViewHolder)?.itemView as? VideoAlbumItemView
    }

    fun stopPlaying() {
        playingView?.pausePlayer()
    }

    private fun isValidPosition(position: Int): Boolean {
        return data.isNotEmpty() && position in data.indices
    }

    fun getItemAt(position: Int): VideoAlbum? {
        return if (isValidPosition(position)) data[position] else null
    }

    /**
     * Out-of-range neighbours give null through getItemAt; for example getPreviousItem(0) asks for
     * index -1.
     */
    fun getNextItem(position: Int): VideoAlbum? {
        return getItemAt(position + 1)
    }

    fun getPreviousItem(position: Int): VideoAlbum? {
        return getItemAt(position - 1)
    }

    fun play(owner: BaseActivity, position: Int, svgView: EffectPlayerView, onStarted: () -> Unit) {
        if (!isValidPosition(position)) {
            LogUtils.logInfo("svga 播放 position非法 : ${position}")
            return
        }
        // The effect view is stopped before it is attached to the new row, so an animation from
        // the previous row does not keep running there.
        svgView.stop()
        this.playingPosition = position
        findItemView(position)?.attachEffectView(svgView)
        val item = data[position]
        findItemView(position)?.startDownload(owner, item)
        LogUtils.logInfo("svga 播放 ${item.name}")
        onStarted()
    }

    fun pausePlaying() {
        playingView?.resetPlayState()
    }

    fun releaseAt(position: Int) {
        if (!isValidPosition(position)) {
            LogUtils.logInfo("svga 释放 position非法: ${position}")
            return
        }
        findItemView(position)?.resetView(data[position])
    }

    fun resetPlaying() {
        playingView?.resumeIfPaused()
    }
}
