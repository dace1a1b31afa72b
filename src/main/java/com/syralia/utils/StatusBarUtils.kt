package com.syralia.utils

/** The height of the system status bar, from the platform's own dimension. */
object StatusBarUtils {

    val statusBarHeight: Int
        @JvmName("statusBarHeightValue") get() = getStatusBarHeight()

    @JvmStatic
    fun getStatusBarHeight(): Int {
        val resources = appContext.resources
        val id = resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) resources.getDimensionPixelSize(id) else 0
    }
}
