/*
 * Holds one sticker's bitmap and its drawing data. By default, number and textureId are -1,
 * viewPortAspectRatio is -1f and updateStickerTexture is true.
 */
package com.syralia.media.core.bean

import android.graphics.Bitmap
import java.nio.FloatBuffer

class FaceSticker(
    var type: String? = null,
    var number: Int = -1,
    var bitmap: Bitmap? = null,
    var textureId: Int = -1,
    var width: Int = 0,
    var height: Int = 0,
    var offsetX: Int = 0,
    var offsetY: Int = 0,
    var offsetZ: Int = 0,
    var pointBuffer: FloatBuffer? = null,
    var mvpMatrixArray: FloatArray? = null,
    var viewPortAspectRatio: Float = -1f,
    var updateStickerTexture: Boolean = true
)
