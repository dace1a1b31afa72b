package com.syralia.media.core.filter

import android.graphics.Bitmap
import com.syralia.utils.ResourceLoader

class AspectBitmapSticker(bitmap: Bitmap, refTextureId: Int) : BitmapSticker(-1, bitmap, refTextureId) {
    var path16x9: String? = null
    var path4x3: String? = null
    var path1x1: String? = null

    /**
     * Swaps in the bitmap for the given ratio. If that path is null or fails to decode, the
     * current bitmap and its size stay. Clearing drawn makes render upload the new bitmap.
     */
    fun applyAspectFit(aspectFit: AspectFit) {
        when (aspectFit) {
            AspectFit.Aspect16x9 -> {
                val newBmp = ResourceLoader.decodeFileBitmap(path16x9)
                if (newBmp != null) {
                    bitmap = newBmp
                    width = newBmp.width
                    height = newBmp.height
                    isDrawn = false
                }
            }

            AspectFit.Aspect4x3 -> {
                val newBmp = ResourceLoader.decodeFileBitmap(path4x3)
                if (newBmp != null) {
                    bitmap = newBmp
                    width = newBmp.width
                    height = newBmp.height
                    isDrawn = false
                }
            }

            AspectFit.Aspect1x1 -> {
                val newBmp = ResourceLoader.decodeFileBitmap(path1x1)
                if (newBmp != null) {
                    bitmap = newBmp
                    width = newBmp.width
                    height = newBmp.height
                    isDrawn = false
                }
            }
        }
    }
}
