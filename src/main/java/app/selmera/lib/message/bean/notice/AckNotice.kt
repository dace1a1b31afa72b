package app.selmera.lib.message.bean.notice

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Tells the message process that the chat message with this seq was stored (notice type 1).
 */
@Parcelize
data class AckNotice(
    var chatMessageSeq: Long = 0,
) : Parcelable
