/*
 * Plays one video in a fragment page with ExoPlayer and shows a cover image until the first frame
 * is ready. initData loads the cover and wires the play button. onResume builds a player through
 * startPlayer, and onPause tears it down through releasePlayer, which grabs the current frame as a
 * cover and records the media item index and position. That index and position also survive
 * fragment recreation through the instance state bundle, and the next startPlayer seeks back to
 * them. Subclasses supply the media source and cover, and can override the open properties to
 * change play-button, buffering, resize and click behaviour.
 */
package app.selmera.album.ui

import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.TextureView
import android.view.View
import android.widget.ImageView
import androidx.core.view.isGone
import androidx.core.view.isVisible
import app.selmera.album.R
import app.selmera.album.databinding.AlbumFragmentPreviewVideoBinding
import app.selmera.base.extension.fragmentExtra
import app.selmera.base.extension.fragmentExtraWithDefault
import app.selmera.base.mvp.ui.fragment.Base2Fragment
import app.selmera.base.view.ToastUtils
import app.selmera.base.view.loadScaled
import app.selmera.base.viewbindingdelegate.viewBinding
import app.selmera.comp.base.util.CallState
import app.selmera.comp.base.view.ExoVideoView
import app.selmera.lib.base.util.LogUtils
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout

abstract class BasePreviewVideoFragment<T> : Base2Fragment(R.layout.album_fragment_preview_video) {
    protected val binding by viewBinding(AlbumFragmentPreviewVideoBinding::bind)

    /**
     * Read from the fragment arguments; when null, startPlayer builds no player and initData shows
     * the default background as cover.
     */
    val entity by fragmentExtra<T?>("entity")
    /**
     * Defaults to an empty string, which leaves className unchanged.
     */
    private val tagIndex by fragmentExtraWithDefault("tagIndex", "")

    // Log tag made unique per page by appending the tag index
    override val className: String by lazy {
        super.className + tagIndex
    }

    /**
     * Null means no live player; onResume and the play button build a new one only in that state.
     */
    private var player: ExoPlayer? = null

    /**
     * When null, tapping the video pauses playback and tapping the cover does nothing.
     */
    protected open val clickListener: ((View) -> Unit)? = null
    protected open val showPlayButton = true
    protected open val showBuffering = true
    protected open val hasVideoAction = false
    protected open val spanCount = 1
    protected open val showCover = true
    protected open val showPreview = true

    /**
     * With RESIZE_MODE_ZOOM, initData also switches the cover to CENTER_CROP.
     */
    protected open val resizeMode: @AspectRatioFrameLayout.ResizeMode Int = AspectRatioFrameLayout.RESIZE_MODE_FIT

    /**
     * Frame grabbed by releasePlayer; it is recycled once a later player reaches STATE_READY.
     */
    private var coverBitmap: Bitmap? = null
    private var savedPosition = 0L
    /**
     * C.INDEX_UNSET means there is no saved spot, so startPlayer plays from the start.
     */
    private var currentIndex: Int = C.INDEX_UNSET

    /**
     * startPlayer accepts only a String or a Uri; any other result, including null, means no
     * player is built.
     */
    abstract fun getMediaSource(entity: T): Any?
    abstract fun getCoverImage(entity: T): Any?

    private fun startPlayer() {
        // In mini mode only a toast is shown and player stays null, so a later resume or tap tries
        // again.
        if (CallState.isMiniMode) {
            ToastUtils.showRes(R.string.webrtc_mini_mode_working)
            return
        }

        if (!showPlayButton) {
            binding.playIv.isGone = true
        }

        var isUrl = false
        val mediaItem: MediaItem = entity?.let { entity ->
            when (val source = getMediaSource(entity)) {
                is String -> {
                    isUrl = source.startsWith("http")
                    MediaItem.fromUri(source)
                }

                is Uri -> MediaItem.fromUri(source)
                else -> null
            }
        } ?: return

        val newPlayer = if (isUrl)
            ExoPlayer.Builder(requireContext())
                .setMediaSourceFactory(ExoVideoView.mediaSourceFactory)
        else
            ExoPlayer.Builder(requireContext())

        val player = newPlayer.build().apply {
            addListener(object : Player.Listener {
                override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) {
                    LogUtils.logDebug("$className onPlayWhenReadyChanged: $playWhenReady")
                    // The play icon shows again whenever playback is paused, unless showPlayButton
                    // is false.
                    binding.playIv.isGone = !showPlayButton || playWhenReady
                    if (!playWhenReady) binding.pb.isGone = true
                }

                override fun onPlaybackStateChanged(playbackState: Int) {
                    LogUtils.logDebug("$className onPlaybackStateChanged: $playbackState")
                    // The progress bar is visible only while buffering, and only if showBuffering
                    // is true.
                    binding.pb.isGone = !showBuffering || playbackState != Player.STATE_BUFFERING
                    if (playbackState == Player.STATE_BUFFERING)
                        binding.playIv.isGone = true
                    if (playbackState == Player.STATE_READY) {
                        // The ImageView is cleared before the bitmap is recycled, so it never
                        // tries to draw a recycled bitmap.
                        binding.imageView.setImageDrawable(null)
                        coverBitmap?.recycle()
                        binding.imageView.isGone = true
                    }
                }

                override fun onPlayerError(error: PlaybackException) {
                    LogUtils.logDebug("$className onPlayerError: $error")
                    if (showPlayButton)
                        binding.playIv.isVisible = true
                    binding.pb.isGone = true
                    // The player is detached and released, so the next play tap finds player null
                    // and builds a fresh one.
                    binding.playerView.player = null
                    this@BasePreviewVideoFragment.player?.release()
                    this@BasePreviewVideoFragment.player = null
                }
            })
            // Loops the single item and starts by itself as soon as it is prepared.
            repeatMode = Player.REPEAT_MODE_ONE
            playWhenReady = true
        }



