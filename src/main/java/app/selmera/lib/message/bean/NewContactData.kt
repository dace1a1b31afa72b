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
) : Parcelable {
    /** source: 1 a friend handshake, 2 a pair (match), 3 a QR code scan (User.SOURCE_QRCODE). */
    val isShakeHands: Boolean get() = source == 1

    val isPair: Boolean get() = source == 2

    val isFromQRCode: Boolean get() = source == 3

    /** relation, as in ContactUserData.Relation: 0 none, 2 friends both ways. */
    val isStranger: Boolean get() = relation == 0

    val isFriend: Boolean get() = relation == 2
}
