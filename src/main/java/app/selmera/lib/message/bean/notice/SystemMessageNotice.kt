package app.selmera.lib.message.bean.notice

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A system message for this user (user notice SYSTEM_NOTICE).
 */
@Parcelize
data class SystemMessageNotice(
    var id: Long = 0,
    var type: Int = 0,
    var unread: Int = 0,
    var timestamp: Long = 0,
    var content: String? = null,
    var actionUrl: String? = null,
    var actionText: String? = null,
) : Parcelable
