/*
 * A FrameLayout that plays a video and lets the user pick a trim range on a draggable strip of
 * frame thumbnails, keeping playback inside that range. The init block inflates the layout, binds
 * the player, container, strip, tool panel and duration label, then wires player and strip
 * callbacks. When the player is prepared, the duration goes to the strip and playback seeks to the
 * trim start. Each progress tick then moves the strip's marker and ends or restarts playback once
 * the chosen end is passed. Moving a handle reseeks to the start. seekTo stores a play-or-pause
 * flag that the onSeekComplete handler reads.
 */
package com.syralia.media.core.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.RectF
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.view.doOnPreDraw
import androidx.core.view.updateLayoutParams
import com.syralia.ext.bindClick
import com.syralia.ext.isNotNullOrBlank
import com.syralia.ext.isVisible
import com.syralia.ext.setScale
import com.syralia.ext.setVisibleOrGone
import com.syralia.ext.toAdaptedIntCompact
import com.syralia.media.core.MediaConfig
import com.syralia.media.core.R
import com.syralia.media.core.bean.VideoInfo
import com.syralia.media.core.manager.VideoEditorManager
import com.syralia.media.core.widget.video.DKPlayerRenderView
import com.syralia.media.core.widget.video.DKPlayerRenderViewFactory
import com.syralia.media.core.widget.video.VideoPlayerView
import com.syralia.utils.ResourceLoader
import com.syralia.utils.ScreenUtil
import jp.co.cyberagent.android.gpuimage.filter.q2_2
import xyz.doikki.videoplayer.render.IRenderView

