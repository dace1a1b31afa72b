/*
 * A text tab whose look follows its selected state: setSelected swaps colour, size and weight,
 * then redraws, and onDraw paints a rounded gradient bar under the text when the tab is selected
 * and was built with hasUnderLine.
 */
package app.selmera.contact.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Shader
import android.graphics.Typeface
import android.util.TypedValue
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import app.selmera.base.util.SpanUtils

@SuppressLint("ViewConstructor")
class PaidChatTypeTab(context: Context, private val hasUnderLine: Boolean) :
    AppCompatTextView(context) {
    private val fillPaint = Paint().apply {
        isAntiAlias = true
        style = Paint.Style.FILL
        color = Color.parseColor("#ff333333")
    }
    /**
     * Paints the underline bar; its gradient shader, set in init, overrides the plain colour.
     */
    private val shaderPaint = Paint()
    private val textBounds = Rect()

    init {
        // The gradient runs horizontally over a fixed span measured from the canvas origin,
        // clamping beyond it.
        val gradient = LinearGradient(
            0f, 0f, SpanUtils.dpToPx(40).toFloat(), 0f,
            Color.parseColor("#FFFF3982"), Color.parseColor("#FFFF6E6E"), Shader.TileMode.CLAMP
        )
        shaderPaint.color = Color.parseColor("#ff333333")
        shaderPaint.style = Paint.Style.FILL
        shaderPaint.shader = gradient

        includeFontPadding = false
    }

    override fun onDraw(canvas: Canvas) {
        // Set on every draw, before super, so the text itself is drawn with fake bold.
        paint.isFakeBoldText = true
        super.onDraw(canvas)
        if (isSelected && hasUnderLine) {
            // Gradient underline drawn just below the text's vertical center
            paint.getTextBounds("文", 0, 1, textBounds)
            // With height 100 and glyph height 20, the bar spans from 60 plus 4 dp to 60 plus 8
            // dp, and is 40 dp wide around the centre.
            canvas.drawRoundRect(
                width / 2f - SpanUtils.dpToPx(20), (height + textBounds.height()) / 2f + SpanUtils.dpToPx(4),
                width / 2f + SpanUtils.dpToPx(20), (height + textBounds.height()) / 2f + SpanUtils.dpToPx(8),
                SpanUtils.dpToPx(10).toFloat(), SpanUtils.dpToPx(10).toFloat(), shaderPaint
            )
        }
    }

    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        setTextColor(Color.parseColor(if (selected) "#ff333333" else "#ff999999"))
        setTextSize(TypedValue.COMPLEX_UNIT_SP, if (selected) 20f else 16f)
        setTypeface(Typeface.defaultFromStyle(if (selected) Typeface.BOLD else Typeface.NORMAL))
        // Gravity is reapplied on each state change so resized text stays centred.
        gravity = Gravity.CENTER
        invalidate()
    }
}
