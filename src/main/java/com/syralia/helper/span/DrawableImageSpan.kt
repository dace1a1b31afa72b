/*
 * Wraps any drawable in an inline image span, or an empty ColorDrawable when the drawable is null.
 * The drawable is sized to its intrinsic size, and the line is laid out and the image centered the
 * same way the bitmap span does it. ImageSpan stores the vertical alignment, but the overridden
 * draw never reads it.
 */
package com.syralia.helper.span

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.text.style.ImageSpan

open class DrawableImageSpan(
    drawable: Drawable?,
    verticalAlignment: Int = ALIGN_BASELINE
) : ImageSpan(
    drawable?.apply {
        /**
         * Bounds start at 0,0, so bounds.bottom in draw equals the height and rect.right in
         * getSize equals the width.
         */
        setBounds(0, 0, intrinsicWidth, intrinsicHeight)
    } ?: ColorDrawable(),
    verticalAlignment
) {

    override fun draw(
        canvas: Canvas,
        text: CharSequence?,
        start: Int,
        end: Int,
        x: Float,
        top: Int,
        y: Int,
        bottom: Int,
        paint: Paint
    ) {
        // For a line from top 0 to bottom 60 and an image 40 high, transY is 10, which leaves 10
        // pixels above and below. A null drawable counts as height 0, and nothing is drawn.
        val drawable: Drawable? = drawable
        // vertically center the drawable within the line
        val transY = top + (bottom - top - (drawable?.bounds?.bottom ?: 0)) / 2
        canvas.save()
        canvas.translate(x, transY.toFloat())
        drawable?.draw(canvas)
        canvas.restore()
    }

    override fun getSize(
        paint: Paint,
        text: CharSequence,
        start: Int,
        end: Int,
        fm: Paint.FontMetricsInt?
    ): Int {
        // A null metrics object means only the width is being asked for, so the base class
        // answers.
        if (fm == null) {
            return super.getSize(paint, text, start, end, fm)
        }
        val rect = drawable.bounds //得到自己设置的drawable的大小范围。
        val fmMetricsInt: Paint.FontMetricsInt = paint.fontMetricsInt
        val fontHeight = fmMetricsInt.bottom - fmMetricsInt.top
        val drHeight = rect.bottom - rect.top
        val top = drHeight / 2 - fontHeight / 4
        val bottom = drHeight / 2 + fontHeight / 4
        fm.ascent = -bottom
        fm.top = -bottom
        fm.bottom = top
        fm.descent = top
        return rect.right
    }
}
