/*
 * Draws a bitmap as an inline image that is vertically centered in its line. getSize makes the
 * line exactly as tall as the image, and draw then centers the image between the line's top and
 * bottom.
 */
package com.syralia.helper.span

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.text.style.ImageSpan
import com.syralia.utils.AppContextHolder

class BitmapImageSpan(bitmap: Bitmap) : ImageSpan(AppContextHolder.getAppContext(), bitmap) {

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
        val drawable: Drawable? = drawable
        // vertically center the drawable within the line
        val transY = top + (bottom - top - (drawable?.bounds?.bottom ?: 0)) / 2
        // Saving and then restoring undoes the translation, so text drawn after the span keeps its
        // own position.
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
        if (fm == null) {
            return super.getSize(paint, text, start, end, fm)
        }
        val rect = drawable.bounds //得到自己设置的drawable的大小范围。
        val fmMetricsInt: Paint.FontMetricsInt = paint.fontMetricsInt
        val fontHeight = fmMetricsInt.bottom - fmMetricsInt.top
        val drHeight = rect.bottom - rect.top
        // For an image 40 high and a font 20 high, top is 15 and bottom is 25, so an ascent of -25
        // and a descent of 15 together span the image's 40 pixels.
        val top = drHeight / 2 - fontHeight / 4
        val bottom = drHeight / 2 + fontHeight / 4
        fm.ascent = -bottom
        fm.top = -bottom
        fm.bottom = top
        fm.descent = top
        return rect.right
    }

}
