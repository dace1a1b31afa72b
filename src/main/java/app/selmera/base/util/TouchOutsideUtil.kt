/*
 * Hides the soft keyboard when a touch-down lands outside both a set of exempt views and the
 * focused EditText, then runs the caller's action. handleTouchOutside uses isTouchInside for both
 * hit tests, and any exception is printed and swallowed.
 */
package app.selmera.base.util

import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import androidx.fragment.app.FragmentActivity
import app.selmera.base.R

object TouchOutsideUtil {

    fun handleTouchOutside(
        activity: FragmentActivity,
        ev: MotionEvent,
        filterViewByIds: Array<View>,
        action: () -> Unit
    ) {
        try {
            // Only ACTION_DOWN is checked, so moves and lifts never hide the keyboard.
            if (ev.action == MotionEvent.ACTION_DOWN && !isTouchInside(ev, *filterViewByIds)) {
                activity.currentFocus?.run {
                    if (this is EditText && !isTouchInside(ev, this)) {
                        // 关闭键盘
                        KeyboardUtil.hideKeyboard(this)
                        action()
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 判断 MotionEvent 是否在指定的多个 View 范围内
     */
    fun isTouchInside(ev: MotionEvent, vararg views: View): Boolean {
        if (views.isEmpty()) return false
        var result = false
        for (v in views) {
            // A view tagged "yes" under base_filter_button counts as hit wherever the touch lands,
            // and the loop keeps going.
            when (v.getTag(R.id.base_filter_button)) {
                "yes" -> result = true
                else -> {
                    val l = intArrayOf(0, 0)
                    v.getLocationInWindow(l)
                    val left = l[0]
                    val top = l[1]
                    // Bounds are strict, so a touch exactly on an edge counts as outside.
                    if (ev.x > left && ev.x < left + v.width && ev.y > top && ev.y < top + v.height) {
                        result = true
                        break
                    }
                }
            }
        }
        return result
    }
}
