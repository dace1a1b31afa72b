package app.selmera.lib.message.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * ICE candidate carried by a CallMessage of type 3.
 */
@Parcelize
data class IceUpdate(
    var sdpMid: String? = null,
    var sdpMlineIndex: Int = 0,
    var sdp: String? = null,
) : Parcelable
