/*
 * Formats numbers for the current locale's text direction, reading the locale from appContext's
 * configuration.
 */
package com.syralia.utils

import android.os.Build
import android.view.View
import androidx.core.text.TextUtilsCompat

/**
 * Description: rtl 显示
 */
internal object RtlUtil {

    fun withPercent(percentNumber: String?): String {
        // For "50", RTL locales give "%50" and others "50%"; a null argument appears as the text
        // null.
        return if (isRtl()) "%$percentNumber" else "$percentNumber%"
    }


    fun withSecondUnit(second: String?): String {
        return "${second}s"
    }

    fun isRtl(): Boolean {
        // From API 24 the configuration holds a locale list, and only its first entry decides
        // direction.
        val locale = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            appContext.resources.configuration.locales[0]
        } else {
            appContext.resources.configuration.locale
        }
        val directionality = TextUtilsCompat.getLayoutDirectionFromLocale(locale)
        return directionality == View.LAYOUT_DIRECTION_RTL
    }

    // 是否显示rtl
    fun rtlFlag(supportRtl: Boolean): Int {
        return if (!supportRtl) {
            0
        } else 1
    }

}
