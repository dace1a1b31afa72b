/*
 * Draws a text view on a filled rounded rectangle with a triangle pointing out of one side, like a
 * speech bubble. The style picks that side. The rectangle is shrunk by indicatorHeight on that
 * side and the triangle fills the gap. applyPadding moves the text by the same distance so it
 * stays inside the rectangle. Horizontal positions are mirrored in right-to-left layouts. The
 * layout's paddings are saved in onFinishInflate, and each call to applyPadding rebuilds the
 * padding from them.
 */
package app.selmera.lib.base.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import app.selmera.lib.base.util.LayoutDirectionUtils

class IndicatorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs) {

    /**
     * Path of the triangular indicator and the paint for the background and the indicator.
     */
    private val path: Path = Path()
    /**
     * One fill paint draws both the rectangle and the triangle, so the two always share a color.
     */
    private val paint: Paint = Paint().apply {
        isAntiAlias = true
        style = Paint.Style.FILL
        color = Color.BLACK
    }

    /**
     * Color of the background and the indicator.
     */
    var indicatorColor: Int = Color.BLACK
        set(value) {
            field = value
            paint.color = value
            invalidate()
        }

    /**
     * Indicator height in pixels; also used as the indicator width.
     */
    var indicatorHeight: Float = 0f
        set(value) {
            // With width equal to height, the triangle's base equals its depth in every style.
            // applyPadding then makes room for the new size.
            field = value
            indicatorWidth = value
            applyPadding()
        }

    /**
     * Indicator offset along its edge in pixels.
     */
    var indicatorOffset: Float = 0f

    /**
     * Indicator width in pixels.
     */
    private var indicatorWidth: Float = 0f
    /**
     * Paddings as they were before the indicator space was added. applyPadding builds on these, so
     * the extra space is never added twice when indicatorHeight changes.
     */
    private var savedPaddingTop = 0
    private var savedPaddingBottom = 0
    private var savedPaddingStart = 0
    private var savedPaddingEnd = 0

    /**
     * Indicator placement:
     * - STYLE_LEFT - left
     * - STYLE_BOTTOM - bottom
     * - STYLE_RIGHT - right
     * - STYLE_TOP - top
     */
    var style: Int = STYLE_TOP

    /**
     * Corner radius of the background.
     */
    var radius: Float = 360f


    private fun drawBottom(canvas: Canvas) {
        // This local height is the bottom of the rectangle, while the triangle tip reaches the
        // view's real bottom edge.
        val height = height - indicatorHeight
        canvas.drawRoundRect(
            0f,
            0f,
            width.toFloat(),
            height,
            radius,
            radius,
            paint
        )
        // Example: a height of 100, indicatorHeight 12 and indicatorOffset 16, left to right. The
        // rectangle ends at 88, the triangle base runs from x 16 to 28 at y 88, and the tip is at
        // (22, 100). Right to left measures the same x values from the right edge.
        path.apply {
            val pt1 = indicatorOffset
            val pt2 = indicatorOffset + indicatorWidth
            val pt3 = indicatorOffset + indicatorWidth / 2
            if (LayoutDirectionUtils.isRtl()) {
                moveTo(width - pt1, height)
                lineTo(width - pt2, height)
                lineTo(width - pt3, this@IndicatorView.height.toFloat())
            } else {
                moveTo(pt1, height)
                lineTo(pt2, height)
                lineTo(pt3, this@IndicatorView.height.toFloat())
            }
        }
    }

    /**
     * Left to right, the rectangle leaves indicatorWidth free on the right and the tip touches the
     * right edge. Right to left, the drawing is mirrored to the left side. The triangle therefore
     * always sits at the end side, matching the end padding from applyPadding. indicatorOffset is
     * measured down from the top.
     */
    private fun drawRight(canvas: Canvas) {
        if (LayoutDirectionUtils.isRtl()) {
            canvas.drawRoundRect(
                indicatorWidth,
                0f,
                width.toFloat(),
                height.toFloat(),
                radius,
                radius,
                paint
            )
            path.apply {
                // Example with indicatorHeight 20 and offset 10: the tip is at (0, 20) and the
                // base runs from (20, 30) to (20, 10).
                moveTo(0f, indicatorHeight / 2 + indicatorOffset)
                lineTo(indicatorWidth, indicatorHeight + indicatorOffset)
                lineTo(indicatorWidth, indicatorOffset)
            }
        } else {
            canvas.drawRoundRect(
                0f,
                0f,
                width - indicatorWidth,
                height.toFloat(),
                radius,
                radius,
                paint
            )
            path.apply {
                moveTo(width.toFloat(), indicatorHeight / 2 + indicatorOffset)
                lineTo(width - indicatorWidth, indicatorHeight + indicatorOffset)
                lineTo(width - indicatorWidth, indicatorOffset)
            }
        }
    }

