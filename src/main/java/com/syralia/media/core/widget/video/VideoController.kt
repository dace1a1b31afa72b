/*
 * Player controller that inflates its own layout and passes every play state to an optional
 * listener after GestureVideoController has handled it. It shows the loading ProgressBar only
 * while the player is preparing or buffering.
 */
package com.syralia.media.core.widget.video

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ProgressBar
import com.syralia.media.core.R
import xyz.doikki.videoplayer.controller.GestureVideoController
import xyz.doikki.videoplayer.player.VideoView

class VideoController @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : GestureVideoController(context, attrs, defStyleAttr) {

    private var playStateListener: ((state: Int) -> Unit)? = null

    /**
     * 播放状态监听
     */
    var onPlayStateChanged: ((state: Int) -> Unit)?
        get() = playStateListener
        set(value) {
            playStateListener = value
        }

    /**
     * The view is looked up on first use, so it must be in this view's hierarchy by the first
     * state change, or the access throws.
     */
    private val loading by lazy { findViewById<ProgressBar>(R.id.media_core_loading) }

    override fun getLayoutId(): Int {
        return R.layout.media_core_view_video_controller
    }

    override fun onPlayStateChanged(playState: Int) {
        super.onPlayStateChanged(playState)
        playStateListener?.invoke(playState)
        // States not listed here leave the loading bar as it was.
        when (playState) {
            VideoView.STATE_IDLE -> {
                loading.visibility = View.GONE
            }
            VideoView.STATE_PREPARED, VideoView.STATE_PLAYING -> {
                loading.visibility = View.GONE
            }
            VideoView.STATE_PAUSED -> {
                loading.visibility = View.GONE
            }
            VideoView.STATE_ERROR -> {
                loading.visibility = View.GONE
            }
            VideoView.STATE_BUFFERING, VideoView.STATE_PREPARING -> {
                loading.visibility = View.VISIBLE
            }
            VideoView.STATE_BUFFERED -> {
                loading.visibility = View.GONE
            }
            VideoView.STATE_PLAYBACK_COMPLETED -> {
                loading.visibility = View.GONE
            }
        }
    }

    fun onRelease() {
    }
}
