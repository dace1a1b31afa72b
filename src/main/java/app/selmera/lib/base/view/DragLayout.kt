/*
 * Lets the user drag one chosen child, dragView, around this ConstraintLayout, using
 * ViewDragHelper. Touch events go first to onInterceptTouchEvent, where the helper decides when to
 * take over a gesture. After that they go to onTouchEvent, which feeds them to the helper. The
 * callback captures only dragView and clamps its position to the padded bounds.
 */
package app.selmera.lib.base.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.customview.widget.ViewDragHelper
import kotlin.math.max
import kotlin.math.min

/**
 * A view group:
 * - storing a draggable view [dragView]
 * - the [dragView] is draggable within the parent view bounds
 */
class DragLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    var dragView: View? = null
    private val dragHelper = ViewDragHelper.create(this, object : ViewDragHelper.Callback() {

        override fun clampViewPositionHorizontal(child: View, left: Int, dx: Int): Int {
            val paddingLeft = paddingLeft
            // Example: a width of 500, left padding of 20 and a dragView 100 px wide clamp the
            // left edge to the range 20 to 380.
            val maxX = width - (dragView?.width ?: 0) - paddingLeft

            return min(max(left, paddingLeft), maxX)

        }

        override fun clampViewPositionVertical(child: View, top: Int, dy: Int): Int {
            val paddingTop = paddingTop
            val maxY = height - (dragView?.height ?: 0) - paddingTop
            return min(max(top, paddingTop), maxY)
        }

        // ViewDragHelper only claims a gesture along an axis whose drag range is above zero.
        override fun getViewHorizontalDragRange(child: View): Int = measuredWidth - child.measuredWidth

        override fun getViewVerticalDragRange(child: View): Int = measuredHeight - child.measuredHeight

        override fun tryCaptureView(child: View, pointerId: Int): Boolean {
            // No other child is ever captured, and nothing is captured while dragView is null.
            return child == dragView
        }
    })

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        return ev?.let { dragHelper.shouldInterceptTouchEvent(it) } ?: super.onInterceptTouchEvent(ev)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // processTouchEvent returns Unit, so the chain returns true for any non-null event. super
        // runs only when the event is null.
        return event?.let {
            dragHelper.processTouchEvent(it)
        }?.let { return true } ?: super.onTouchEvent(event)
    }
}
