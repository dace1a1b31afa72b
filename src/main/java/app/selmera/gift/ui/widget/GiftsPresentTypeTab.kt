/*
 * Draws a bold tab label and, while selected, a short rounded bar under the text filled with a
 * horizontal gradient. setSelected sets the text colour, size and centring, then redraws. onDraw
 * reads isSelected to decide whether to draw the bar, so selection must go through setSelected for
 * the text and the bar to change together.
 */
package app.selmera.gift.ui.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Shader
import android.util.TypedValue
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import app.selmera.base.util.SpanUtils
import app.selmera.gift.R

class GiftsPresentTypeTab @JvmOverloads constructor(context: Context) : AppCompatTextView(context) {
    private var paint: Paint = Paint()
    private var sidePadding: Int = SpanUtils.dpToPx(20)
    private var lineWidth: Int = SpanUtils.dpToPx(2)
    private val textBounds = Rect()
    private val shaderMatrix = Matrix()
    private val bpLine: Bitmap by lazy {
        BitmapFactory.decodeResource(
            context.resources,
            R.drawable.ic_gift_tab_line
        )
    }

    init {
        // The gradient runs along x from 0 to 40dp in shader coordinates, shifted onto the pill in
        // onDraw, and CLAMP holds the end colour past that. The shader replaces paint.color while it is set.
        val shader = LinearGradient(
            0f,
            0f,
            SpanUtils.dpToPx(40).toFloat(),
            0f,
            Color.parseColor("#FFFF3982"),
            Color.parseColor("#FFFF6E6E"),
            Shader.TileMode.CLAMP
        )
        paint.color = Color.parseColor("#ff333333")
        paint.style = Paint.Style.FILL
        paint.shader = shader
        this.includeFontPadding = false
    }

    override fun onDraw(canvas: Canvas) {
        // Set on the text paint before super.onDraw so the label itself is drawn bold.
        getPaint().isFakeBoldText = true
        super.onDraw(canvas)
        //绘制粉色线
        if (isSelected) {
            // One glyph's height stands in for the text height, so the bar keeps the same offset
            // whatever the label says.
            getPaint().getTextBounds("文", 0, 1, textBounds)
            val textHeight = textBounds.height()
            val startX = width / 2f - SpanUtils.dpToPx(20)
            // The bar spans 40dp centred on the view, as long as the gradient, and this shift
            // starts the gradient at the bar's left edge; at 3px per dp and width 200px, x runs
            // from 40 to 160.
            shaderMatrix.setTranslate(startX, 0f)
            paint.shader.setLocalMatrix(shaderMatrix)
            // The bar lies 6dp to 8dp below the centre plus half the glyph height, so it is 2dp
            // tall; at 3px per dp, height 120px and glyph 30px, y runs 93 to 99.
            val startY = height / 2f + textHeight / 2f + SpanUtils.dpToPx(6)
            val endX = width / 2f + SpanUtils.dpToPx(20)
            val endY = height / 2f + textHeight / 2f + SpanUtils.dpToPx(8)
            canvas.drawRoundRect(
                startX,
                startY,
                endX,
                endY,
                SpanUtils.dpToPx(4).toFloat(),
                SpanUtils.dpToPx(4).toFloat(),
                paint
            )
        }
    }

    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        setTextColor(Color.parseColor(if (selected) "#F43579" else "#FFFFFF"))
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        gravity = Gravity.CENTER
        invalidate()
    }
}
