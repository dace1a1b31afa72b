package app.selmera.lib.message.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * The user a forwarded voice message came from.
 */
@Parcelize
data class ForwardSource(
    var userId: String? = null,
    var nickname: String? = null,
) : Parcelable
