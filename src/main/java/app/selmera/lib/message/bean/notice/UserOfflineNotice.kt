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
) : Parcelable {
    /** Reason 1: this account signed in on another device (deviceName names it). */
    val isLoginInOtherDevice: Boolean get() = reason == 1

    /** Reason 3: the account is locked until lockedExpirationTime (-1: for good). */
    val isLocked: Boolean get() = reason == 3

    /** Reason 5: another connection of this account took over; it may come from this very device. */
    val isMultiConnection: Boolean get() = reason == 5

    fun isTheSameAsLocalDeviceId(localDeviceId: String?): Boolean = deviceId == localDeviceId

    /** A connection error code (401, 423) came with the notice. */
    fun hasErrorCode(): Boolean = errorCode != 0
}
