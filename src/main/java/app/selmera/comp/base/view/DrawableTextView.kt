/*
 * Before every draw, moves the left and right compound drawables sideways, using the measured text
 * width, drawable width and drawable padding, so that TextView's normal drawing pass places them
 * next to the text as one centered group.
 */
package app.selmera.comp.base.view

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatTextView

/**
 * TextView that shifts its left and right compound drawables so that they are centered together with the text.
 */
class DrawableTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs) {

    override fun onDraw(canvas: Canvas) {
        val drawables = compoundDrawables
        val drawableLeft = drawables[0]
        val drawablePadding = compoundDrawablePadding
        if (drawableLeft != null) {
            val textWidth =
                paint.measureText(text.toString()).toInt()
            val drawableWidth = drawableLeft.intrinsicWidth
            // Top and bottom are kept from the current bounds, so only the horizontal position
            // changes.
            val drawableTop = drawableLeft.bounds.top
            val drawableBottom = drawableLeft.bounds.bottom
            // The group of drawable, padding and text is centered. For example, width 200, text
            // 100, drawable 20 and padding 10 give (200-100-20-10)/2 = 35.
            val left = (width - textWidth - drawableWidth - drawablePadding) / 2
            drawableLeft.setBounds(
                left, drawableTop, left + drawableWidth,
                drawableBottom
            )
        }
        val drawableRight = drawables[2]
        if (drawableRight != null) {
            val textWidth =
                paint.measureText(text.toString()).toInt()
            val drawableWidth = drawableRight.intrinsicWidth
            val drawableTop = drawableRight.bounds.top
            val drawableBottom = drawableRight.bounds.bottom
            // This offset is negative and pulls the right drawable inward from its edge. The same
            // numbers give (100+20+10-200)/2 = -35.
            val left =
                (textWidth + drawableWidth + drawablePadding - width) / 2
            drawableRight.setBounds(
                left,
                drawableTop,
                left + drawableWidth,
                drawableBottom
            )
        }
        // This runs after setBounds, so the current draw already uses the shifted bounds.
        super.onDraw(canvas)
    }
}
