/*
 * Reports whether the app's primary locale lays text out right to left, reading the first
 * configured locale on API 24 and later and the single locale field before that.
 */
package app.selmera.lib.base.util

import android.os.Build
import android.view.View
import androidx.core.text.TextUtilsCompat
import app.selmera.lib.base.BaseApp

object LayoutDirectionUtils {
    fun isRtl(): Boolean = TextUtilsCompat.getLayoutDirectionFromLocale(
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            BaseApp.appContext.resources.configuration.locales[0]
        } else {
            @Suppress("DEPRECATION")
            BaseApp.appContext.resources.configuration.locale
        }) == View.LAYOUT_DIRECTION_RTL
}
