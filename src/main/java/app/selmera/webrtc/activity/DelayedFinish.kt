/*
 * Suspends for the given milliseconds, then finishes the activity; cancelling the caller first
 * skips the finish.
 */
package app.selmera.webrtc.activity

import kotlinx.coroutines.delay

internal suspend fun WebRtcCallActivity.delayedFinish(delayMillis: Int) {
    delay(delayMillis.toLong())
    finish()
}
