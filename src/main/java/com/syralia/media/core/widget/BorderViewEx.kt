package com.syralia.media.core.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.syralia.ext.toAdaptedIntCompact

/**
 * A View that draws nothing of its own except a stroked rectangle over its full bounds, and only
 * while isShowBorder is true.
 */
class BorderViewEx @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    View(context, attrs, defStyleAttr) {


    var isShowBorder: Boolean = false
        set(value) {
            // Invalidating after the assignment makes onDraw run again, so the border appears or
            // disappears on the next frame.
            field = value
            invalidate()
        }

    /**
     * Reused on every draw so onDraw allocates nothing.
     */
    private val borderRect = RectF()

    private val borderPaint = Paint().apply {
        color = Color.parseColor("#3BC3FF")
        strokeWidth = 4.toAdaptedIntCompact().toFloat()
        style = Paint.Style.STROKE
        isAntiAlias = true
        // The shadow takes the stroke color with zero offset, so it spreads evenly on all four
        // sides.
        setShadowLayer(
            5.toAdaptedIntCompact().toFloat(), 0f, 0f, color
        )
    }

    init {
        // Software layer so the shadow layer is rendered
        setLayerType(LAYER_TYPE_SOFTWARE, null)
    }


    private fun drawBorder(canvas: Canvas) {
        if (!isShowBorder) return

        // With STROKE style the line is centred on these edges, so half of its width lies beyond
        // the view's bounds.
        borderRect.left = 0f
        borderRect.top = 0f
        borderRect.right = width.toFloat()
        borderRect.bottom = height.toFloat()
        canvas.drawRect(borderRect, borderPaint)
    }

    fun reset() {
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val c = canvas ?: return
        drawBorder(c)
    }
}
