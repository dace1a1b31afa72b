package app.selmera.lib.message.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A new moment of a followed user (user notice NEW_MOMENT).
 */
@Parcelize
data class NewMomentData(
    var version: Long = 0,
    var timestamp: Long = 0,
    var momentId: String? = null,
    var fromUserId: String? = null,
    var fromUserNickname: String? = null,
    var fromUserAvatar: String? = null,
    var fromUserType: Int = 0,
) : Parcelable
