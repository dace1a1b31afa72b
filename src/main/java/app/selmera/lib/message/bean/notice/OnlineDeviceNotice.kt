package app.selmera.lib.message.bean.notice

import android.os.Parcelable
import app.selmera.lib.message.bean.Device
import kotlinx.parcelize.Parcelize

/**
 * The account's other online devices (system notice 2).
 */
@Parcelize
data class OnlineDeviceNotice(
    var devices: List<Device>? = null,
) : Parcelable
