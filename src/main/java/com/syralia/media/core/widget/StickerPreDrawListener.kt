package com.syralia.media.core.widget

import android.view.ViewTreeObserver
import me.kareluo.imaging.view.IMGStickerView

/**
 * Once the sticker is measured, puts its centre at (centerX, centerY) in its host, then removes
 * itself. (The sticker's x is its type code, so the position is set through setX.)
 */
class StickerPreDrawListener(
    private val sticker: IMGStickerView,
    private val centerX: Float,
    private val centerY: Float
) : ViewTreeObserver.OnPreDrawListener {

    override fun onPreDraw(): Boolean {
        sticker.viewTreeObserver.removeOnPreDrawListener(this)
        sticker.setX(centerX - sticker.width / 2f)
        sticker.y = centerY - sticker.height / 2f
        return true
    }
}
