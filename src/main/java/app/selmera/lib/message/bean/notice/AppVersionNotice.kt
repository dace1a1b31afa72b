package app.selmera.lib.message.bean.notice

import android.os.Parcelable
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
    var isIgnored: Boolean = false,
) : Parcelable {
    /** Update mode 1 (FORCED in the app-version frame) forces the update. */
    val isForceUpdate: Boolean get() = updateNode == 1

    fun ignored() {
        isIgnored = true
    }
}
