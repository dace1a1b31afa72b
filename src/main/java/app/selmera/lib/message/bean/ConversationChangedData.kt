package app.selmera.lib.message.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A conversation changed on another device (user notice CONVERSATION_CHANGED).
 */
@Parcelize
data class ConversationChangedData(
    var id: String? = null,
    var targetId: String? = null,
    var targetType: Int = 0,
    var type: Int = 0,
) : Parcelable
