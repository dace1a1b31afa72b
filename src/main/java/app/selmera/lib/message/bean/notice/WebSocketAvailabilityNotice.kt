package app.selmera.lib.message.bean.notice

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Whether the WebSocket is usable (notice type 50), with an error code.
 */
@Parcelize
data class WebSocketAvailabilityNotice(
    var type: Int = 0,
    var code: Int = 0,
) : Parcelable