class CutVideoView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

  /**
   * Resolved lazily on first use, which is after init has inflated the layout containing it.
   */
  private val decoratorView by lazy {
    findViewById<StickerView>(R.id.video_editor_decorator)
  }

  private val pauseView by lazy {
    findViewById<ImageView>(R.id.media_ui_pause)
  }

  /**
   * initThumbView replaces this with a handler that plays or pauses according to seekPlay, so
   * assigning it afterwards discards that behaviour.
   */
  var onSeekComplete: (() -> Unit)? = null
  /**
   * Called from each progress tick with the current position, only when that position is
   * non-negative.
   */
  var onProgress: ((Int) -> Unit)? = null

  /**
   * 监听视频完成播放
   */
  var onCompletion: (() -> Unit)? = null

  var onPrepared: (() -> Unit)? = null

  var onError: (() -> Unit)? = null

  /**
   * 视频标签
   */
  private val shootTipView: TextView

  /**
   * 视频播放器
   */
  private val videoPlayer: VideoPlayerView

  /**
   * 视频容器
   */
  val videoContainer: FrameLayout

  /**
   * 拖拽选择器
   */
  private val thumbView: CutVideoThumbView

  /**
   * 工具布局
   */
  private val toolContainer: View

  /**
   * 裁剪的开始时间
   */
  val startTime: Long get() = thumbView.startTime

  /**
   * 裁剪的结束时间
   */
  val endTime: Long get() = thumbView.endTime

  /**
   * 裁剪的开始秒数
   */
  val startSecondTime: Long get() = thumbView.startSecondTime

  /**
   * 裁剪的结束秒数
   */
  val endSecondTime: Long get() = thumbView.endSecondTime


  /**
   * 设置暂停图标
   */
  fun setPauseImageResource(resDrawable: Int) {
    pauseView.setImageResource(resDrawable)
  }

  fun getPauseIconView() = pauseView

  /**
   * Starts at the adapted 112 value and is overwritten with the panel's measured height just
   * before the first draw.
   */
  var toolContainerHeight: Int = 112.toAdaptedIntCompact()
    private set

  /**
   * 没有设置过滤器时的默认滤镜
   */
  private val defaultFilter: q2_2? = q2_2()

  /**
   * 设置滤镜增强类
   */
  var filter: q2_2? = null
    set(value) {
      // Applies the change to the current render view, if it is a DKPlayerRenderView; views
      // attached later pick up the filter in onAddDisplay.
      field = value
      (videoPlayer.renderView as? DKPlayerRenderView)?.filter = field ?: defaultFilter
    }

  /**
   * 播放器宽度
   */
  var playerWidth: Int = ScreenUtil.width
    private set

  /**
   * 播放器高度
   */
  var playerHeight: Int = ScreenUtil.width
    private set

  /**
   * 时长
   */
  var videoLength: Long = 0
    private set

  var path: String? = ""

  var videoViewX: Float = 0f
    private set

  var videoViewY: Float = 0f
    private set

  var uri: Uri? = null

  var isLooping: Boolean = true

  /**
   * Written by seekTo and read by the onSeekComplete handler to decide between play and pause once
   * a seek ends.
   */
  private var seekPlay: Boolean = true

  init {
    LayoutInflater.from(context).inflate(R.layout.media_core_view_cut_video, this, true)
    videoPlayer = findViewById(R.id.media_ui_video)
    videoContainer = findViewById(R.id.media_ui_video_container)
    thumbView = findViewById(R.id.media_ui_video_thumb)
    toolContainer = findViewById(R.id.media_ui_tool_container)
    shootTipView = findViewById(R.id.media_ui_video_shoot_tip)

    initVideoPlayer()
    initThumbView()

    // The tool panel has no height until it is laid out, so its real height is captured just
    // before the first draw.
    doOnPreDraw {
      toolContainerHeight = toolContainer.height
    }

    findViewById<View>(R.id.media_ui_video_click).bindClick {
      onClickVideo?.invoke()
    }
  }

  private fun play() {
    videoPlayer.startPlayback()
    updatePauseIcon()
  }

  var onClickVideo: (() -> Unit)? = null

  /**
   * Pauses first, then, when looping, refreshPlayback seeks back to the trim start, and that seek
   * resumes playback.
   */
  private fun handleCompletion() {
    pause()
    if (isLooping) {
      refreshPlayback()
    }
  }

  private val renderView: DKPlayerRenderView? get() = videoPlayer.renderView as? DKPlayerRenderView

  /**
   * Example: with endTime 5000, a tick at 5020 gives 5000 in 1..5020, which triggers completion.
   * An endTime of 0 never falls in 1..progress, so an unset end never stops playback.
   */
  private fun onProgressTick() {
    val progress = getCurrentPosition().toInt()
    if (progress < 0) {
      return
    }
    onProgress?.invoke(progress)
    thumbView.setSeekProgress(progress)

    if (thumbView.endTime in 1..progress) {
      handleCompletion()
      onCompletion?.invoke()
    }
  }

  @SuppressLint("SetTextI18n")
  private fun updateDurationText() {
    // Example: start 2000 and end 7500 give 5.5, shown as "5.5 s". With tipText set, the
    // setScale(1) form of that number is inserted into the format string instead.
    val duration = (thumbView.endTime - thumbView.startTime) / 1000F
    val text = if (tipText?.isNotNullOrBlank() == true) {
      String.format(tipText!!, duration.toString().setScale(1))
    } else {
      "$duration s"
    }
    shootTipView.text = text
  }

  private fun updatePauseIcon() {
    pauseView?.setVisibleOrGone(!videoPlayer.isPlaying())
  }

  private fun initThumbView() {
    thumbView.setMinSecond(MediaConfig.tickIntervalMs)
    // While a handle is still moving, playback reseeks to the trim start so the preview follows
    // the handle. When the selection completes, only the duration label is refreshed.
    thumbView.setOnSelectCutTime { _, _, _, isComplete ->
      if (isComplete) {
        updateDurationText()
      } else {
        refreshPlayback()
      }
    }
    thumbView.setOnStopScroll {
      refreshPlayback()
    }
    onSeekComplete = {
      if (seekPlay) play() else pause()
    }
  }

  private fun initVideoPlayer() {

    videoPlayer.completionDuration = 10
    videoPlayer.setRenderViewFactory(DKPlayerRenderViewFactory())

    videoPlayer.onError = {
      onError?.invoke()
    }
    videoPlayer.onCompletion = {
      handleCompletion()
      onCompletion?.invoke()
    }

    // The strip receives the length first; then playback jumps to the trim start, the label is
    // refreshed, listeners are told, and the pause icon is synced.
    videoPlayer.onPrepared = {
      this.videoLength = getDuration().toLong()
      thumbView.setVideoLength(getDuration())
      refreshPlayback()
      updateDurationText()
      onPrepared?.invoke()
      updatePauseIcon()
    }
    videoPlayer.onProgress = {
      onProgressTick()
    }
    // Records the rendered size and offsets reported by the player and resizes the video container
    // to that size.
    videoPlayer.onSize = { width, height, scaleX, scaleY ->
      this.playerWidth = width
      this.playerHeight = height
      this.videoViewX = scaleX
      this.videoViewY = scaleY
      videoContainer.updateLayoutParams {
        this.width = width
        this.height = height
      }
    }
    // Every newly attached render view gets the current filter, or the default one, plus a
    // VideoInfo built from path when path is non-null.
    videoPlayer.onAddDisplay = { it: IRenderView? ->
      (it as DKPlayerRenderView).let { view ->
        view.filter = this.filter ?: defaultFilter
        path?.let {
          view.videoInfo = VideoInfo(it)
        }
      }
    }
  }

  fun pause() {
    videoPlayer.pausePlayback()
    updatePauseIcon()
  }

  fun suspendRender() {
    renderView?.enableCapture()
  }

  /**
   * With isSeek true, it seeks to the trim start through seekTo's default seekPlay of true, so
   * playback resumes there. With false, it plays from the current position.
   */
  fun refreshPlayback(isSeek: Boolean = true) {
    updateDurationText()
    if (isSeek) {
      seekToStartTime()
    } else if (isSeek.not()) {
      play()
    }
  }

  fun resumeRender() {
    renderView?.disableCapture()
  }

  /**
   * A seekPlay of false pauses before seeking. The flag is stored so the onSeekComplete handler
   * leaves playback paused.
   */
  fun seekTo(seek: Long, seekPlay: Boolean = true) {
    this.seekPlay = seekPlay
    if (seekPlay.not()) {
      pause()
    }
    videoPlayer.seekTo(seek, seekPlay)
    updatePauseIcon()
  }

  private fun seekToStartTime() {
    seekTo(thumbView.startTime)
  }

  fun stopPlayer() {
    videoPlayer.release()
  }

  fun startPlayer() {
    play()
  }

  /**
   * 将工具布局移到指定父布局的底部
   */
  fun attachToolContainer(parentView: RelativeLayout) {
    // Moves the panel out of this view into parentView, full width and pinned to the bottom, so it
    // must not already have another parent.
    removeView(toolContainer)
    parentView.addView(toolContainer, RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
      addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
    })
  }

  fun setVideoContainerGravity(gravity: Int, margin: Int) {
    videoContainer.updateLayoutParams<FrameLayout.LayoutParams> {
      this.gravity = gravity
      this.topMargin = margin
    }
  }

  /**
   * 视频当前时间
   */
  fun getCurrentPosition(): Long =
    videoPlayer.getCurrentPosition()

  /**
   * 开始时间线点位坐标
   */
  fun getStartInterval() =
    thumbView.startInterval

  fun setStartInterval(interval: RectF) {
    thumbView.setLeftInterval(interval)
  }

  /**
   * 结束时间线点位坐标
   */
  fun getEndInterval() =
    thumbView.endInterval

  fun setEndInterval(interval: RectF) {
    thumbView.setRightInterval(interval)
  }

  /**
   * 装饰的view
   */
  fun getDecoratorContainer(): StickerView = decoratorView


  /**
   * 提取封面
   */
  fun getVideoCover() {
    // Clears old frames first so thumbnails of a previous video do not mix in. The strip sizes its
    // items from the reported video width and adds each frame as its file path arrives.
    thumbView.clearData()

    VideoEditorManager.createVideoThumbnail(
      path,
      dstHeight = 55.toAdaptedIntCompact(),
      onVideoWidth = { videoWidth ->
        this@CutVideoView.thumbView.calItemWidth(videoWidth)
      },
      onSingleFrameBitmapUpdated = { _, framePath: String?, _ ->
        this@CutVideoView.thumbView.addFrame(framePath)
      }
    )

  }

  fun getDuration(): Int = videoPlayer.getDuration().toInt()

  fun isPlaying(): Boolean = videoPlayer.isPlaying()
  fun isToolContainerVisible() = toolContainer.isVisible

  fun setToolContainerVisible(isShow: Boolean) {
    toolContainer.setVisibleOrGone(isShow)
  }

  /**
   * Only the default filter is destroyed here; a filter assigned by the caller is left to the
   * caller.
   */
  fun release() {
    stopPlayer()
    defaultFilter?.destroy()
  }

  fun setBitmap(bm: Bitmap?) {
    videoPlayer.setBitmap(bm)
  }

  @DrawableRes
  private var thumbRes: Int = 0


  fun setThumb(@DrawableRes thumbImage: Int) {
    thumbRes = thumbImage
    thumbView.setHandler(thumbImage)
  }


  private var tipText: String? = null

  fun setTipText(@StringRes tipText: Int) {
    // Stored as a format string that updateDurationText fills with the selected duration.
    this.tipText = ResourceLoader.getString(tipText)
  }

  fun setVideoSource(uri: Uri?, path: String? = null) {
    // Falls back to the URI's path when no explicit path is given. A null uri still updates these
    // fields but leaves the player untouched.
    this.path = path ?: uri?.path
    this.uri = uri
    if (uri == null) {
      return
    }
    // Pauses and releases the old source before setting the new URI, resets the strip, forces
    // looping on, starts playback and begins extracting thumbnails.
    pause()
    videoPlayer.release()
    videoPlayer.setVideoURI(uri)
    thumbView.reset()
    isLooping = true
    videoPlayer.setLooping(true)
    play()
    getVideoCover()
  }

  fun setVolume(volume: Int) {
    videoPlayer.setVolume(volume)
  }
}
