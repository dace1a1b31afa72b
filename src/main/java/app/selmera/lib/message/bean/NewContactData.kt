package app.selmera.lib.message.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A contact added by the server (user notice NEW_CONTACT).
 */
@Parcelize
data class NewContactData(
    var userId: String? = null,
    var nickname: String? = null,
    var avatar: String? = null,
    var avatarFrame: Long = 0,
    var bubbleFrame: Long = 0,
    var gender: Int = 0,
    var picture: String? = null,
    var area: String? = null,
    var signature: String? = null,
    var source: Int = 0,
    var sourceExt: ByteArray? = null,
    var firstTime: Long = 0,
    var relation: Int = 0,
) : Parcelable
