/*
 * Bottom control bar for on-demand playback, showing current and total time, a seek bar, a thin
 * bottom progress bar, play and full-screen buttons. The player framework attaches a
 * ControlWrapper, then pushes play state, player state and progress in; user actions go back out
 * through that wrapper. While the user drags the seek bar, isTracking blocks incoming progress and
 * the wrapper's progress and fade-out timers pause, restarting after the seek. Each accepted
 * progress update is also forwarded to onProgress.
 */
package com.syralia.media.core.widget.video

import android.content.Context
import android.content.pm.ActivityInfo
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.SeekBar
import android.widget.TextView
import com.syralia.ext.bindClick
import com.syralia.media.core.R
import xyz.doikki.videoplayer.controller.ControlWrapper
import xyz.doikki.videoplayer.controller.IControlComponent
import xyz.doikki.videoplayer.player.VideoView
import xyz.doikki.videoplayer.util.PlayerUtils

/**
 * 点播控制器
 */
class VodControlView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr), IControlComponent, SeekBar.OnSeekBarChangeListener {


    /**
     * Set by attach; until then every call through it is skipped and fallback values such as 0 or
     * false are used.
     */
    private var controlWrapper: ControlWrapper? = null


    /**
     * These lazy lookups only resolve after init has inflated layoutId into this view, so no view
     * may be touched before inflation.
     */
    private val totalTime by lazy {
        findViewById<TextView>(R.id.total_time)
    }

    private val currTime by lazy {
        findViewById<TextView>(R.id.curr_time)
    }

    private val fullScreen by lazy {
        findViewById<ImageView>(R.id.fullscreen)
    }

    private val bottomContainer by lazy {
        findViewById<LinearLayout>(R.id.bottom_container)
    }

    private val videoProgress by lazy {
        findViewById<SeekBar>(R.id.seekBar)

    }

    private val bottomProgress by lazy {
        findViewById<ProgressBar>(R.id.bottom_progress)
    }

    private val playButton by lazy {
        findViewById<ImageView>(R.id.iv_play)
    }

    /**
     * True between start and stop of a seek-bar drag; setProgress returns early then so timer
     * updates don't move the thumb under the user's finger.
     */
    private var isTracking = false

    private var isShowing = true

    private val layoutId = R.layout.media_core_view_vod_control_view

    /**
     * 对ui变化的监听
     */
    var onProgress: ((position: Long, duration: Long) -> Unit)? = null

