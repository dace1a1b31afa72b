/*
 * Converts between dp, sp and pixels using the shared context's display metrics, adding 0.5 before
 * truncating to round positive results; appContext must be set before any call.
 */
package com.syralia.utils

object DimensionUtils {

    /**
     * Fractions are kept when scaling, so 1.5 is handled as 1.5. Adding 0.5 rounds positive
     * results.
     */
    fun dpToPx(dpValue: Float): Int =
        (dpValue * appContext.resources.displayMetrics.density + 0.5f).toInt()

    fun dpToPxInt(dpValue: Int): Int = dpToPx(dpValue.toFloat())

    /**
     * The pixel value is truncated before dividing, so 2.9 px is converted as 2.
     */
    fun pxToDp(pxValue: Float): Int = pxToDpInt(pxValue.toInt())

    fun pxToDpInt(pxValue: Int): Int =
        (pxValue / appContext.resources.displayMetrics.density + 0.5f).toInt()

    fun pxToSp(pxValue: Float): Int =
        (pxValue / appContext.resources.displayMetrics.scaledDensity + 0.5f).toInt()

    fun spToPx(spValue: Float): Int =
        (spValue * appContext.resources.displayMetrics.scaledDensity + 0.5f).toInt()
}
