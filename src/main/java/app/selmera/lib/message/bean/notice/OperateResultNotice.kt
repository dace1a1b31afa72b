package app.selmera.lib.message.bean.notice

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * The result of an operation this user made (type 1: a take-back, data is its MessageNotice).
 */
@Parcelize
data class OperateResultNotice(
    var type: Int = 0,
    var data: Parcelable? = null,
) : Parcelable
