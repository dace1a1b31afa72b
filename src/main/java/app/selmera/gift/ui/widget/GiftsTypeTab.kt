/*
 * Draws a bold, centred tab label and, while selected, an underline with rounded ends in the same
 * colour resource as the selected text. The indicator's colour, length and thickness are read from
 * resources once, in init. setSelected switches the text colour between two resource colours and
 * triggers the redraw that shows or hides the underline.
 */
package app.selmera.gift.ui.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.TypedValue
import android.view.Gravity
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.appcompat.widget.AppCompatTextView
import app.selmera.comp.base.util.ResourceUtil
import app.selmera.gift.R

class GiftsTypeTab(context: Context) : AppCompatTextView(context) {
    private var paint: Paint = Paint()
    private var indicatorWidth: Float = 0F
    private var indicatorHeight: Float = 0F

    init {
        paint.isAntiAlias = true
        paint.style = Paint.Style.FILL
        this.includeFontPadding = false
        setupIndicator(R.color.base_orange_ff8130, R.dimen.dp_24, R.dimen.dp_4)
    }

    private fun setupIndicator(
        @ColorRes value: Int,
        @DimenRes inicatorWidth: Int,
        @DimenRes indicatorHeight: Int
    ) {
        val indicatorColor = context.resources.getColor(value)
        this.indicatorWidth = context.resources.getDimension(inicatorWidth)
        this.indicatorHeight = context.resources.getDimension(indicatorHeight)
        // The stroke width equals the indicator height, which is also the cap diameter used in
        // onDraw.
        paint.strokeWidth = this.indicatorHeight / 1F
        paint.color = indicatorColor
    }

    override fun onDraw(canvas: Canvas) {
        getPaint().isFakeBoldText = true
        super.onDraw(canvas)
        // The stroke is centred on y = height - indicatorHeight and the default butt cap ends it
        // flat, so the two circles round it off. If dp_24 and dp_4 resolve to 72px and 12px, a
        // 200px by 150px tab gets a stroke spanning y 132 to 144, a line from x 64 to 136, and
        // caps reaching x 58 and 142.
        if (isSelected) {
            //绘制底部横线
            canvas.drawLine(
                width / 2f - indicatorWidth / 2,
                height - indicatorHeight,
                width / 2f + indicatorWidth / 2,
                height - indicatorHeight,
                paint
            )
            //绘制横线左边笔帽
            canvas.drawCircle(
                width / 2f - indicatorWidth / 2,
                height - indicatorHeight,
                indicatorHeight / 2,
                paint
            )
            //绘制横线右边笔帽
            canvas.drawCircle(
                width / 2f + indicatorWidth / 2,
                height - indicatorHeight,
                indicatorHeight / 2,
                paint
            )
        }
    }

    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        if (selected) {
            setTextColor(
                ResourceUtil.getColorWithContext(
                    context,
                    R.color.base_orange_ff8130
                )
            )
        } else {
            setTextColor(
                ResourceUtil.getColorWithContext(
                    context,
                    R.color.base_text_a6afb7
                )
            )
        }
        // Size and centring are applied only here, so a tab keeps default text styling until
        // setSelected is first called.
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        gravity = Gravity.CENTER
        invalidate()
    }
}
