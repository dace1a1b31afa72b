/*
 * Wraps the activity as a callback that passes each phone-game message to its invite-game display.
 */
package app.selmera.webrtc.activity

import app.selmera.lib.message.bean.message.PhoneGameMessage

class InviteGameHandler(private val activity: WebRtcCallActivity) :
    (PhoneGameMessage) -> Unit {
    override fun invoke(message: PhoneGameMessage) {
        activity.showInviteGame(message)
    }
}
