/*
 * Shows an image and paints bars over the parts of the view that the scaled image leaves empty, so
 * only the image area stays visible. updateImageBounds works out the displayed image size for
 * FIT_CENTER and CENTER_INSIDE and turns it into equal margins on each side. It runs when the
 * drawable or the view size changes, and again in each getter. onDraw then fills those margins
 * with maskPaint, and getSize reads the image rectangle back from the last bars drawn.
 */
package com.syralia.media.core.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.Size
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView

class SizeImageView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    /**
     * no drawable (or no bitmap), skip drawing the mask in onDraw
     */
    private var drawableMissing = false

    /**
     * Horizontal margin on each side of the image, in px. It starts at 0 because the view has no
     * size while it is being constructed.
     */
    var shadowWidth = width.toFloat()
    var shadowHeight = height.toFloat()

    /**
     * Fits the drawable's aspect ratio inside the view. A wide drawable takes the full width first
     * and any other drawable takes the full height, then the other side shrinks to match. If that
     * side would overflow, both sides are scaled back. E.g. view 1000x400 with drawable 2000x1000:
     * the height is 1000*1000/2000 = 500 > 400, so the width becomes 1000*400/500 = 800 and the
     * result is 800x400.
     */
    private fun computeFitSize(drawable: Drawable): Pair<Int, Int> {
        var fitWidth = width
        var fitHeight = height
        if (drawable.intrinsicWidth > drawable.intrinsicHeight) {
            fitHeight = fitWidth * drawable.intrinsicHeight / drawable.intrinsicWidth
            if (fitHeight > height) {
                fitWidth = fitWidth * height / fitHeight
                fitHeight = height
            }
        } else {
            fitWidth = fitHeight * drawable.intrinsicWidth / drawable.intrinsicHeight
            if (fitWidth > width) {
                fitHeight = fitHeight * width / fitWidth
                fitWidth = width
            }
        }
        return Pair(fitWidth, fitHeight)
    }

    /**
     * Displayed image size in px after the last updateImageBounds; 0 until then.
     */
    var scaleImageWidth: Int = width
    var scaleImageHeight: Int = height

    private fun updateImageBounds(drawable: Drawable?) {

        // A BitmapDrawable without a bitmap counts as missing, and the old sizes and margins are
        // kept.
        if (drawable == null || ((drawable is BitmapDrawable) && drawable.bitmap == null)) {
            drawableMissing = true
            return
        }

        drawableMissing = false

        var newImageWidth = width
        var newImageHeight = height
        // Any other scale type, or center-inside with no intrinsic size, keeps the full view size,
        // so both margins become 0.
        if (scaleType == ImageView.ScaleType.FIT_CENTER) {
            // 图片会被放大、缩小，大小不确定
            val pair = computeFitSize(drawable)
            newImageWidth = pair.first
            newImageHeight = pair.second
        } else if (scaleType == ImageView.ScaleType.CENTER_INSIDE && drawable.intrinsicWidth > 0 && drawable.intrinsicHeight > 0) {
            // 图片不会被放大，在view可视范围内，默认尺寸
            if (drawable.intrinsicWidth > width || drawable.intrinsicHeight > height) {
                val pair = computeFitSize(drawable)
                newImageWidth = pair.first
                newImageHeight = pair.second
            } else {
                newImageWidth = drawable.intrinsicWidth
                newImageHeight = drawable.intrinsicHeight
            }
        }
        // update image
        scaleImageWidth = newImageWidth
        scaleImageHeight = newImageHeight

        // 图片缩放后四周留白的宽高
        shadowWidth = (width - newImageWidth) / 2.0f
        shadowHeight = (height - newImageHeight) / 2.0f
    }

    /**
     * Each getter recomputes the bounds from the current drawable and view size. It then calls
     * invalidate so the bars are redrawn with the new margins.
     */
    fun getImageHeight(): Int {
        updateImageBounds(drawable)
        invalidate()
        return scaleImageHeight
    }


    fun getImageLeft(): Int {
        updateImageBounds(drawable)
        invalidate()
        return shadowWidth.toInt()
    }

    fun getImageTop(): Int {
        updateImageBounds(drawable)
        invalidate()
        return shadowHeight.toInt()
    }

    fun getImageWidth(): Int {
        updateImageBounds(drawable)
        invalidate()
        return scaleImageWidth
    }

    private val leftShadowRect = RectF()
    private val rightShadowRect = RectF()
    private val topShadowRect = RectF()
    private val bottomShadowRect = RectF()
    /**
     * Starts black to match maskColor's default; change it only through maskColor so both stay in
     * step.
     */
    private val maskPaint = Paint().apply {
        color = Color.BLACK
    }

    var maskColor = Color.BLACK
        set(value) {
            field = value
            maskPaint.color = value
        }

    /**
     * Built from the inner edges of the four bars, so it reflects the bounds as of the last onDraw
     * that drew them. Before that, every edge is 0.
     */
    fun getSize(): RectF {
        return RectF(leftShadowRect.right, topShadowRect.bottom, rightShadowRect.left, bottomShadowRect.top)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (drawable == null) {
            return
        }
        if (drawableMissing) {
            return
        }
        // 图片四周留白区域绘制遮罩
        leftShadowRect.set(0f, 0f, shadowWidth, height.toFloat())
        rightShadowRect.set(width.toFloat() - shadowWidth, 0f, width.toFloat(), height.toFloat())
        topShadowRect.set(0f, 0f, width.toFloat(), shadowHeight)
        // The bars overlap in the corners. With shadowHeight 150 in an 800 px tall view, the top
        // bar spans 0..150 and the bottom bar 650..800.
        bottomShadowRect.set(0f, height - shadowHeight, width.toFloat(), height.toFloat())
        canvas?.drawRect(leftShadowRect, maskPaint)
        canvas?.drawRect(rightShadowRect, maskPaint)
        canvas?.drawRect(topShadowRect, maskPaint)
        canvas?.drawRect(bottomShadowRect, maskPaint)
    }

    override fun setImageDrawable(drawable: Drawable?) {
        super.setImageDrawable(drawable)
        updateImageBounds(drawable)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        updateImageBounds(drawable)
    }

    fun release() {

    }

    /** The view's size. */
    val size: Size get() = Size(width, height)
}
