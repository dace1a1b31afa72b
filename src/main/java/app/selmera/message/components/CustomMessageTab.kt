/*
 * Draws a text tab that, when selected, sits on a filled pill-shaped background with white text
 * and otherwise shows dark text; onDraw paints the pill under the text, and setSelected changes
 * the color and triggers the redraw.
 */
package app.selmera.message.components

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.Gravity

import androidx.appcompat.widget.AppCompatTextView

import app.selmera.comp.base.util.ResourceUtil
import app.selmera.message.R

class CustomMessageTab @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {
    private val paint: Paint = Paint()

    init {
        paint.isAntiAlias = true
        paint.style = Paint.Style.FILL
        paint.color = Color.parseColor("#47476B")
        includeFontPadding = false
    }

    override fun onDraw(canvas: Canvas) {
        getPaint().isFakeBoldText = true
        // The pill is two end circles of radius height/2 joined by a rectangle. For example,
        // height 40 and width 120 give circles centred at x 20 and x 100, with the rectangle
        // between them; super draws the text on top.
        if (isSelected && height > 0) {
            canvas.drawCircle(height / 2f, height / 2f, height / 2f, paint)
            canvas.drawCircle(width - height / 2f, height / 2f, height / 2f, paint)
            canvas.drawRect(height / 2f, 0f, width - height / 2f, height.toFloat(), paint)
        }
        super.onDraw(canvas)
    }

    /**
     * Gravity is reset to centre on every selection change.
     */
    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        setTextColor(
            ResourceUtil.getColorWithContext(
                context,
                if (selected) R.color.white else R.color.base_text_333333
            )
        )
        gravity = Gravity.CENTER
        invalidate()
    }
}
