/*
 * A ViewPager whose touch paging can be switched off. Both touch overrides use the same rule: the
 * scrollState callback decides when it is set, and canScroll decides otherwise. Because the
 * callback is polled on every event, the answer can change in the middle of a gesture.
 */
package com.syralia.media.core.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

open class ViewPagerEx @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null
) : ViewPager(context, attrs) {

    open fun setup() {
    }

    /** 是否允许滚动 */
    var canScroll: Boolean = true

    /** 返回是否允许滚动，为空时使用 canScroll */
    var scrollState: (() -> Boolean)? = null

    override fun onInterceptTouchEvent(event: MotionEvent?): Boolean {
        var intercepted = false
        try {
            // When paging is off, the event is never intercepted, so child views receive it. Any
            // exception from the base interception is printed and treated as no interception.
            if (scrollState?.invoke() ?: canScroll) {
                intercepted = super.onInterceptTouchEvent(event)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return intercepted
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // Returning false when paging is off declines the touch stream, so the pager neither drags
        // nor consumes it.
        return if (scrollState?.invoke() ?: canScroll) {
            super.onTouchEvent(event)
        } else {
            false
        }
    }
}
