package app.selmera.lib.message.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * WebRTC offer carried by a CallMessage of type 1, with the caller's profile extra.
 */
@Parcelize
data class Offer(
    var description: String? = null,
    var extra: OfferExtra? = null,
) : Parcelable
