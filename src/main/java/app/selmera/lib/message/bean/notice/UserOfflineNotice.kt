package app.selmera.lib.message.bean.notice

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * This device was taken offline (notice type 4): the reason, and the device that replaced it.
 */
@Parcelize
data class UserOfflineNotice(
    var reason: Int = 0,
    var errorCode: Int = 0,
    var deviceId: String? = null,
    var deviceName: String? = null,
    var remoteAddress: String? = null,
    var lockedExpirationTime: Long = 0,
) : Parcelable
