/*
 * Sticker view whose content is an image scaled to a default box. n wraps a SizeImageView in a
 * FrameLayout, sized by getSize and centered. setSource loads the picture into it and resizes it
 * to match. m attaches the same source to the data passed to the super class.
 */
package com.syralia.media.core.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.syralia.ext.toAdaptedIntCompact
import com.syralia.media.core.MediaConfig
import com.syralia.media.core.bean.IMGStickerData
import me.kareluo.imaging.view.IMGStickerView

open class StickerImageView @JvmOverloads constructor(context: Context,
                                                      attrs: AttributeSet? = null,
                                                      defStyleAttr: Int = 0)
    : IMGStickerView(context, attrs, defStyleAttr) {

    protected val defaultSize = 100.toAdaptedIntCompact()

    /**
     * Scales the longer side to defaultSize and the other side in proportion. With defaultSize
     * 200, data 300x150 gives 200x100, and a square gives 200x200. Missing data or a non-positive
     * side falls back to a square.
     */
    protected open fun getSize(): Pair<Int, Int> {
        val stickerData = stickerData
        return if (stickerData == null || stickerData.width <= 0 || stickerData.height <= 0) {
            // 默认的宽高
            Pair(defaultSize, defaultSize)
        } else {
            var width = stickerData.width
            var height = stickerData.height
            val isWidthMax = width >= height

            if (isWidthMax) {
                height = defaultSize * stickerData.height / stickerData.width
                width = defaultSize
            } else if (!isWidthMax) {
                width = defaultSize * stickerData.width / stickerData.height
                height = defaultSize
            }

            Pair(width, height)
        }
    }

    /**
     * Kept from setSource so that m can attach it to the data.
     */
    protected var sourceData: Any? = null

    override fun m(data: IMGStickerData?) {
        // 在添加需要的数据
        data?.source = sourceData
        super.m(data)
    }

    protected var imageView: SizeImageView? = null

    override fun n(context: Context): View {
        var (width, height) = getSize()
        val frameLayout = FrameLayout(context)
        imageView = SizeImageView(this.context)
        // The mask is transparent, so the margins around the fitted image stay uncovered.
        imageView?.maskColor = Color.TRANSPARENT
        imageView?.scaleType = ImageView.ScaleType.FIT_CENTER

        imageView?.layoutParams = FrameLayout.LayoutParams(width, height).apply {
            this.gravity = Gravity.CENTER
        }
        frameLayout.addView(imageView)
        return frameLayout
    }

    open fun setSource(source: Any?) {
        // If no image loader is configured, nothing is loaded, but the size is still updated.
        sourceData = source
        imageView?.apply {
            MediaConfig.imageLoader?.loadSimple(this, source)
        }
        // 默认的宽高
        updateLayoutParams()
    }

    open fun resetView() {

    }

    fun updateLayoutParams() {
        var (width, height) = getSize()
        imageView?.run {
            // 默认的宽高
            val frameLayoutParams = this.layoutParams as FrameLayout.LayoutParams
            frameLayoutParams.apply {
                this.width = width
                this.height = height
            }
            this.layoutParams = frameLayoutParams
        }
    }
}
