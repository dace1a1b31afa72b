package app.selmera.comp.base.util

import app.selmera.comp.base.bean.WebRtcData
import common.AppHolder

/**
 * Process-wide state of the current voice or video call, read by the screens that must not play
 * sound, record or open media while a call rings, runs or sits in its floating window. The call
 * service and the call screen set it.
 *
 * The callers name the same flags in several ways; each extra name below reads the one field
 * that holds the state.
 */
object CallState {

    /** A call is connected and running. */
    @JvmField
    var isCalling: Boolean = false

    /** An incoming or outgoing call is ringing. */
    @JvmField
    var isRinging: Boolean = false

    /** The call has left its screen for the floating (mini) window. */
    @JvmField
    var isMiniModeWorking: Boolean = false

    /** The call screen is in picture-in-picture mode. */
    @JvmField
    var isPipMode: Boolean = false

    /** The local camera is on. */
    @JvmField
    var videoEnabled: Boolean = true

    /** The call service's state; 2 means the call has ended and the service is to stop. */
    @JvmField
    var state: Int = 0

    /** Id, token, peer name and type of the current call. */
    @JvmField
    val webRtcData: WebRtcData = WebRtcData()

    val isDebug: Boolean get() = AppHolder.debug

    val isMiniMode: Boolean get() = isMiniModeWorking
    val isMiniWorking: Boolean get() = isMiniModeWorking
    val miniModeWorking: Boolean get() = isMiniModeWorking
    val callFloatWindowState: Boolean get() = isMiniModeWorking

    /** Set by the call screen when it asks to leave for the floating window. */
    var isActive: Boolean
        @JvmName("getActiveState") get() = isMiniModeWorking
        @JvmName("setActiveState") set(value) {
            isMiniModeWorking = value
        }

    val isInCall: Boolean get() = isCalling
    val isCallActive: Boolean get() = isCalling
    val isVideo: Boolean get() = webRtcData.isVideoCall()
    val status: Int get() = state

    fun isActive(): Boolean = isCalling

    fun isRunning(): Boolean = isCalling

    /** Call-screen tips and offers show only while a call runs on its full screen. */
    fun isCallAllowed(): Boolean = isCalling && !isMiniModeWorking

    fun isVideoEnabled(): Boolean = videoEnabled
}
