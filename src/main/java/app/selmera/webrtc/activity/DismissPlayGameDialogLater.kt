/*
 * After three seconds, dismisses the play-game dialog and clears the activity's reference to it.
 */
package app.selmera.webrtc.activity

import kotlinx.coroutines.delay

internal suspend fun WebRtcCallActivity.dismissPlayGameDialogLater() {
    delay(3000L)
    dismissDialogFragment(playGameDialog)
    playGameDialog = null
}