    init {
        LayoutInflater.from(context).inflate(layoutId, this, true)

        videoProgress.setOnSeekBarChangeListener(this)

        fullScreen.bindClick {
            toggleFullScreen()
        }

        playButton.bindClick {
            controlWrapper?.togglePlay()
        }

        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
            videoProgress.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        }
    }

    private fun toggleFullScreen() {
        val activity = PlayerUtils.scanForActivity(context)
        controlWrapper?.toggleFullScreen(activity)
    }

    override fun attach(controlWrapper: ControlWrapper) {
        this.controlWrapper = controlWrapper
    }

    override fun getView(): View {
        return this
    }

    override fun onVisibilityChanged(isVisible: Boolean, anim: Animation?) {
    }

    fun setShowing(isShow: Boolean) {
        isShowing = isShow
    }

    override fun onLockStateChanged(isLocked: Boolean) {
        // Routes lock changes to onVisibilityChanged, which does nothing here, so locking leaves
        // this bar unchanged.
        onVisibilityChanged(!isLocked, null)
    }

    /**
     * Idle and completed reset both bars to zero; playing selects the play button and starts the
     * wrapper's progress updates; buffering mirrors the wrapper's isPlaying, false when not
     * attached.
     */
    override fun onPlayStateChanged(playState: Int) {
        when (playState) {
            VideoView.STATE_IDLE, VideoView.STATE_PLAYBACK_COMPLETED -> {
                bottomProgress.progress = 0
                bottomProgress.secondaryProgress = 0
                videoProgress.progress = 0
                videoProgress.secondaryProgress = 0
            }
            VideoView.STATE_PLAYING -> {
                playButton.isSelected = true
                controlWrapper?.startProgress()
            }
            VideoView.STATE_PAUSED -> {
                playButton.isSelected = false
            }
            VideoView.STATE_BUFFERING, VideoView.STATE_BUFFERED -> {
                playButton.isSelected = controlWrapper?.isPlaying ?: false
            }
        }
    }

    override fun onPlayerStateChanged(playerState: Int) {
        when (playerState) {
            VideoView.PLAYER_NORMAL -> {
                fullScreen.isSelected = false
            }
            VideoView.PLAYER_FULL_SCREEN -> {
                fullScreen.isSelected = true
            }
        }
        val activity = PlayerUtils.scanForActivity(context)
        // A null wrapper makes the comparison true, so padding is still applied, with cutoutHeight
        // falling back to 0.
        if (activity != null && controlWrapper?.hasCutout() != false) {
            val orientation = activity.requestedOrientation
            val cutoutHeight = controlWrapper?.cutoutHeight ?: 0
            // Landscape pads the start side and reverse landscape the end side by the cutout
            // height; portrait clears padding; other orientations keep it.
            if (orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                bottomContainer.setPaddingRelative(cutoutHeight, 0, 0, 0)
                bottomProgress.setPaddingRelative(cutoutHeight, 0, 0, 0)
            } else if (orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                bottomContainer.setPaddingRelative(0, 0, 0, 0)
                bottomProgress.setPaddingRelative(0, 0, 0, 0)
            } else if (orientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
                bottomContainer.setPaddingRelative(0, 0, cutoutHeight, 0)
                bottomProgress.setPaddingRelative(0, 0, cutoutHeight, 0)
            }
        }
    }


    /**
     * Only user drags update the time preview; no seek happens until the drag ends. Example with
     * max 1000: duration 120000 ms and progress 250 give 120000 * 250 / 1000 = 30000 ms.
     */
    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        if (!fromUser) {
            return
        }
        val duration: Long = controlWrapper?.duration ?: 0
        val newPosition = duration * progress / videoProgress.max
        currTime.text = PlayerUtils.stringForTime(newPosition.toInt())
    }

    /**
     * Stops progress polling and auto-hide so the bar stays visible and the thumb isn't
     * overwritten during the drag.
     */
    override fun onStartTrackingTouch(seekBar: SeekBar) {
        isTracking = true
        controlWrapper?.stopProgress()
        controlWrapper?.stopFadeOut()
    }

    /**
     * Uses the same position formula as onProgressChanged, seeks, then clears isTracking before
     * restarting the timers.
     */
    override fun onStopTrackingTouch(seekBar: SeekBar) {
        val duration: Long = controlWrapper?.duration ?: 0
        val newPosition = duration * seekBar.progress / videoProgress.max
        controlWrapper?.seekTo(newPosition)
        isTracking = false
        controlWrapper?.startProgress()
        controlWrapper?.startFadeOut()
    }

    /**
     * Example with max 1000: position 30000 and duration 120000 give 0.25 * 1000 = 250 on both
     * bars. A duration of 0 or less disables the seek bar but still updates the time labels and
     * callback.
     */
    override fun setProgress(duration: Int, position: Int) {
        if (isTracking) {
            return
        }
        if (videoProgress != null) {
            if (duration > 0) {
                videoProgress.isEnabled = true
                val pos = (position * 1.0 / duration * videoProgress.max).toInt()
                videoProgress.progress = pos
                bottomProgress.progress = pos
            } else {
                videoProgress.isEnabled = false
            }
            val percent = controlWrapper?.bufferedPercentage ?: 0
            if (percent >= 95) { //解决缓冲进度不能100%问题
                videoProgress.secondaryProgress = videoProgress.max
                bottomProgress.secondaryProgress = bottomProgress.max
            } else {
                // Scales the buffered percentage by ten, so 40 percent gives a secondary progress
                // of 400.
                videoProgress.secondaryProgress = percent * 10
                bottomProgress.secondaryProgress = percent * 10
            }
        }
        // Labels are written even while duration is unknown, so 0 is shown as the total.
        totalTime.text = PlayerUtils.stringForTime(duration)
        currTime.text = PlayerUtils.stringForTime(position)

        //时间改变的回调
        onProgress?.invoke(position.toLong(), duration.toLong())
    }
}
