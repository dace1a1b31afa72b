/*
 * Wraps one effect delegate chosen by source format and forwards encode, decode, reset, image
 * count and destroy to it. A decode works in three steps. It resolves the source's type and
 * rebuilds the delegate through coreType. Then it copies the three callbacks into the new delegate
 * and passes the decode on. Callbacks must therefore be assigned before decode runs or coreType is
 * set.
 */
package com.syralia.media.core.widget.effectView

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.widget.FrameLayout
import com.syralia.ext.makeInvisible
import com.syralia.media.core.widget.effectPlayer.EffectTypeResolver

class EffectParseView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr), EffectView {

    /**
     * Any assignment, even of the same value, destroys the current delegate and builds a new one,
     * which drops its loaded state.
     */
    var coreType: Int = 0
        set(value) {
            field = value
            recreateView()
        }

    private var delegate: EffectView? = null

    override var onError: ((Int) -> Unit)? = null
    override var onEncodeVideo: ((String, String?) -> Unit)? = null
    override var onEncodeVideoProgress: ((Int) -> Unit)? = null

    init {
        makeInvisible()
    }

    private fun recreateView() {
        removeAllViews()
        delegate?.destroy()
        // Type 0 builds an SvgaParseView and attaches its animation view. Type 1 builds a
        // PagParseView with no child view. Any other value leaves no delegate, so forwarded calls
        // do nothing and getImageCount returns 0.
        delegate = when (coreType) {
            0 -> {
                SvgaParseView(context).apply {
                    addView(getAnimationView())
                }
            }

            1 -> {
                PagParseView(context)
            }

            else -> null
        }
        // 复制回调
        delegate?.apply {
            onEncodeVideo = this@EffectParseView.onEncodeVideo
            onError = this@EffectParseView.onError
            onEncodeVideoProgress = this@EffectParseView.onEncodeVideoProgress
        }
    }

    override fun encode(
        saveFilePath: String?,
        waterMaskFilePath: String?,
        imageData: List<Bitmap>?
    ) {
        delegate?.encode(saveFilePath, waterMaskFilePath, imageData)
    }

    override fun decode(
        sourcePath: String?,
        isRecordDecodeState: Boolean,
        onFinish: (() -> Unit)?
    ) {
        val type = EffectTypeResolver.resolveType(sourcePath)
        // An unresolved type falls back to 0, which selects the SVGA delegate.
        coreType = type ?: 0

        delegate?.decode(sourcePath, isRecordDecodeState, onFinish)
    }

    override fun destroy() {
        delegate?.destroy()
    }

    override fun getImageCount(): Int {
        return delegate?.getImageCount() ?: 0
    }

    override fun reset() {
        delegate?.reset()
    }

    fun release() {
    }
}
