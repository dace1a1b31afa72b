package app.selmera.lib.message.bean.message

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Extra of a user card link (URL type 1).
 */
@Parcelize
data class URLCardExtra(
    var userId: String? = null,
    var userAvatar: String? = null,
    var userNickname: String? = null,
) : Parcelable
