package app.selmera.base.util

import android.os.Build
import android.os.LocaleList
import java.util.Locale

// 系统语言为 zh、km、ar 时沿用，否则为 en
val LANG_EN by lazy {
    // LocaleList needs API 24 (N). Older devices fall back to the default Locale.
    val language = (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        LocaleList.getDefault()[0]
    } else {
        Locale.getDefault()
    }).language
    if (language == "zh" || language == "km" || language == "ar") language else "en"
}
private const val languageKey = "language"
