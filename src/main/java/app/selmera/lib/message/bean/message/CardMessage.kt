package app.selmera.lib.message.bean.message

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A contact card (type 1: user, 2: room). A user card's extra is UserExtra JSON; a room card carries totalUser.
 */
@Parcelize
data class CardMessage(
    var type: Int = 0,
    var id: String? = null,
    var name: String? = null,
    var avatar: String? = null,
    var extra: ByteArray? = null,
    var totalUser: Int = 0,
) : Parcelable
