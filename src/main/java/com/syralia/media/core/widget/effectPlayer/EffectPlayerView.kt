package com.syralia.media.core.widget.effectPlayer

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

/**
 * A FrameLayout that chooses a concrete EffectPlayer from each file's extension and forwards the
 * EffectPlayer calls to it. load resolves the type, swaps the active player's view into this
 * layout, copies the current callbacks onto that player, and then loads the file. The SVGA and PAG
 * players are each created on first need and reused on later loads. destroy tears down both
 * players. Before the first load, the getters return 0 or false and the controls do nothing.
 */
class EffectPlayerView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr), EffectPlayer {
    fun release() {

    }

    override fun setSize(width: Int, height: Int) {
        player?.setSize(width, height)
    }

    override fun isPlaying(): Boolean = player?.isPlaying() ?: false

    override fun start() {
        player?.start()
    }

    override fun pause() {
        player?.pause()
    }

    override fun resume() {
        player?.resume()
    }

    override fun stop() {
        player?.stop()
    }

    override fun destroy() {
        player?.destroy()
        svgaPlayer?.destroy()
        pagPlayer?.destroy()
    }

    override val videoWidth: Int
        get() = player?.videoWidth ?: 0

    override val videoHeight: Int
        get() = player?.videoHeight ?: 0

    /**
     * This is the initial type, and load also falls back to it when the extension is not
     * recognised.
     */
    private var playerType: Int = EffectTypeResolver.TYPE_SVGA

    private var player: EffectPlayer? = null

    override var onPrepare: ((String) -> Unit)? = null

    override var onError: ((String?) -> Unit)? = null

    override var onFrame: ((Int, Bitmap?) -> Unit)? = null
        set(value) {
            field = value
            player?.onFrame = value
        }

    private var svgaPlayer: EffectPlayer? = null

    private var pagPlayer: EffectPlayer? = null

    /**
     * Stops the old player and detaches its view before switching, so at most one effect view from
     * this class is attached here at a time.
     */
    private fun updatePlayer() {
        // 播放做 stop 操作
        player?.stop()
        player?.playView?.let { removeView(it) }
        player = when (playerType) {
            EffectTypeResolver.TYPE_SVGA -> {
                if (svgaPlayer == null) {
                    svgaPlayer = SVGAViewCore(context)
                }
                svgaPlayer
            }
            EffectTypeResolver.TYPE_PAG -> {
                if (pagPlayer == null) {
                    pagPlayer = PagEffectPlayer(context)
                }
                pagPlayer
            }
            else -> null
        }
        player?.onPrepare = onPrepare
        player?.onError = onError
        player?.onFrame = onFrame

        player?.playView?.let { addView(it) }
    }

    override fun load(filePathOrUrl: String?) {
        // For example, "intro.PAG" gives TYPE_PAG, while "intro.mp4" or a null source falls back
        // to TYPE_SVGA.
        playerType = EffectTypeResolver.resolveType(filePathOrUrl) ?: EffectTypeResolver.TYPE_SVGA
        updatePlayer()
        player?.load(filePathOrUrl)
    }

    override val imageDataCount: Int
        get() = player?.imageDataCount ?: 0

    override val playView: View
        get() = player?.playView!!
}
