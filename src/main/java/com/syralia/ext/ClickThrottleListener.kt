/*
 * Forwards a click to onThrottledClick only when more than 500 ms of elapsedRealtime have passed
 * since the last forwarded click; the timestamp is per listener instance.
 */
package com.syralia.ext

import android.os.SystemClock
import android.view.View

internal abstract class ClickThrottleListener : View.OnClickListener {

    private var lastClickTime = 0L

    override fun onClick(v: View) {
        val currentTime = SystemClock.elapsedRealtime()
        if (currentTime - lastClickTime > 500L) {
            lastClickTime = currentTime
            onThrottledClick(v)
        }
    }

    abstract fun onThrottledClick(v: View)
}
