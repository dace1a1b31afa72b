/*
 * A text tab that draws its text bold and, while selected, paints a small pink rounded bar under
 * its centered text. setSelected sets the color, size and centering, then invalidates the view.
 * The next onDraw reads isSelected to decide whether to draw the bar, so the text style and the
 * indicator follow the selection state together.
 */
package app.selmera.contact.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import app.selmera.base.util.DensityUtil

class TypeGroupTab @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    private val indicatorPaint = Paint()
    private val textBounds = Rect()

    init {
        indicatorPaint.apply {
            isAntiAlias = true
            style = Paint.Style.FILL
            color = Color.parseColor("#F43579")
        }
        includeFontPadding = false
    }

    override fun onDraw(canvas: Canvas) {
        // Fake bold is set on the view's own text paint before every draw, so it applies whether
        // or not the tab is selected.
        paint.isFakeBoldText = true
        super.onDraw(canvas)

        if (isSelected) {
            // Indicator bar sits just below the vertically centered text
            paint.getTextBounds("文", 0, 1, textBounds)
            val height = textBounds.height()
            // The bar is 20dp wide, centered horizontally, and 3dp tall, starting 5dp below the
            // estimated bottom of the text. For example, with a 40px view and 14px text height,
            // the bar's top sits at 20 + 7 + dpToPx(5).
            val leftX = width / 2f - DensityUtil.dpToPx(10)
            val top = this.height / 2f + height / 2f + DensityUtil.dpToPx(5)
            val rightX = width / 2f + DensityUtil.dpToPx(10)
            val bottom = this.height / 2f + height / 2f + DensityUtil.dpToPx(8)

            canvas.drawRoundRect(
                leftX, top,
                rightX, bottom,
                DensityUtil.dpToPx(3).toFloat(), DensityUtil.dpToPx(3).toFloat(),
                indicatorPaint
            )
        }
    }

    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        setTextColor(Color.parseColor(if (selected) "#F43579" else "#323233"))
        // Size and gravity are applied again on every selection change, not only the color.
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        gravity = Gravity.CENTER
        invalidate()
    }
}
