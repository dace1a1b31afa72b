/*
 * Estimates how text lays out: getDisplayLineCount builds a StaticLayout from a TextView's own
 * text, paint, spacing and ellipsize settings at its content width and caps the count by maxLines,
 * using the Builder API from API 23 and the older constructor below that. The other helpers
 * measure single-line text with a new paint at a given sp size, and getWrappedTextHeight
 * multiplies that line height by a ceiling-divided line count.
 */
package com.syralia.utils

import android.annotation.SuppressLint
import android.graphics.Paint
import android.graphics.Rect
import android.os.Build
import android.text.Layout
import android.text.StaticLayout
import android.text.TextDirectionHeuristics
import android.text.TextPaint
import android.widget.TextView

object TextMeasure {
    /**
     * Integer ceiling division, e.g. 250 over 100 gives 2 plus 1 for the remainder, so 3; a
     * showWidth of 0 throws ArithmeticException.
     */
    private fun divideCeil(textWidth: Int, showWidth: Int): Int {
        val n = textWidth / showWidth
        return if (textWidth % showWidth != 0) n +1 else n
    }

    /**
     * Pre-API-23 path; this constructor takes the spacing multiplier before the extra, the reverse
     * order of Builder.setLineSpacing.
     */
    private fun createStaticLayout(textView: TextView, width: Int): StaticLayout {
        return StaticLayout(
            textView.text,                                      //text
            0,                                                  //start
            textView.text.length,                               //end
            textView.paint,                                     //textPaint
            width,                                              //outerWidth
            Layout.Alignment.ALIGN_NORMAL,                      //align
            textView.lineSpacingMultiplier,                     //spacingMult
            textView.lineSpacingExtra,                          //spacingAdd
            textView.includeFontPadding,                        //includePadding
            textView.ellipsize,                                 //ellipsize
            width                                               //ellipsizedWidth
        )
    }

    /**
     * Android Api23+
     */
    @SuppressLint("NewApi")
    private fun createStaticLayoutBuilder(textView: TextView, width: Int): StaticLayout {
        return StaticLayout.Builder.obtain(
            textView.text,
            0,
            textView.text.length,
            textView.paint,
            width
        ).also { builder ->
            builder.setAlignment(Layout.Alignment.ALIGN_NORMAL)
            builder.setTextDirection(TextDirectionHeuristics.FIRSTSTRONG_LTR)
            builder.setLineSpacing(textView.lineSpacingExtra, textView.lineSpacingMultiplier)
            builder.setIncludePad(textView.includeFontPadding)
            builder.setBreakStrategy(textView.breakStrategy)
            builder.setHyphenationFrequency(textView.hyphenationFrequency)
            // A maxLines of -1 means no limit and is passed on as Int.MAX_VALUE.
            builder.setMaxLines(if (textView.maxLines == -1) Int.MAX_VALUE else textView.maxLines)
            if (Build.VERSION.SDK_INT >= 26) {
                builder.setJustificationMode(textView.justificationMode)
            }
            // Ellipsizing is applied only to views without a key listener, and then at the full
            // layout width.
            if (textView.ellipsize != null && textView.keyListener == null) {
                builder.setEllipsize(textView.ellipsize).setEllipsizedWidth(width)
            }
        }.build()
    }

    /**
     * 获取控件实际显示文本时的行数，考虑到控件用 maxLines或 ellipsize属性的影响
     */
    fun getDisplayLineCount(textView: TextView?, textViewWidth: Int?): Int {
        // A null view, a null width or a width of 0 or less gives 0 lines without building a
        // layout.
        val outerWidth = textViewWidth ?: 0
        if (textView == null || outerWidth <= 0) {
            return 0
        }

        // Compound padding covers compound drawables as well as padding, so the layout gets only
        // the width left for text.
        val width = outerWidth - textView.compoundPaddingLeft - textView.compoundPaddingRight
        val layout = when {
            Build.VERSION.SDK_INT >= 23 -> createStaticLayoutBuilder(textView, width)
            else                        -> createStaticLayout(textView, width)
        }
        val lineCount = layout.lineCount
        // Caps the laid-out count by maxLines, e.g. 5 laid-out lines with maxLines 3 gives 3,
        // while -1 returns the raw count.
        return if (textView.maxLines == -1 || textView.maxLines > lineCount) lineCount else textView.maxLines
    }

    /**
     * 单行文本宽度
     */
    fun measureTextWidth(text: String?, textSize: Float = 15f): Float {
        val paint = TextPaint()
        // The size is in sp and converted through DimensionUtils.spToPx; null text measures as
        // empty, giving 0.
        paint.textSize = DimensionUtils.spToPx(textSize).toFloat()
        return paint.measureText(text ?: "")
    }

    /**
     * 单行文本边框
     */
    fun measureTextBounds(text: String?, textSize: Float = 15f): Rect {
        val textBounds = Rect()
        val paint = Paint()
        paint.textSize = DimensionUtils.spToPx(textSize).toFloat()
        paint.getTextBounds(text ?: "", 0, (text ?: "").length, textBounds)
        return textBounds
    }

    /**
     * 自动换行后的文本高度
     *
     * @param text 文本
     * @param showWidth 控件可以放文本的宽度
     */
    fun getWrappedTextHeight(text: String?, showWidth: Int, textSize: Float = 15f) : Int {
        // Assumes every wrapped line is as tall as the single-line bounds and ignores line
        // spacing: bounds of 250x20 at showWidth 100 give 20 x 3 = 60.
        val textBounds = measureTextBounds(text, textSize)
        return textBounds.height()*divideCeil(textBounds.width(), showWidth)
    }
}
