/*
 * Wraps one scrollable child inside a ViewPager2. The child keeps drags along the pager's axis
 * while it can still scroll that way, and otherwise the gesture goes back to the ancestors. Each
 * intercept pass runs handleNestedTouch, which finds the nearest ViewPager2 ancestor, checks the
 * first child's scroll range and toggles requestDisallowInterceptTouchEvent up the parent chain.
 */
package app.selmera.gift.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout
import androidx.viewpager2.widget.ViewPager2
import kotlin.math.absoluteValue
import kotlin.math.sign

class NestedScrollableHost : FrameLayout {
    private var touchSlop = 0
    private var downX = 0f
    private var downY = 0f

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    init {
        touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    }

    private fun canScrollInDirection(direction: Int, delta: Float): Boolean {
        // A positive delta, with the finger moving right or down, asks whether the child can
        // scroll toward its start, hence the sign flip; a zero delta asks with direction 0.
        val actualDirection = -sign(delta).toInt()
        return when (direction) {
            ViewPager2.ORIENTATION_HORIZONTAL -> child()?.canScrollHorizontally(actualDirection) == true
            ViewPager2.ORIENTATION_VERTICAL -> child()?.canScrollVertically(actualDirection) == true
            else -> throw IllegalArgumentException()
        }
    }

    private fun handleNestedTouch(e: MotionEvent) {
        val orientation: Int =
            parentViewPager()?.orientation ?: return // if called outside of a ViewPager2 context, abort

        // If it's not scrollable, no intervention is required
        if (!canScrollInDirection(orientation, -1f) &&
            !canScrollInDirection(orientation, 1f)
        ) return

        when (e.action) {
            MotionEvent.ACTION_DOWN -> {
                downX = e.x
                downY = e.y
                // Ancestors are blocked at once, so the pager cannot take the drag before its
                // direction is known.
                parent.requestDisallowInterceptTouchEvent(true)
            }

            MotionEvent.ACTION_MOVE -> {
                val dx = e.x - downX
                val dy = e.y - downY
                val isVpHorizontal = orientation == ViewPager2.ORIENTATION_HORIZONTAL

                // Halving the pager-axis distance means a move counts as parallel only when it is
                // over twice as long on that axis. In a horizontal pager, dx 90 and dy 30 give 45
                // against 30, which is parallel; dx 60 and dy 40 give 30 against 40, which is
                // perpendicular.
                val scaledDx = dx.absoluteValue * if (isVpHorizontal) .5f else 1f
                val scaledDy = dy.absoluteValue * if (isVpHorizontal) 1f else .5f

                if (scaledDx > touchSlop || scaledDy > touchSlop) {
                    if (isVpHorizontal == (scaledDy > scaledDx)) {
                        // Gesture is perpendicular, allow all parents to intercept
                        parent.requestDisallowInterceptTouchEvent(false)
                    } else {
                        // Gesture is parallel, query child if movement in that direction is possible
                        if (canScrollInDirection(orientation, if (isVpHorizontal) dx else dy)) {
                            // Child can scroll, disallow all parents to intercept
                            parent.requestDisallowInterceptTouchEvent(true)
                        } else {
                            // Child cannot scroll, allow all parents to intercept
                            parent.requestDisallowInterceptTouchEvent(false)
                        }
                    }
                }
            }
        }
    }

    private fun child(): View? {
        return if (childCount > 0) getChildAt(0) else null
    }

    private fun parentViewPager(): ViewPager2? {
        var other: View? = parent as? View
        // Climbs until it reaches a ViewPager2 or a parent that is not a View; null means no pager
        // lies above.
        while (other != null && other !is ViewPager2) {
            other = other.parent as? View
        }
        return other as? ViewPager2
    }


    override fun onInterceptTouchEvent(e: MotionEvent): Boolean {
        // Interception itself is left to FrameLayout, so this view only steers its ancestors.
        handleNestedTouch(e)
        return super.onInterceptTouchEvent(e)
    }
}
