package app.selmera.lib.message.bean.notice

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * The result of a translation task (system notice 3).
 */
@Parcelize
data class TranslationResultNotice(
    var type: Int = 0,
    var taskId: String? = null,
    var taskExt: String? = null,
    var fromLang: String? = null,
    var toLang: String? = null,
    var result: String? = null,
) : Parcelable
