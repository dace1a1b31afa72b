package app.selmera.base.util

import android.content.res.Resources

/**
 * Dimensions in the display's density, from the system resources.
 */
object DensityUtil {

    /** The screen width in pixels. */
    @JvmStatic
    val screenWidth: Int
        get() = Resources.getSystem().displayMetrics.widthPixels

    @JvmStatic
    fun dpToPx(dp: Int): Int = (dpToPxF(dp) + 0.5f).toInt()

    @JvmStatic
    fun dp2px(dp: Int): Int = dpToPx(dp)

    @JvmStatic
    fun dpToPxF(dp: Int): Float = dp * Resources.getSystem().displayMetrics.density
}
