/*
 * Cancels the activity's free-dating tip job; a null job is skipped.
 */
package app.selmera.webrtc.activity

class CancelFreeDatingTipAction(private val activity: WebRtcCallActivity) : () -> Unit {
    override fun invoke() {
        activity.freeDatingTipJob?.cancel()
    }
}
