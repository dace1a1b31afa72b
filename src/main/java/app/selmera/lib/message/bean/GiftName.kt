package app.selmera.lib.message.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A gift's name and description in one language.
 */
@Parcelize
data class GiftName(
    var lang: String? = null,
    var name: String? = null,
    var desc: String? = null,
) : Parcelable
