/*
 * A FrameLayout that stacks a VideoPlayerCore filling the view with an ImageView overlay, where a
 * center-cropped bitmap can be shown above the video. The constructor routes the core's callbacks
 * to this view's own nullable listeners. Completion can be raised two ways: by a progress tick
 * entering the final completionDuration window, or by the core's own completion. A shared
 * completionFired flag keeps the two from both firing for one playthrough. Playback methods drive
 * the player and its progress ticking together and keep a local playing flag.
 */
package com.syralia.media.core.widget.video

import android.content.Context
import android.graphics.Bitmap
import android.graphics.RectF
import android.net.Uri
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import com.syralia.utils.BitmapUtils
import xyz.doikki.videoplayer.render.IRenderView
import xyz.doikki.videoplayer.render.RenderViewFactory

class VideoPlayerView : FrameLayout {
    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        // videoView is assigned here, before any callback can read it; completionFired and
        // completionDuration are already initialised when this body runs.
        videoView = VideoPlayerCore(context)
        videoView.setLooping(false)
        videoView.onError = {
            onError?.invoke()
        }
        videoView.onPrepared = {
            onPrepared?.invoke()
        }
        // Fires only if the end-window tick has not already fired, then clears the flag so the
        // next playthrough, such as after replay, can fire again.
        videoView.onCompletion = {
            if (!completionFired) fireCompletion()
            completionFired = false
        }
        videoView.onLoading = { show, type ->
            onLoading?.invoke(show, type)
        }
        videoView.onAddDisplay = {
            renderView = it
            if (it is DKPlayerRenderView) {
                // Records the video's size and resizes the overlay to it. onSize is posted so that
                // bitmapView.x and y are read later on the message queue, after the new layout
                // params were set.
                it.onSize = { w, h ->
                    videoWidth = w
                    videoHeight = h
                    setBitmapSize(w, h)
                    videoView.post { onSize?.invoke(w, h, bitmapView.x, bitmapView.y) }
                }
            }
            onAddDisplay?.invoke(it)
        }

