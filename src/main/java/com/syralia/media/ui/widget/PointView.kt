/*
 * Draws a filled dot at the view's center and, while the view is selected, a ring around it in
 * strokeColor.
 */
package com.syralia.media.ui.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.syralia.ext.toAdaptedIntCompact

class PointView @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    var strokeWidth = 2f.toAdaptedIntCompact()
    var strokeRadius = 13f.toAdaptedIntCompact()
    var radius = 5f.toAdaptedIntCompact()
    var color: Int? = Color.WHITE
        set(value) {
            field = value
            invalidate()
        }

    /**
     * Built once from strokeWidth at construction, so later changes to strokeWidth do not reach
     * the paint.
     */
    private val paint = run {
        val pai = Paint()
        pai.strokeWidth = strokeWidth.toFloat()
        pai.isAntiAlias = true
        pai.color = color ?: Color.WHITE
        pai
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas ?: return
        val centerX = width / 2f
        val centerY = height / 2f
        canvas.save()
        paint.color = color ?: Color.WHITE
        paint.style = Paint.Style.FILL
        canvas.drawCircle(centerX, centerY, radius.toFloat(), paint)
        // When the view is not selected, or strokeColor is null, the ring uses color 0, which is
        // fully transparent.
        paint.color = if (isSelected) strokeColor ?: 0 else 0
        paint.style = Paint.Style.STROKE
        // The stroke is centered on the path. With strokeRadius 26 px and a 4 px stroke, the ring
        // is drawn at 22 px and its outer edge reaches 24 px.
        canvas.drawCircle(centerX, centerY, strokeRadius - paint.strokeWidth, paint)
        canvas.restore()

    }

    var strokeColor: Int? = Color.TRANSPARENT
        set(value) {
            field = value
            invalidate()
        }
}
