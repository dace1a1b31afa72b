package app.selmera.lib.message.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Call forward payload (CallMessage type 8): whether the callee is reachable, and the forwarded data.
 */
@Parcelize
data class ForwardData(
    var isReachable: Boolean = false,
    var data: String? = null,
) : Parcelable
