package app.selmera.webrtc.util

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration

/**
 * Tells a drag from a tap on a view. A drag reports, at each move, where the view would stand
 * if it followed the finger, kept inside its parent; the callback places it. A tap reports a click.
 */
class TouchListenerWrapper(private val callback: Callback) : View.OnTouchListener {

    interface Callback {
        fun onPositionChanged(v: View, left: Int, top: Int, right: Int, bottom: Int)

        fun onClick(v: View)

        fun onDragStart(v: View) {}

        fun onDragEnd(v: View) {}

        fun onLongPress(v: View) {}

        fun onDoubleTap(v: View) {}
    }

    /** A listener for taps alone. */
    constructor(onClick: (View) -> Unit) : this(object : Callback {
        override fun onPositionChanged(v: View, left: Int, top: Int, right: Int, bottom: Int) {}

        override fun onClick(v: View) = onClick(v)
    })

    private var downX = 0f
    private var downY = 0f
    private var startLeft = 0
    private var startTop = 0
    private var dragging = false

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.rawX
                downY = event.rawY
                startLeft = v.left
                startTop = v.top
                dragging = false
            }
            MotionEvent.ACTION_MOVE -> {
                val dx = event.rawX - downX
                val dy = event.rawY - downY
                if (!dragging) {
                    val slop = ViewConfiguration.get(v.context).scaledTouchSlop
                    dragging = dx * dx + dy * dy > slop * slop
                    if (dragging) callback.onDragStart(v)
                }
                if (dragging) {
                    val parent = v.parent as? View
                    val maxLeft = ((parent?.width ?: Int.MAX_VALUE) - v.width).coerceAtLeast(0)
                    val maxTop = ((parent?.height ?: Int.MAX_VALUE) - v.height).coerceAtLeast(0)
                    val left = (startLeft + dx.toInt()).coerceIn(0, maxLeft)
                    val top = (startTop + dy.toInt()).coerceIn(0, maxTop)
                    callback.onPositionChanged(v, left, top, left + v.width, top + v.height)
                }
            }
            MotionEvent.ACTION_UP -> if (dragging) callback.onDragEnd(v) else callback.onClick(v)
        }
        return true
    }
}
