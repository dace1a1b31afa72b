package app.selmera.lib.message.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * An online device of the same account.
 */
@Parcelize
data class Device(
    var type: Int = 0,
) : Parcelable
