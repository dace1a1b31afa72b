/*
 * Shows one video album as a list item with its cover, title, download progress and a use button,
 * and hosts a player view that is moved in from elsewhere. Download success, failure and progress
 * arrive as LiveEventBus events and are applied only when the event carries the same album
 * instance that was last passed to setData. On success the album's videoPath is loaded into the
 * attached player, but playback only begins when startPlayback is called with a matching source.
 * Clicks on the item toggle pause and resume while playing. Observers follow the activity
 * lifecycle when the context is a BaseActivity; otherwise they are registered on attach and
 * removed on detach.
 */
package com.syralia.media.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.lifecycle.Observer
import com.jeremyliao.liveeventbus.LiveEventBus
import com.syralia.ext.bindClick
import com.syralia.ext.isNullOrBlank
import com.syralia.ext.makeVisible
import com.syralia.ext.setVisibleOrGone
import com.syralia.media.core.MediaConfig
import com.syralia.media.core.widget.MarqueeTextView
import com.syralia.media.core.widget.effectPlayer.EffectPlayerView
import com.syralia.media.ui.R
import com.syralia.media.ui.bean.VideoAlbum
import com.syralia.media.ui.manager.VideoAlbumManager
import com.syralia.media.ui.view.activity.BaseActivity
import com.syralia.utils.LogUtils

