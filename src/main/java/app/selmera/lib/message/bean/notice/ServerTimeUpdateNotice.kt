package app.selmera.lib.message.bean.notice

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * The server time from a PONG (notice type 51).
 */
@Parcelize
data class ServerTimeUpdateNotice(
    var timeStamp: Long = 0,
) : Parcelable
