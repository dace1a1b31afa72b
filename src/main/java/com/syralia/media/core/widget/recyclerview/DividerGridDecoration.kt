package com.syralia.media.core.widget.recyclerview

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Dividers of [dividerHeight] px in [color5] between the cells of a grid, none on its outer edges;
 * every cell keeps the same width.
 */
class DividerGridDecoration : RecyclerView.ItemDecoration() {

    var dividerHeight = 0

    var color5 = Color.TRANSPARENT
        set(value) {
            field = value
            paint.color = value
        }

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.TRANSPARENT }

    private fun spanCount(parent: RecyclerView): Int =
        (parent.layoutManager as? GridLayoutManager)?.spanCount ?: 1

    /** The width each cell gets in [parent] once the dividers are taken out. */
    fun itemWidth(parent: RecyclerView): Int {
        val span = spanCount(parent)
        val content = parent.width - parent.paddingLeft - parent.paddingRight
        return (content - (span - 1) * dividerHeight) / span
    }

    /**
     * Calls [onItemWidth] with the cell width before [parent] next draws with a new width, and
     * again whenever its width changes.
     */
    fun addPreDrawListener(parent: RecyclerView, onItemWidth: (Int) -> Unit) {
        var lastWidth = -1
        parent.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                if (parent.width <= 0 || parent.width == lastWidth) return true
                lastWidth = parent.width
                onItemWidth(itemWidth(parent))
                return true
            }
        })
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return
        val span = spanCount(parent)
        val column = position % span
        // Each cell gives up the same total; the gaps between columns come out at dividerHeight.
        outRect.left = column * dividerHeight / span
        outRect.right = dividerHeight - (column + 1) * dividerHeight / span
        outRect.top = if (position >= span) dividerHeight else 0
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        if (color5 == Color.TRANSPARENT || dividerHeight <= 0) return
        val span = spanCount(parent)
        val lastRow = (state.itemCount - 1) / span
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val position = parent.getChildAdapterPosition(child)
            if (position == RecyclerView.NO_POSITION) continue
            val column = position % span
            val hasRight = column < span - 1 && position + 1 < state.itemCount
            if (position / span < lastRow) {
                val right = if (column < span - 1) child.right + dividerHeight else child.right
                c.drawRect(child.left.toFloat(), (child.bottom).toFloat(), right.toFloat(),
                    (child.bottom + dividerHeight).toFloat(), paint)
            }
            if (hasRight) {
                c.drawRect(child.right.toFloat(), child.top.toFloat(), (child.right + dividerHeight).toFloat(),
                    child.bottom.toFloat(), paint)
            }
        }
    }
}
