/*
 * Gives display size in pixels, read once on first access and cached, so later rotations or
 * resizes are not reflected.
 */
package com.syralia.utils

/**
 * 手机屏幕相关
 */
internal object ScreenUtil {

    private val widthLazy = lazy { appContext.resources.displayMetrics.widthPixels }
    private val heightLazy = lazy { appContext.resources.displayMetrics.heightPixels }

    val width
        get() = widthLazy.value


    val height
        get() = heightLazy.value


    val aspectRatio
        get() = height.toFloat() / width.toFloat()
}
