/*
 * Makes a floating view that follows the finger by changing its translation. On release it
 * animates to the nearer side edge of its parent, mirrored for right-to-left layouts. It
 * intercepts every touch, so its children get no events. A release within a few pixels of the
 * press counts as a tap and goes to the first registered child under the finger, or else to
 * onClick. The drag limits come from the parent size in a call posted after inflation, so
 * marginBottom must be set before that call runs.
 */
package app.selmera.lib.base.view

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import app.selmera.lib.base.util.LayoutDirectionUtils

class DragView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    /**
     * Touch point inside the view at press time. Keeping this point under the finger drives each
     * move.
     */
    private var touchOffsetX = 0
    private var touchOffsetY = 0
    /**
     * Screen position of the press, compared on release to tell a tap from a drag.
     */
    private var downRawX = 0
    private var downRawY = 0
    /**
     * Translation limits filled by initPositions. They stay zero until it runs, and they are
     * negative in right-to-left layouts.
     */
    private var midX = 0
    private var maxX = 0
    private var maxY = 0
    var marginBottom = 0
    private val clickableViews = mutableListOf<View>()

    var onClick: (() -> Unit)? = null

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        return event?.let {
            val rawX = it.rawX.toInt()
            val rawY = it.rawY.toInt()
            val x = it.x.toInt()
            val y = it.y.toInt()

            when (it.action) {
                MotionEvent.ACTION_DOWN -> {
                    downRawX = it.rawX.toInt()
                    downRawY = it.rawY.toInt()
                    touchOffsetX = x
                    touchOffsetY = y
                }
                MotionEvent.ACTION_MOVE -> {
                    // Example: pressed at local x 30, the finger moves 10 px right, so x reads 40.
                    // translationX grows by 10 and the view shifts back under the finger.
                    val dx = x - touchOffsetX
                    val dy = y - touchOffsetY
                    translationX += dx
                    translationY += dy
                }
                MotionEvent.ACTION_UP -> {
                    animateToEdge()
                    // The edge animation starts before the tap check, so a tap also settles a view
                    // that sits out of bounds.
                    handleRelease(rawX, rawY, it)
                }
                else -> return super.onTouchEvent(event)
            }

            return true
        } ?: super.onTouchEvent(event)
    }

    private fun handleRelease(rawX: Int, rawY: Int, event: MotionEvent) {
        val sensitivity = 5
        // A release within 5 px of the press on both axes is a tap. Pressed at raw x 100, a
        // release at 104 counts and one at 106 does not.
        if (rawX < downRawX - sensitivity ||
            rawX > downRawX + sensitivity ||
            rawY < downRawY - sensitivity ||
            rawY > downRawY + sensitivity
        ) {
            return
        }
        // Registered views are checked in the order they were added, and the first one under the
        // finger wins. onClick is then skipped, even if that view's tag holds no function.
        val clickedView = clickableViews.firstOrNull { v -> isPointInView(v, event) }
        if (clickedView != null) {
            val listener: (() -> Unit)? = clickedView.tag as? (() -> Unit)
            listener?.invoke()
            return
        }
        onClick?.invoke()
    }

    private fun isPointInView(view: View?, event: MotionEvent?): Boolean {
        view ?: return false
        event ?: return false

        val location = intArrayOf(0, 0)
        view.getLocationOnScreen(location)
        val viewX = location[0]
        val viewY = location[1]
        val bottom = viewY + view.height
        val right = viewX + view.width

        // Strict comparisons, so a point exactly on the view's outer edge is not inside it.
        return event.rawX > viewX &&
                event.rawX < right &&
                event.rawY > viewY &&
                event.rawY < bottom
    }

    private fun animateToEdge() {
        val isRtl = LayoutDirectionUtils.isRtl()
        // Example, left to right: a parent 400 wide and a view 100 wide give midX 150 and maxX
        // 300. A translation of 150 or more snaps to 300, and 140 snaps to 0.
        val targetX = when {
            isRtl -> if (translationX < midX) {
                maxX
            } else {
                0
            }
            else -> if (translationX >= midX) {
                maxX
            } else {
                0
            }
        }.toFloat()
        // The view keeps its vertical place unless it is above 0 or below maxY. In those cases it
        // is pulled back to that limit.
        val targetY = if (translationY < 0) {
            0f
        } else if (translationY > maxY) {
            maxY.toFloat()
        } else {
            translationY
        }

        val animatorX = ObjectAnimator.ofFloat(this, "translationX", translationX, targetX)
        val animatorY = ObjectAnimator.ofFloat(this, "translationY", translationY, targetY)
        AnimatorSet().apply {
            playTogether(animatorX, animatorY)
            duration = 300
            start()
        }
    }

    /**
     * Computes the drag bounds (horizontal center and maximum translations)
     * once the parent has been laid out.
     */
    private fun postInitPositions() = post { initPositions(this) }

    override fun onDetachedFromWindow() {
        // Registrations are dropped on detach and must be made again after the view is attached
        // anew.
        clickableViews.clear()
        super.onDetachedFromWindow()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        postInitPositions()
    }

    /**
     * Intercepts all touch events, so children never receive them directly;
     * clicks on registered child views are dispatched on release.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        return true
    }

    /**
     * x is a distance from the start edge. It is negated in right-to-left layouts to match the
     * negative limits.
     */
    fun setDefaultPosition(x: Float, y: Float) {
        translationX = if (LayoutDirectionUtils.isRtl()) -x else x
        translationY = y
    }

    fun setOnClickView(view: View?, onClick: (() -> Unit)?) {
        view ?: return
        // The listener lives in the view's tag and replaces any earlier tag. A second call for the
        // same view only updates the listener and does not add the view again.
        view.tag = onClick

        if (view in clickableViews) return
        clickableViews.add(view)
    }

    companion object {
        private fun initPositions(dragView: DragView) {
            val parent = dragView.parent as View

            // Treats translation 0 as the parent's top-start corner. maxY keeps marginBottom free
            // at the bottom.
            dragView.midX = (parent.width - dragView.width) / 2
            dragView.maxX = parent.width - dragView.width
            dragView.maxY = parent.height - dragView.height - dragView.marginBottom

            if (LayoutDirectionUtils.isRtl()) {
                dragView.maxX = -dragView.maxX
                dragView.midX = -dragView.midX
            }
        }
    }
}
