package app.selmera.webrtc.events

import org.webrtc.SurfaceViewRenderer

/**
 * Sent by the call service when the call screen comes back from the mini window, with the mute
 * settings and renderers to restore.
 */
class WebRtcUINotifyModel @JvmOverloads constructor(
    val state: State,
    val isFullScreen: Boolean = false,
    val isMuteAudio: Boolean = false,
    val isMuteSpeaker: Boolean = false,
    val localLayout: SurfaceViewRenderer? = null,
    val remoteLayout: SurfaceViewRenderer? = null
) {
    enum class State { UPDATE_UI_AFTER_MINI_WINDOW }
}
