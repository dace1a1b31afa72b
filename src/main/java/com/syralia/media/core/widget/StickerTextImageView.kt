/*
 * Text-backed sticker that keeps the image at its data size unless that is wider than the screen
 * allows. getSize caps the width and scales the height in proportion. setSource decodes the bitmap
 * from a file path.
 */
package com.syralia.media.core.widget

import android.content.Context
import android.util.AttributeSet
import com.syralia.utils.ResourceLoader
import com.syralia.utils.ScreenUtil
import com.syralia.ext.toAdaptedIntCompact
import me.kareluo.imaging.view.IMGStickerView

/**
 *
 * title  : 文本垫底view
 *
 */
class StickerTextImageView @JvmOverloads constructor(context: Context,
                                                      attrs: AttributeSet? = null,
                                                      defStyleAttr: Int = 0)
    : StickerImageView(context, attrs, defStyleAttr) {

    override fun getSize(): Pair<Int, Int> {
        val stickerData = stickerData
        return if (stickerData == null) {
            // 默认的宽高
            Pair(defaultSize, defaultSize)
        } else {
            val offset = 0.toAdaptedIntCompact()
            var width = stickerData.width
            var height = stickerData.height

            // The width limit is the screen width minus twice IMGStickerView.G. If it works out to
            // 1000, data 1500x300 becomes 1000x200. Missing data falls back to the default square,
            // and narrower data keeps its own size.
            val waterMaxWidth = ScreenUtil.width - IMGStickerView.G * 2 - offset
            if (stickerData.width > waterMaxWidth) {
                width = waterMaxWidth
                height = height * waterMaxWidth / stickerData.width
            }

            Pair(width, height)
        }
    }

    override fun setSource(source: Any?) {
        sourceData = source
        imageView?.apply {
            // The path comes from stickerData's source, not from the argument, which is only
            // stored for m.
            this.setImageBitmap(ResourceLoader.decodeFileBitmap("${stickerData?.source}"))
        }

        // 默认的宽高
        updateLayoutParams()
    }

    override fun resetView() {

    }
}
