/*
 * A tab label that grows, bolds and darkens when selected and, when built alongside other tabs,
 * paints a rounded gradient bar under its text. createTabs makes one view per string resource and
 * decides from the count whether the bar is drawn. setSelected restyles the text and invalidates,
 * and onDraw draws the text first, then the bar on top.
 */
package app.selmera.mine.widget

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
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatTextView
import app.selmera.base.util.SpanUtils

@SuppressLint("ViewConstructor")
class DiscoverTabView(context: Context, private val hasUnderLine: Boolean) : AppCompatTextView(context) {
    private val mPaint: Paint = Paint()
    private val mIncatorPaint: Paint = Paint()
    private val rect: Rect = Rect()
    override fun onDraw(canvas: Canvas) {
        // Fake bold is set on every draw, before super, so the text is always rendered with it.
        paint.isFakeBoldText = true
        super.onDraw(canvas)
        if (isSelected && hasUnderLine) {
            // Draw the gradient indicator just below the vertically centered text
            paint.getTextBounds("\u6587", 0, 1, rect)
            // The glyph height places the bar relative to the text's bottom edge around the
            // vertical center.
            val textSize = rect.height().toFloat()
            // The bar is 40dp wide, centered horizontally. Its top is 4dp below the text bottom
            // and its bottom 8dp below, so it is 4dp tall with 4dp corner radii.
            val startX: Float = width / 2f - SpanUtils.dpToPx(20)
            val heigth: Float = height / 2f + textSize / 2 + SpanUtils.dpToPx(4)
            canvas.drawRoundRect(
                startX,
                heigth,
                width / 2f + SpanUtils.dpToPx(20),
                height / 2f + textSize / 2 + SpanUtils.dpToPx(8),
                SpanUtils.dpToPx(4).toFloat(),
                SpanUtils.dpToPx(4).toFloat(),
                mIncatorPaint
            )
        }
    }

    init {
        mPaint.apply {
            isAntiAlias = true
            style = Paint.Style.FILL
            color = Color.parseColor("#ff333333")
        }
        // The gradient runs over canvas x 0 to 40dp; CLAMP holds the end colors outside that
        // range.
        val linearGradient = LinearGradient(
            0f, 0f, SpanUtils.dpToPx(40).toFloat(), 0f,
            Color.parseColor("#FFFF3982"), Color.parseColor("#FFFF6E6E"), Shader.TileMode.CLAMP
        )
        mIncatorPaint.apply {
            // The shader supplies the fill colors, so this color only contributes its alpha.
            color = Color.parseColor("#ff333333")
            style = Paint.Style.FILL
            shader = linearGradient
        }
        includeFontPadding = false
    }

    /**
     * Selected tabs are 20sp, bold and dark; unselected ones are 16sp, normal and gray. invalidate
     * makes onDraw add or remove the bar.
     */
    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        setTextColor(Color.parseColor(if (selected) "#ff333333" else "#ff999999"))
        setTextSize(TypedValue.COMPLEX_UNIT_SP, if (selected) 20.0f else 16.0f)
        setTypeface(Typeface.defaultFromStyle(if (selected) Typeface.BOLD else Typeface.NORMAL))
        setGravity(Gravity.CENTER)
        invalidate()
    }

    companion object {
        fun createTabs(context: Context, @StringRes vararg tabRes: Int): Array<DiscoverTabView> {
            val result = ArrayList<DiscoverTabView>()
            // A single tab gets no bar; with two or more, every tab gets one.
            val hasLine = tabRes.size > 1
            for (title in tabRes) {
                val tab = DiscoverTabView(context, hasLine).apply {
                    layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
                    setText(title)
                }
                result.add(tab)
            }
            return result.toTypedArray()
        }
    }
}
