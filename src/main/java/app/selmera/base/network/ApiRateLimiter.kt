/*
 * Limits calls per named API per day, keeping the count and last time in AppPreferences, plus a
 * one-second guard between calls; tryAcquire returns true when the caller must not send.
 */
package app.selmera.base.network

import android.os.Handler
import app.selmera.base.R
import app.selmera.base.manager.AppPreferences
import app.selmera.base.util.DateUtil
import app.selmera.base.util.ServerTimeHelper
import app.selmera.base.view.ToastUtils

object ApiRateLimiter {
    @Volatile
    private var inFlight = false
    @Synchronized
    fun tryAcquire(
        api: String?,
        limit: Int,
        postAction: (() -> Unit)? = null
    ): Boolean {
        // A call within one second of the previous one is refused without being counted.
        if (inFlight) {
            return true
        }
        inFlight = true
        Handler().postDelayed({ resetInFlight() }, 1000)

        var lastSendCount = AppPreferences.getInstance().getApiRequestCount(api)
        if (DateUtil.isSameDay(AppPreferences.getInstance().getApiRequestTime(api))) {
            // Example: limit 3 with 3 saved today shows the toast, runs postAction and returns
            // true, leaving the count at 3.
            if (lastSendCount >= limit) {
                ToastUtils.showRes(R.string.error_service_busy)
                postAction?.invoke()

                return true;
            }
        } else {
            lastSendCount = 0
        }
        lastSendCount++;
        AppPreferences.getInstance().setApiRequestCount(api, lastSendCount)
        AppPreferences.getInstance().setApiRequestTime(api, ServerTimeHelper.getInstance().getServerTime())
        return false;
    }

    private fun resetInFlight() {
        inFlight = false
    }
}
