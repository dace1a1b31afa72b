package app.selmera.lib.message.bean.notice

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A room's name or icon changed: old and new value.
 */
@Parcelize
data class DataUpdatedNotice(
    var oldValue: String? = null,
    var newValue: String? = null,
) : Parcelable
