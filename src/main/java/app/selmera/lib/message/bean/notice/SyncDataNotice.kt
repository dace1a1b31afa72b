package app.selmera.lib.message.bean.notice

import android.os.Parcelable
import app.selmera.lib.message.bean.OfficialEventConfig
import kotlinx.parcelize.Parcelize

/**
 * Data versions to sync after connecting (user notice USER_SYNC_DATA).
 */
@Parcelize
data class SyncDataNotice(
    var contactsVersion: Long = 0,
    var groupsVersion: Long = 0,
    var conversationVersion: Long = 0,
    var offlineMessageCount: Int = 0,
    var userSettingsVersion: Long = 0,
    var officialEvents: OfficialEventConfig.Event? = null,
) : Parcelable