    /**
     * Mirror of drawRight: the triangle sits on the left in left to right and on the right in
     * right to left. It therefore always sits at the start side, matching the start padding from
     * applyPadding.
     */
    private fun drawLeft(canvas: Canvas) {
        if (LayoutDirectionUtils.isRtl()) {
            canvas.drawRoundRect(
                0f,
                0f,
                width - indicatorWidth,
                height.toFloat(),
                radius,
                radius,
                paint
            )
            path.apply {
                moveTo(width.toFloat(), indicatorHeight / 2 + indicatorOffset)
                lineTo(width - indicatorWidth, indicatorHeight + indicatorOffset)
                lineTo(width - indicatorWidth, indicatorOffset)
            }
        } else {
            canvas.drawRoundRect(
                indicatorWidth,
                0f,
                width.toFloat(),
                height.toFloat(),
                radius,
                radius,
                paint
            )
            path.apply {
                moveTo(0f, indicatorHeight / 2 + indicatorOffset)
                lineTo(indicatorWidth, indicatorHeight + indicatorOffset)
                lineTo(indicatorWidth, indicatorOffset)
            }
        }
    }

    /**
     * Same as drawBottom, but the rectangle starts at y indicatorHeight and the tip is at y 0.
     */
    private fun drawTop(canvas: Canvas) {
        canvas.drawRoundRect(
            0f,
            indicatorHeight,
            width.toFloat(),
            height.toFloat(),
            radius,
            radius,
            paint
        )
        path.apply {
            val pt1 = indicatorOffset
            val pt2 = indicatorOffset + indicatorWidth
            val pt3 = indicatorOffset + indicatorWidth / 2
            if (LayoutDirectionUtils.isRtl()) {
                moveTo(width - pt1, indicatorHeight)
                lineTo(width - pt2, indicatorHeight)
                lineTo(width - pt3, 0f)
            } else {
                moveTo(pt1, indicatorHeight)
                lineTo(pt2, indicatorHeight)
                lineTo(pt3, 0f)
            }
        }
    }

    private fun applyPadding() {
        // setPaddingRelative adds the space on the start or end side, which is the side where
        // drawLeft and drawRight put the triangle. Any unknown style is treated as top, as in
        // onDraw.
        when(style) {
            STYLE_BOTTOM -> setPaddingRelative(
                savedPaddingStart,
                savedPaddingTop,
                savedPaddingEnd,
                savedPaddingBottom + indicatorHeight.toInt())
            STYLE_LEFT -> setPaddingRelative(
                savedPaddingStart + indicatorHeight.toInt(),
                savedPaddingTop,
                savedPaddingEnd,
                savedPaddingBottom
            )
            STYLE_RIGHT -> setPaddingRelative(
                savedPaddingStart,
                savedPaddingTop,
                savedPaddingEnd + indicatorHeight.toInt(),
                savedPaddingBottom
            )
            else -> setPaddingRelative(
                savedPaddingStart,
                savedPaddingTop + indicatorHeight.toInt(),
                savedPaddingEnd,
                savedPaddingBottom)
        }
    }

    override fun onDraw(canvas: Canvas) {
        canvas?.apply {
            // The path is rebuilt on each draw. reset clears the last shape, the draw function
            // adds three points, and close joins the last point back to the first.
            path.reset()
            when (style) {
                STYLE_BOTTOM -> drawBottom(this)
                STYLE_LEFT -> drawLeft(this)
                STYLE_RIGHT -> drawRight(this)
                else -> drawTop(this)
            }
            path.close()
            drawPath(path, paint)
        }

        // super draws the text after the shapes, so the text appears on top of them.
        super.onDraw(canvas)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Padding from the layout is saved before applyPadding adds the indicator space.
        savedPaddingTop = paddingTop
        savedPaddingBottom = paddingBottom
        savedPaddingStart = paddingStart
        savedPaddingEnd = paddingEnd

        applyPadding()
    }

    companion object {
        /**
         * Indicator placement values for [style].
         */
        const val STYLE_TOP = 0
        const val STYLE_BOTTOM = 1
        const val STYLE_LEFT = 2
        const val STYLE_RIGHT = 3
    }
}
