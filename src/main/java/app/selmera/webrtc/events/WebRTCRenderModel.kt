package app.selmera.webrtc.events

import app.selmera.webrtc.CameraState
import org.webrtc.SurfaceViewRenderer

/**
 * Hands the call screen the renderers the call service made, once the local camera is ready and
 * again when the call connects.
 */
class WebRTCRenderModel @JvmOverloads constructor(
    val state: State,
    val renderer: SurfaceViewRenderer? = null,
    val localLayout: CameraState? = null,
    val localRenderer: SurfaceViewRenderer? = null,
    val remoteRenderer: SurfaceViewRenderer? = null,
    val localRenderLayout: CameraState? = null
) {
    enum class State { LOCAL_CAMERA_RENDER_READY, CALL_CONNECTED }
}
