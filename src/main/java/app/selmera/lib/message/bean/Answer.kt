package app.selmera.lib.message.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * WebRTC answer carried by a CallMessage of type 2.
 */
@Parcelize
data class Answer(
    var description: String? = null,
) : Parcelable
