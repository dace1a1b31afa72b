package com.syralia.media.core.widget.effectPlayer

import android.content.Context
import android.graphics.Bitmap
import android.view.View
import android.view.ViewGroup
import com.syralia.media.core.widget.SVGView

/**
 * An EffectPlayer adapter over SVGView that maps each player call to one view method. The view
 * fills its parent and has autoPlay turned off. The view's prepare and error events are relayed
 * through this object's own callback fields, while onFrame is pushed straight to the view by its
 * setter.
 */
class SVGAViewCore(
        context: Context,
) : EffectPlayer {
    override val playView: View
        get() = view


    private val view = SVGView(context).apply {
        this.autoPlay = false
        this.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    override val imageDataCount: Int
        get() = view.imageDataCount

    override val videoWidth: Int
        get() = view.videoItemData?.videoSize?.width?.toInt() ?: 0

    override val videoHeight: Int
        get() = view.videoItemData?.videoSize?.height?.toInt() ?: 0

    override fun setSize(width: Int, height: Int) {
        view.setSize(width, height)
    }

    override fun start() = view.play()

    override fun pause() = view.pauseAll()

    override fun resume() = view.resumePlayback()

    override fun stop() = view.stopAll()

    override fun load(filePathOrUrl: String?) {
        view.loadFromPathOrUrl(filePathOrUrl)
    }

    override fun isPlaying() = view.isAnimating

    override fun destroy() {
        view.release()
    }

    /**
     * This block runs after view is built, because properties and init blocks initialise in
     * declaration order. The relay lambdas read onPrepare and onError only when an event fires, so
     * callbacks assigned later still take effect.
     */
    init {
        view.onPrepare = {
            onPrepare?.invoke(it)
        }
        view.onError = {
            onError?.invoke(it)
        }
    }

    override var onPrepare: ((String) -> Unit)? = null

    override var onError: ((String?) -> Unit)? = null

    override var onFrame: ((Int, Bitmap?) -> Unit)? = null
        set(value) {
            field = value
            view.onFrame = value
        }
}
