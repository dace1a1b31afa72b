package com.syralia.media.core.camera

import android.content.Context
import android.util.AttributeSet
import android.util.Size
import android.widget.FrameLayout

/**
 * 相机预览控件
 */
class CameraView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    companion object {
        private const val LONG_SIDE = 1280
        private const val SHORT_SIDE = 720

        /**
         * The size a video of width x height is recorded or compressed to: it keeps its
         * orientation and aspect ratio and fits within 720x1280, never growing, with even sides.
         * width and height are the displayed ones, with rotation already applied to them.
         */
        fun computeSize(width: Int, height: Int, rotation: Int): Size {
            if (width <= 0 || height <= 0) {
                return Size(SHORT_SIDE, LONG_SIDE)
            }
            val portrait = height >= width
            val boxWidth = if (portrait) SHORT_SIDE else LONG_SIDE
            val boxHeight = if (portrait) LONG_SIDE else SHORT_SIDE
            val scale = minOf(1f, boxWidth.toFloat() / width, boxHeight.toFloat() / height)
            val outWidth = (width * scale).toInt() / 2 * 2
            val outHeight = (height * scale).toInt() / 2 * 2
            return Size(outWidth, outHeight)
        }
    }
}
