package app.selmera.base.bean.request

import android.os.Parcelable
import app.selmera.lib.base.util.GsonUtils
import kotlinx.parcelize.Parcelize

/**
 * A text to translate. from is the source language (null lets the server detect it); fromExt is
 * the JSON of the message's TranslateExt, handed back with the result.
 */
@Parcelize
data class TranslateRequest(
    var from: String? = null,
    var text: String? = null,
    var fromExt: String? = null,
) : Parcelable {
    companion object {
        @JvmStatic
        fun general(from: String?, text: String?, ext: Any?): TranslateRequest =
            TranslateRequest(from, text, ext?.let { GsonUtils.toJson(it) })
    }
}
