package com.syralia.media.core.widget.recyclerview

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.annotation.ColorInt
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * A gap of [dividerSize] pixels between neighbouring items of a linear list (none before the
 * first), painted in the divider colour.
 */
class DividerDecoration : RecyclerView.ItemDecoration() {

    var dividerSize = 0

    var orientation = LinearLayoutManager.VERTICAL

    private val paint = Paint().apply { color = Color.TRANSPARENT }

    fun setDividerSize(size: Float) {
        dividerSize = size.toInt()
    }

    fun setDividerColor(@ColorInt color: Int) {
        paint.color = color
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (parent.getChildAdapterPosition(view) <= 0) return
        if (orientation == LinearLayoutManager.HORIZONTAL) {
            outRect.left = dividerSize
        } else {
            outRect.top = dividerSize
        }
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        if (Color.alpha(paint.color) == 0) return
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            if (parent.getChildAdapterPosition(child) <= 0) continue
            if (orientation == LinearLayoutManager.HORIZONTAL) {
                c.drawRect((child.left - dividerSize).toFloat(), child.top.toFloat(), child.left.toFloat(), child.bottom.toFloat(), paint)
            } else {
                c.drawRect(child.left.toFloat(), (child.top - dividerSize).toFloat(), child.right.toFloat(), child.top.toFloat(), paint)
            }
        }
    }
}
