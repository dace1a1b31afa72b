package app.selmera.lib.message.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * One item of an info-url message.
 */
@Parcelize
data class InfoData(
    var type: Int = 0,
    var title: String? = null,
    var image: String? = null,
    var description: String? = null,
    var url: String? = null,
) : Parcelable