        binding.playerView.run {
            this.player = player
            resizeMode = this@BasePreviewVideoFragment.resizeMode
            setOnClickListener {
                LogUtils.logDebug("$className click video")
                // The video click falls back to pausing only when no clickListener is set.
                clickListener?.invoke(it) ?: player.pause()
            }
        }

        player.setMediaItem(mediaItem)
        player.prepare()

        // The seek happens after prepare; for example, index 0 and position 12000 resume 12
        // seconds in.
        if (currentIndex != C.INDEX_UNSET) {
            LogUtils.logDebug("$className resume position = $savedPosition, index = $currentIndex")
            player.seekTo(currentIndex, savedPosition)
        }

        this.player = player
    }

    // Shows the last rendered frame as cover while the player is released
    private fun releasePlayer() {
        // The cover is shown again before release so the page is not blank.
        binding.imageView.isGone = false
        // A frame is taken only while playing and only from a TextureView; otherwise the cover
        // keeps its earlier image.
        if (player?.isPlaying == true) {
            (binding.playerView.videoSurfaceView as? TextureView)?.bitmap
                .also { coverBitmap = it }?.let { binding.imageView.setImageBitmap(it) }
        }
        // This must run before release because it reads from the live player.
        saveState()
        LogUtils.logDebug("$className record position = $savedPosition, index = $currentIndex")
        player?.release()
        player = null
    }

    // Remembers the media item index and position so playback can resume there
    private fun saveState() {
        // With no player, this resets to INDEX_UNSET and position 0, and a negative position is
        // clamped to 0.
        currentIndex = player?.currentMediaItemIndex ?: C.INDEX_UNSET
        savedPosition = player?.contentPosition?.coerceAtLeast(0) ?: 0L
    }

    override fun initData() {
        LogUtils.logDebug("$className initData: $entity")
        if (resizeMode == AspectRatioFrameLayout.RESIZE_MODE_ZOOM) {
            binding.imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        }
        binding.imageView.isVisible = true

        // When the entity or its cover is null, the default background is shown and no cover click
        // is wired.
        entity?.let { getCoverImage(it) }?.let { model ->
            with(binding.imageView) { loadScaled(model, placeholder = R.drawable.base_user_background) { LogUtils.logDebug("$className load cover") } }
            binding.imageView.setOnClickListener { it ->
                LogUtils.logDebug("$className click video cover")
                clickListener?.invoke(it)
            }
        } ?: binding.imageView.setImageResource(R.drawable.base_user_background)

        binding.playIv.setOnClickListener { _ ->
            LogUtils.logDebug("$className onClickResume")
            // Resumes the existing player, or builds one if it was released or failed.
            player?.play() ?: startPlayer()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        savedInstanceState?.apply {
            // Restores whatever was saved, including INDEX_UNSET when there was no saved spot.
            currentIndex = getInt(ITEM_INDEX_KEY)
            savedPosition = getLong(POSITION_KEY)
        }
    }

    override fun onPause() {
        super.onPause()
        LogUtils.logDebug("$className onPause")
        binding.playerView.onPause()
        if (showPlayButton) binding.playIv.isVisible = true
        releasePlayer()
    }

    override fun onResume() {
        super.onResume()
        LogUtils.logDebug("$className onResume")
        // The null check keeps a second player from being built over a live one.
        if (player == null) startPlayer()
        binding.playerView.onResume()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Without a live player, the fields keep the values they already hold, such as those
        // recorded by releasePlayer.
        if (player != null) saveState()
        outState.run {
            putInt(ITEM_INDEX_KEY, currentIndex)
            putLong(POSITION_KEY, savedPosition)
        }
    }

    override fun onStart() {
        super.onStart()
        LogUtils.logDebug("$className onStart")
    }

    override fun onStop() {
        super.onStop()
        LogUtils.logDebug("$className onStop")
    }

    companion object {
        private const val POSITION_KEY = "position"
        private const val ITEM_INDEX_KEY = "item_index"
    }
}
