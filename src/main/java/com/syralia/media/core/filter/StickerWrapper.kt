/*
 * Wraps a sticker filter with placement settings: a second position, depth, size mode, anchor and
 * a default 720x1280 canvas.
 */
package com.syralia.media.core.filter

import com.syralia.utils.ResourceLoader

class StickerWrapper : BaseFilter {
    var render: BaseFilter? = null

    var offsetZ // depth
            = 0
    var offsetX2 = 0 // pos2
    var offsetY2 = 0
    var sizeMode = "auto" // pixel or auto

    var anchor = "lt" // just for left-top

    var canvasWidth = 720
    var canvasHeight = 1280

    constructor(stickerRender: BaseFilter) : super(-1) {
        render = stickerRender
    }

    constructor(path: String, isPag: Boolean) : super(-1) {
        if (isPag) {
            render = PagFilter(path, -1, -1)
        } else {
            // If decoding fails, render stays null; the PAG branch builds its filter without
            // checking readiness.
            val bitmap = ResourceLoader.decodeFileBitmap(path)
            if (bitmap != null) {
                render = BitmapSticker(-1, bitmap, -1)
            }
        }
    }

    fun detachRender(aspectFit: AspectFit) {
        render?.vertexBuffer = null
    }
}