        addView(
            videoView,
            FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
            ).also {
                it.gravity = Gravity.CENTER
            })
        // bitmapView is created here on first access through its lazy delegate.
        addView(
            bitmapView,
            FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
            ).also {
                it.gravity = Gravity.CENTER
            })
        bitmapView.scaleType = ImageView.ScaleType.CENTER_CROP
    }

    /**
     * Uses the video's reported pixel size directly, so the centered overlay matches the video's
     * dimensions rather than the frame's.
     */
    private fun setBitmapSize(w: Int, h: Int) {
        val layoutParams = bitmapView.layoutParams
        layoutParams.width = w
        layoutParams.height = h
        bitmapView.layoutParams = layoutParams
    }

    val videoView: VideoPlayerCore

    /**
     * Width of the end-of-video window that counts as completed, in the same unit as
     * getDuration(). No tick fires completion while the duration reads 0.
     */
    var completionDuration = 300

    private var completionFired = false

    private fun fireCompletion() {
        onCompletion?.invoke()
    }

    var onSize: ((Int, Int, Float, Float) -> Unit)? = null
    var onError: (() -> Unit)? = null
    var onLoading: ((Boolean, Boolean) -> Unit)? = null
    var onPrepared: (() -> Unit)? = null
    var onAddDisplay: ((IRenderView) -> Unit)? = null

    var videoWidth = 0
        private set

    var videoHeight = 0
        private set

    private var isPlaying = false

    /**
     * Reflects the last start, resume, replay or pause call made through this view, not the core's
     * state; completion does not clear it.
     */
    fun isPlaying(): Boolean {
        return isPlaying
    }

    var onProgress: ((Long) -> Unit)? = null
        set(value) {
            field = value
            // The end-window check runs only inside this wrapper, so while no onProgress listener
            // is set, only the core's onCompletion can raise completion.
            if (value == null) {
                videoView.onProgress = null
            } else {
                // Reads the onProgress property rather than the captured value, so a later
                // reassignment takes effect. Completion fires once on the first tick inside the
                // final window and is not repeated on real completion. Example:
                // duration 10000 and completionDuration 300 fire from 9700 on.
                videoView.onProgress = {
                    onProgress?.invoke(it)
                    // 进度进入结尾的 completionDuration 范围内即视为播放完成
                    val duration = getDuration()
                    if (duration > 0 && it >= duration - completionDuration) {
                        if (!completionFired) {
                            completionFired = true
                            fireCompletion()
                        }
                    } else {
                        // Leaving the window, for example after seeking back, re-arms completion
                        // so reaching the end again fires it again.
                        completionFired = false
                    }
                }
            }
        }

    var renderView: IRenderView? = null
        private set
    var onCompletion: (() -> Unit)? = null

    /**
     * 是否是多媒体播放
     * 即，声音资源是否会受到其他打断 （无论是系统级别还是播放其他视频引起的）
     * @param isMulti 默认 true ， 如果设置为false，可能被打断暂停播放
     */
    fun setMultiPlayback(isMulti: Boolean = true) {
        // 开启音频焦点占有 即为不接受多媒体同时播放的情况
        videoView.setEnableAudioFocus(!isMulti)
    }


    private val bitmapView by lazy {
        ImageView(context)
    }
    /**
     * Reused for every setBitmap call; left and top stay 0, while right and bottom are reset to
     * the overlay's current size.
     */
    private val bitmapRectF by lazy {
        RectF(0f, 0f, 0f, 0f)
    }


    /**
     * Stops progress ticks too, so no completion check runs while paused.
     */
    fun pausePlayback() {
        videoView.pause()
        videoView.pauseProgress()
        isPlaying = false
    }

    /**
     * Negative positions are ignored. The core is given the start position first, so the restart
     * begins from that point.
     */
    fun replayFrom(position: Long) {
        if (position < 0) return
        isPlaying = true
        videoView.skipPositionWhenPlay(position.toInt())
        /* 重新播放 */
        videoView.replay(false)
        videoView.resumeProgress()
    }

    fun resumePlayback() {
        videoView.resume()
        videoView.resumeProgress()
        isPlaying = true
    }

    /**
     * Rejects positions outside 0 to getDuration(). Before the duration is known it reads 0, so
     * seekTo(500) returns without seeking.
     */
    fun seekTo(position: Long, seekPlay: Boolean = true) {
        if (position < 0L) return
        if (position > getDuration()) return
        videoView.seekTo(position)
        if (seekPlay) {
            startPlayback()
        } else if (!seekPlay) {
            pausePlayback()
        }
    }

    fun startPlayback() {
        videoView.start()
        videoView.resumeProgress()
        isPlaying = true
    }

    /**
     * Pauses first so progress ticking stops before the core is released.
     */
    fun release() {
        pausePlayback()
        videoView.release()
        isPlaying = false
    }

    /**
     * The crop target is the overlay's laid-out size; before layout, width and height are 0.
     */
    fun setBitmap(bm: Bitmap?) {
        bitmapRectF.right = bitmapView.width.toFloat()
        bitmapRectF.bottom = bitmapView.height.toFloat()
        BitmapUtils.centerCrop(bm, bitmapRectF).let {
            bitmapView.setImageBitmap(null)
            bitmapView.setImageBitmap(it)
        }
    }

    fun setLooping(isLoopIng: Boolean) {
        videoView.setLooping(isLoopIng)
    }

    fun getCurrentPosition() = videoView.currentPosition

    fun setRenderViewFactory(renderViewFactory: RenderViewFactory) {
        videoView.setRenderViewFactory(renderViewFactory)
    }

    fun setSpeed(speed: Float) {
        videoView.speed = speed
    }

    /**
     * Only moves the core inside this frame; the default matches the CENTER gravity set in the
     * constructor.
     */
    fun setVideoGravity(gravity: Int = Gravity.CENTER) {
        val layoutParams = videoView.layoutParams as LayoutParams
        layoutParams.gravity = gravity
        videoView.layoutParams = layoutParams
    }

    /**
     * A null URI is reported through onError instead of reaching the core.
     */
    fun setVideoURI(uri: Uri?) {
        if (uri == null) {
            onError?.invoke()
            return
        }
        videoView.setUrl(uri.toString())
    }

    fun setVideoUrl(url: String?) {
        if (url == null) {
            onError?.invoke()
            return
        }
        videoView.setUrl(url)
    }

    /**
     * Maps 0 to 100 onto 0 to 1 for both channels, clamping outside values; 50 becomes 0.5, and
     * 150 becomes 1.
     */
    fun setVolume(volume: Int) {
        if (volume < 0) {
            videoView.setVolume(0F, 0F)
        } else if (volume > 100) {
            videoView.setVolume(1F, 1F)
        } else {
            videoView.setVolume(volume / 100F, volume / 100F)
        }
    }

    /**
     * Pauses first so progress ticking and the playing flag are stopped before the core stops.
     */
    fun stopPlayback() {
        pausePlayback()
        videoView.stopPlayer()
    }

    /**
     * Bounds both seekTo and the end-of-video completion window.
     */
    fun getDuration(): Long {
        return videoView.duration
    }
}
