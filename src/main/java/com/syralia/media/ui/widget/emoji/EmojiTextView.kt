/*
 * Draws a single string centred in the view, with the text size derived from the measured width.
 * Setting text triggers a redraw, and drawing waits until onMeasure has seen a positive width.
 */
package com.syralia.media.ui.widget.emoji

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import com.syralia.ext.toAdaptedIntCompact

class EmojiTextView @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val paint: Paint = Paint()
    var text: String? = null
        set(value) {
            field = value
            invalidate()
        }

    private var measured = false

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (canvas == null) return

        if (measured && !TextUtils.isEmpty(text)) {
            val textWidth = paint.measureText(text)
            val x = (width - textWidth) / 2

            // Ascent is negative, so subtracting descent plus ascent from the height and halving
            // it places the baseline where the glyphs sit vertically centred.
            val fontMetrics = paint.descent() + paint.ascent()
            val y = (height - fontMetrics) / 2

            canvas.drawText(text ?: "", x, y, paint)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        if (this.measuredWidth > 0) {
            // Example: a measured width of 100 and an adapted 5 of 5 give a text size of 100 - 20
            // = 80.
            paint.textSize = this.measuredWidth - 5.toAdaptedIntCompact() * 4F
            measured = true
        }
    }
}
