/*
 * Waits three seconds, then makes the end-call tip view invisible.
 */
package app.selmera.webrtc.activity

import com.syralia.ext.makeInvisible
import kotlinx.coroutines.delay

internal suspend fun WebRtcCallActivity.hideHangupTipLater() {
    delay(3000L)
    callScreen.binding.endCallTipView.makeInvisible()
}
