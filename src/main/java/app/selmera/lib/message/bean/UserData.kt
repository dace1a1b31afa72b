package app.selmera.lib.message.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A user in room and friend notices; pendingCount and message come with a pending friend request.
 */
@Parcelize
data class UserData(
    var userId: String? = null,
    var nickname: String? = null,
    var avatar: String? = null,
    var avatarFrame: Long = 0,
    var bubbleFrame: Long = 0,
    var pendingCount: Int = 0,
    var message: String? = null,
) : Parcelable
