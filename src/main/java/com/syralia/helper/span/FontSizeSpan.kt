package com.syralia.helper.span

import android.graphics.Canvas
import android.graphics.Paint
import android.text.Spanned
import android.text.TextPaint
import android.text.style.CharacterStyle
import android.text.style.MetricAffectingSpan
import android.text.style.ReplacementSpan
import com.syralia.utils.DimensionUtils

class FontSizeSpan(private val fontSize: Int = 14) : ReplacementSpan() {

    private val backgroundPaint = Paint()

    private fun createPaint(srcPaint: Paint): TextPaint {
        val textPaint = TextPaint(srcPaint)
        // The Paint copy leaves out TextPaint's own fields, such as the link colour a link reads.
        if (srcPaint is TextPaint) textPaint.set(srcPaint)
        // fontSize is in dp; the copied paint leaves the caller's paint unchanged.
        textPaint.textSize = DimensionUtils.dpToPxInt(fontSize).toFloat()
        return textPaint
    }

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
        val textPaint = createPaint(paint)
        // A replacement is drawn without the character styles of its text (colour, background,
        // underline, strikethrough), so they are applied here; the size and style spans already
        // are.
        (text as? Spanned)?.getSpans(start, end, CharacterStyle::class.java)
            ?.forEach { if (it !is MetricAffectingSpan) it.updateDrawState(textPaint) }
        if (textPaint.bgColor != 0) {
            backgroundPaint.color = textPaint.bgColor
            canvas.drawRect(x, top.toFloat(), x + getSize(paint, text, start, end, null), bottom.toFloat(), backgroundPaint)
        }
        // Example: y=100, ascent=-40, descent=10, top=50, bottom=110 gives glyph centre 85, line
        // centre 80, baseline 95.
        val metrics = textPaint.fontMetricsInt
        // Vertically centre the resized text within the line bounds
        canvas.drawText(text ?: "", start, end, x, (y - ((y + metrics.ascent + y + metrics.descent) / 2 - (top + bottom) / 2)).toFloat(), textPaint)
    }

    /**
     * Width must use the same resized paint as draw. fm is untouched, so line height is unchanged.
     */
    override fun getSize(paint: Paint, text: CharSequence?, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
        return createPaint(paint).measureText(text, start, end).toInt()
    }
}
