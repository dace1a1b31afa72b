package app.selmera.lib.message.bean.notice

import android.os.Parcelable
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

/**
 * A new app version (system notice 1).
 */
@Parcelize
data class AppVersionNotice(
    var version: String? = null,
    var updateUrl: String? = null,
    var fileMd5: String? = null,
    var updateNode: Int = 0,
    var updateLog: String? = null,
    var downloadMode: Int = 0,
) : Parcelable {
    /** The user turned this version down (UpgradeActivity's cancel); stored with the notice. */
    @IgnoredOnParcel
    var isIgnored: Boolean = false

    /** updateNode holds the update mode: 1 is forced. */
    val isForceUpdate: Boolean get() = updateNode == 1

    fun ignored() {
        isIgnored = true
    }
}
