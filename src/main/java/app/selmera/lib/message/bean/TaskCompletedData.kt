package app.selmera.lib.message.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A completed task and its coin reward (user notice TASK_COMPLETED).
 */
@Parcelize
data class TaskCompletedData(
    var id: String? = null,
    var coin: Int = 0,
    var coinType: Int = 0,
    var names: List<TaskName>? = null,
) : Parcelable {
    /** The task's name in one language. */
    @Parcelize
    data class TaskName(
        var lang: String? = null,
        var name: String? = null,
    ) : Parcelable
}
