/*
 * Embeds an ExoPlayer2-backed video view and exposes playback events as optional callbacks. A
 * player factory builds each ExoPlayer2 and stores it in player, so startPlayer and stopPlayer
 * work only after one exists. setUrl turns the URL and headers into a MediaSource, which
 * prepareDataSource later passes to the player. A self-reposting runnable reports the playback
 * position to onProgress while progress tracking is on.
 */
package com.syralia.media.core.widget.video

import android.content.Context
import android.util.AttributeSet

import com.google.android.exoplayer2.source.MediaSource

import xyz.doikki.videoplayer.exo.ExoMediaSourceHelper
import xyz.doikki.videoplayer.player.PlayerFactory
import xyz.doikki.videoplayer.player.BaseVideoView
import xyz.doikki.videoplayer.render.IRenderView

class VideoPlayerCore @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseVideoView<ExoPlayer2>(context, attrs, defStyleAttr) {

    private var mediaSource: MediaSource? = null
    private var sourceHelper: ExoMediaSourceHelper? = null
    private var player: ExoPlayer2? = null
    private val controller = VideoController(context)
    var onError: (() -> Unit)? = null
    var onProgress: ((Long) -> Unit)? = null
    var onPrepared: (() -> Unit)? = null
    var onCompletion: (() -> Unit)? = null
    var onLoading: ((Boolean, Boolean) -> Unit)? = null
    var onAddDisplay: ((IRenderView) -> Unit)? = null
    /**
     * Starts true, so no position reports are sent until resumeProgress is called; progressDelay
     * is in milliseconds because it feeds postDelayed.
     */
    var stopProgress = true
    var progressDelay = 10L

    init {
        onSetup()
    }

    override fun addDisplay() {
        super.addDisplay()
        onAddDisplay?.invoke(mRenderView)
    }

    fun isMediaPlaying() = mMediaPlayer?.isPlaying ?: false

    fun isStopProgress(): Boolean {
        return stopProgress
    }

    fun startPlayer() {
        player?.start()
    }

    fun resumeProgress() {
        // Removes any pending task first, so calling this twice does not start two loops that
        // report at double the rate.
        pauseProgress()
        stopProgress = false
        post(progressTask)
    }

    fun getCurrentProgress(): Long {
        return currentPosition
    }

    fun stopPlayer() {
        player?.stop()
    }

    fun pauseProgress() {
        stopProgress = true
        removeCallbacks(progressTask)
    }

    private val progressTask = object : Runnable {
        override fun run() {
            // With onProgress null the task neither reports nor reposts, so the loop ends. With a
            // delay of 10 the callback fires about 100 times a second.
            onProgress?.let {
                it(currentPosition)
                if (!isStopProgress()) {
                    this@VideoPlayerCore.postDelayed(this, progressDelay)
                }
            }
        }
    }

    override fun onCompletion() {
        onCompletion?.invoke()
        // The completion callback runs before the progress is saved and the state changes.
        mProgressManager?.saveProgress(mUrl, mCurrentPosition)
        mPlayerContainer.keepScreenOn = false
        setPlayState(STATE_PLAYBACK_COMPLETED)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops the loop so posted tasks do not keep firing after the view leaves the window.
        pauseProgress()
    }

    private fun onSetup() {
        setVideoController(controller)
        // Reports whether the player is loading and whether playback is active
        controller.onPlayStateChanged = { value ->
            val state = when (value) {
                // The second onLoading argument is true for prepared or playing, and for buffered
                // only when isPlaying holds.
                STATE_PREPARED, STATE_PLAYING -> true
                STATE_BUFFERED -> isPlaying
                else -> false
            }

            when (value) {
                STATE_ERROR, STATE_IDLE, STATE_PREPARED, STATE_PLAYING, STATE_PAUSED,
                STATE_PLAYBACK_COMPLETED, STATE_BUFFERED -> {
                    onLoading?.invoke(false, state)
                }
                // Only these two states report loading as true; any state not listed here triggers
                // no call.
                STATE_PREPARING, STATE_BUFFERING -> {
                    onLoading?.invoke(true, state)
                }
            }
        }
        setPlayerFactory(object : PlayerFactory<ExoPlayer2>() {
            override fun createPlayer(context: Context): ExoPlayer2 {
                player = ExoPlayer2(context)
                return player!!
            }
        })
        sourceHelper = ExoMediaSourceHelper.getInstance(context)
    }

    override fun onError() {
        super.onError()
        onError?.invoke()
    }

    override fun onPrepared() {
        super.onPrepared()
        onPrepared?.invoke()
    }

    override fun prepareDataSource(): Boolean {
        val source = mediaSource
        return if (source != null) {
            mMediaPlayer.setMediaSource(source)
            true
        } else {
            // False when setUrl has produced no source, for example when sourceHelper is null.
            false
        }
    }

    override fun setUrl(url: String?, headers: MutableMap<String, String>?) {
        super.setUrl(url, headers)
        // The source is built after super.setUrl, and its last argument is passed as false.
        mediaSource = sourceHelper?.getMediaSource(url, headers, false)
    }

}
