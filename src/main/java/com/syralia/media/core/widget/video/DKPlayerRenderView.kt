/*
 * Video render view for an AbstractPlayer. The GL parent creates a Surface on the GL thread and
 * reports it through onSurfaceAvailable, and this view hands it to the attached player once for
 * each surface and player pairing. Measuring is left to MeasureHelper, which gets video size,
 * scale type and rotation from the IRenderView calls. Each layout pass reports the final size to
 * onSize.
 */
package com.syralia.media.core.widget.video

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.Surface
import android.view.View
import com.syralia.ext.toMainThreadRunnable
import com.syralia.utils.LogUtils
import xyz.doikki.videoplayer.player.AbstractPlayer
import xyz.doikki.videoplayer.render.IRenderView
import xyz.doikki.videoplayer.render.MeasureHelper

class DKPlayerRenderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : GLTextureRenderView(context, attrs),
    IRenderView {

    /**
     * Cleared when a player is attached or a new surface becomes available; release does not clear it.
     */
    private var surfaceBound = false
    private var player: AbstractPlayer? = null
    private var measureHelper = MeasureHelper()

    var onSize: ((width: Int, height: Int) -> Unit)? = null


    private fun processBindSurface() {
        if (surface == null) return
        // The flag is set before posting, so repeated triggers bind only once. If no player is
        // attached yet, the posted call does nothing, and attachToPlayer later clears the flag so
        // the surface is bound again.
        if (surfaceBound) return
        surfaceBound = true
        val bindSurface: () -> Unit = { player?.setSurface(surface) }
        bindSurface.toMainThreadRunnable()
    }

    override fun attachToPlayer(player: AbstractPlayer) {
        this.player = player
        surfaceBound = false
        processBindSurface()
    }

    override fun doScreenShot(): Bitmap? {
        LogUtils.logWarning("doScreenShot 沒有实现")
        return null
    }

    override fun getVideoDegrees(): Int = 0

    override fun getView(): View = this

    override fun onSurfaceAvailable(surface: Surface?) {
        // The parameter is not used; the parent assigns the surface property just before making
        // this call.
        surfaceBound = false
        processBindSurface()
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        onSize?.invoke(width, height)
        LogUtils.logInfo("onLayout width：$width height:$height")
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // super.onMeasure is not called, so setMeasuredDimension is needed here to meet the View
        // contract.
        val size = measureHelper.doMeasure(widthMeasureSpec, heightMeasureSpec)
        setMeasuredDimension(size[0], size[1])
        LogUtils.logInfo("width：${size[0]} height:${size[1]}")
    }

    /**
     * Frees surface, texture and filter. surfaceBound is left as is; it is cleared when a new surface
     * becomes available or a player is attached.
     */
    override fun release() {
        surface?.release()
        surfaceTexture?.release()
        filter?.destroy()
    }

    override fun onRelease() {
    }

    override fun setScaleType(scaleType: Int) {
        measureHelper.setScreenScale(scaleType)
        requestLayout()
    }

    override fun setVideoRotation(degree: Int) {
        measureHelper.setVideoRotation(degree)
        // The angle goes both to MeasureHelper for sizing and to the View's own rotation property.
        rotation = degree.toFloat()
    }

    override fun setVideoSize(videoWidth: Int, videoHeight: Int) {
        // Zero or negative sizes are ignored, and the previous size stays in effect.
        if (videoWidth > 0 && videoHeight > 0) {
            measureHelper.setVideoSize(videoWidth, videoHeight)
            requestLayout()
        }
    }
}
