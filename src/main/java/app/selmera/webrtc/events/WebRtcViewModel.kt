package app.selmera.webrtc.events

/**
 * A call state posted (sticky) by the call service to the call screen.
 */
class WebRtcViewModel @JvmOverloads constructor(
    val state: State,
    val isSupported: Boolean = false,
    val statusText: String? = null,
    val duration: Int = 0,
    val isFirstDuration: Boolean = false,
    val durationText: String? = null
) {
    enum class State {
        CALL_LOCAL_CAMERA_INITIALIZED,
        CALL_CONNECTED,
        CALL_REMOTE_SWITCH,
        CALL_DISCONNECTED,
        CALL_REMOTE_HANGUP,
        CALL_REMOTE_DC_HANGUP,
        RECIPIENT_UNAVAILABLE,
        START_CALL_FAILURE,
        CONNECTED_CALL_FAILURE,
        CONNECTING_REMOTE_FAILURE,
        CALL_REMOTE_CANCEL,
        CALL_BUSY,
        CALL_OUTGOING_BUSY,
        UPDATE_WEBRTC_STATUS,
        CALL_CAMERA_FLIP,
        CALL_UPDATE_DURATION
    }
}
