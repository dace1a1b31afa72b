/*
 * Draws a fixed bitmap as a sticker filter. It uploads the bitmap to a texture once, on the first
 * render, and reuses that texture until isDrawn is cleared.
 */
package com.syralia.media.core.filter

import android.graphics.Bitmap
import android.opengl.GLES20
import jp.co.cyberagent.android.gpuimage.util.OpenGlUtils

open class BitmapSticker(location: Int, bitmap: Bitmap, refTextureId: Int) : BaseFilter(
    location
) {
    var bitmap: Bitmap? = null

    init {
        this.bitmap = bitmap
        this.width = bitmap.width
        this.height = bitmap.height
        this.refTextureId = refTextureId
    }

    override fun render() {
        // Clearing isDrawn, as a bitmap swap does, forces a fresh upload.
        if (this.isDrawn) return
        this.isDrawn = true
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + 3) // GL_TEXTURE3
        this.textureId = OpenGlUtils.loadTexture(
            this.bitmap,
            refTextureId,
            false
        )
    }
}
