package app.selmera.lib.message.bean.notice

import android.os.Parcelable
import app.selmera.lib.message.bean.UserData
import kotlinx.parcelize.Parcelize

/**
 * A room was handed to a new owner.
 */
@Parcelize
data class TransferNotice(
    var operator: UserData? = null,
    var owner: UserData? = null,
) : Parcelable