class VideoAlbumItemView @JvmOverloads constructor(
        context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    /**
     * Each lookup is lazy and cached, so it must first run after the inflate in init, and the
     * inflated layout must contain the id.
     */
    private val cover by lazy {  findViewById<ImageView>(R.id.media_ui_video_album_cover) }
    private val loadingView by lazy {  findViewById<ProgressBar>(R.id.media_ui_video_album_loading) }
    private val tvTitle by lazy {  findViewById<MarqueeTextView>(R.id.media_ui_video_album_title) }
    private val playStateView by lazy {  findViewById<ImageView>(R.id.media_ui_video_album_play_state) }
    private val tvUse by lazy {  findViewById<TextView>(R.id.media_ui_video_album_use) }
    private val downloadProgress by lazy { findViewById<SeekBar>(R.id.media_ui_video_album_progress) }
    private val container by lazy {  findViewById<RelativeLayout>(R.id.media_ui_video_album_container) }
    /**
     * Events are matched against this by reference (===), so an equal but different VideoAlbum
     * instance is ignored.
     */
    private var album: VideoAlbum? = null
    /**
     * Stays null until attachEffectView is called, and until then pause, resume and load do
     * nothing.
     */
    private var effectView: EffectPlayerView? = null

    private var loading = false
    /**
     * Gates the click toggle; it becomes true only when startPlayback accepts its source, and
     * resetView clears it.
     */
    private var playing = false

    /**
     * 0 -- 播放
     * 1 -- 暂停
     */
    private var playState = 0

    /**
     * Called with the bound album when tvUse is clicked; nothing happens while album is null.
     */
    var onUse: ((VideoAlbum) -> Unit)? = null

    /**
     * Keyed by event name and filled only when the context is not a BaseActivity; otherwise it
     * stays empty.
     */
    private val foreverObservers = mutableMapOf<String, Observer<VideoAlbum>>()

    init {
        LayoutInflater.from(this.context).inflate(R.layout.media_ui_view_video_album_item, this, true)
        tvUse.bindClick {
            album?.let {
                onUse?.invoke(it)
            }
        }

        // Paused is 1 and playing is 0: from 0 the click pauses and stores 1, and from 1 it
        // resumes and stores 0. The pause icon is shown only in state 1.
        bindClick {
            if (playing.not()) return@bindClick
            val state = if (playState == 0) 1 else 0
            if (state == 1) pausePlayer() else resumePlayer()
            playState = state
            playStateView.setVisibleOrGone(playState == 1)
        }
        (context as? BaseActivity)?.let { activity ->
            LiveEventBus.get("media_ui_download_video_album_success", VideoAlbum::class.java).observe(activity, Observer { item ->
                if(item === album) {
                    LogUtils.logInfo("svga 下载成功准备播放svga$${album?.name} == ${album?.videoPath}")
                    // Marks the download complete and loads the file; the animation itself waits
                    // for startPlayback.
                    downloadProgress?.progress = 100
                    preparePlayer()
                }
            })
            LiveEventBus.get("media_ui_download_video_album_failure", VideoAlbum::class.java).observe(activity, Observer { item ->
                if(item === album) {
                    // A failed download brings the spinner back instead of clearing it.
                    loadingView.makeVisible()
                }
            })
            // 视频相册下载进度
            LiveEventBus.get("media_ui_download_video_album_progress", VideoAlbum::class.java).observe(activity, Observer { item ->
                if(item === album) {
                    // The bar hides itself once progress reaches 100.
                    downloadProgress.progress = item.progress
                    downloadProgress.setVisibleOrGone(item.progress < 100)
                }
            })
        } ?: run {
            // Without an activity lifecycle these observers are registered with observeForever
            // while the view is attached, and removed when it is detached.
            foreverObservers["media_ui_download_video_album_success"] = Observer<VideoAlbum> { item ->
                if(item === album) {
                    LogUtils.logInfo("svga 下载成功准备播放svga$${album?.name} == ${album?.videoPath}")
                    downloadProgress?.progress = 100
                    preparePlayer()
                }
            }
            foreverObservers["media_ui_download_video_album_failure"] = Observer<VideoAlbum> { item ->
                if(item === album) {
                   loadingView.makeVisible()
                }
            }
            // 视频相册下载进度
            foreverObservers["media_ui_download_video_album_progress"] = Observer<VideoAlbum> { item ->
                if(item === album) {
                    downloadProgress.progress = item.progress
                    downloadProgress.setVisibleOrGone(item.progress < 100)
                }
            }
        }
    }

    /** 路径是否匹配 */
    private fun pathIsMatch(resourcePath: String?, uri: String?): Boolean {
        // A null or blank path never matches, even against a blank uri; otherwise the check
        // ignores case, so "A.MP4" matches "a.mp4".
        if (resourcePath.isNullOrBlank()) return false
        return resourcePath.equals(uri, true)
    }

    private fun isCurrentSource(url: String?): Boolean {
        return pathIsMatch(album?.videoPath, url)
    }


    fun pausePlayer() {
        effectView?.pause()
    }

    private fun resumePlayer() {
        effectView?.resume()
    }

    private fun preparePlayer() {
        effectView?.load(album?.videoPath)
    }

    // view 播放
    fun startPlayback(svgView: EffectPlayerView, prepareSource: String?) {
        // Calls for another item's source are dropped, so only the item whose videoPath was loaded
        // reacts.
        if (!isCurrentSource(prepareSource)) {
            LogUtils.logInfo("svga 准备播放$prepareSource == ${this.album?.videoPath}")
            return
        }

        playing = true
        // The player's image count is stored on the album, and the use button is enabled only when
        // it is above 0.
        val imageCont = svgView.imageDataCount
        album?.imageCount = imageCont
        tvUse?.isEnabled = imageCont > 0
        cover.setVisibleOrGone(false)
        loadingView.setVisibleOrGone(false)
        resetPlayState()
        playStateView?.setVisibleOrGone(false)
        downloadProgress.setVisibleOrGone(false)
        // Posted so the sizing runs on a later pass of the UI thread rather than during this call.
        svgView.post { syncSize(svgView) }
        svgView.start()
        LogUtils.logWarning("svga 播放svga 成功$${album?.name} == ${album?.videoPath}")
    }

    /** 修正尺寸 */
    private fun syncSize(svgView: EffectPlayerView) {
        val realH = svgView.width * svgView.height / svgView.width
        svgView.setSize(svgView.width,  realH)
    }

    /**
     * Passing null clears album but leaves the previous content on screen.
     */
    fun setData(item: VideoAlbum?) {
        album = item
        if (item == null) return
        loadingView.setVisibleOrGone(item.progress < 100)
        cover.setVisibleOrGone(true)
        MediaConfig.imageLoader?.loadSimple(cover, item.coverUrl)
        tvUse?.isEnabled = item.imageCount > 0
        tvTitle.text = item.name
        playStateView.setVisibleOrGone(false)
        // A cached source is treated as fully downloaded, which hides the progress bar below.
        if (VideoAlbumManager.isCached(item.sourceUrl)) {
            item.progress = 100
        }
        downloadProgress.progress = item.progress
        downloadProgress.setVisibleOrGone(item.progress < 100)
    }

    fun onRecycle() {
    }

    /**
     * Uses the argument rather than the bound album; with null, progress counts as 0, so the
     * spinner and bar show and use is disabled.
     */
    fun resetView(videoAlbum: VideoAlbum?) {
        playing = false
        loading = false
        resetPlayState()
        cover.makeVisible()
        tvUse?.isEnabled = (videoAlbum?.imageCount ?: 0) > 0
        loadingView.setVisibleOrGone((videoAlbum?.progress?:0) < 100)
        downloadProgress.setVisibleOrGone((videoAlbum?.progress?:0) < 100)
    }

    fun resetPlayState() {
        playState = 0
        playStateView.setVisibleOrGone(playState == 1)
    }

    /**
     * Resumes only when the user has not paused; in state 1 the player stays paused.
     */
    fun resumeIfPaused() {
        if(playState == 1) return
        resumePlayer()
    }

    /**
     * setData runs first so album is bound before any download event for this item can match.
     */
    fun startDownload(owner: BaseActivity, item: VideoAlbum?) {
        setData(item)
        loadingView.setVisibleOrGone(true)
        cover.makeVisible()
        loading = true
        VideoAlbumManager.downloadReplacing(owner, item)
    }


    /**
     * The view is first detached from any old parent because a view can have only one parent.
     * Index 1 requires container to already hold at least one child.
     */
    fun attachEffectView(svgView: EffectPlayerView) {
        this.effectView = svgView
        (svgView.parent as? ViewGroup)?.removeView(svgView)
        container.addView(svgView, 1)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // With an activity context the map is empty, so nothing is registered here.
        foreverObservers.forEach { (key, observer) -> LiveEventBus.get(key, VideoAlbum::class.java).observeForever(observer) }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        foreverObservers.forEach { (key, observer) -> LiveEventBus.get(key, VideoAlbum::class.java).removeObserver(observer) }
    }

}
