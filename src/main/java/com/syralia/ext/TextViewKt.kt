/*
 * TextView helpers for line counting, copying text to the clipboard and setting
 * start/top/end/bottom compound drawables. Resource-ID drawables are resolved through
 * ResourceLoader and then applied with their intrinsic bounds.
 */
package com.syralia.ext

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.TextView
import androidx.annotation.DrawableRes
import com.syralia.utils.ResourceLoader
import com.syralia.utils.TextMeasure

/**
 * 文本的宽度，以行数显示
 */
fun TextView.computeTextWidth(width: Int = getWidth()): Int =
    TextMeasure.getDisplayLineCount(this, width)

/**
 * If the clipboard service is unavailable, the copy is silently skipped; the clip label is empty.
 */
fun TextView.copyTextToClipboard() {
    val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
    val clip = ClipData.newPlainText("", text)
    clipboard?.setPrimaryClip(clip)
}

/**
 * Relative placement means left maps to start and right to end, flipping in RTL layouts.
 */
fun TextView.setRelativeDrawables(
    left: Drawable? = null, top: Drawable? = null,
    right: Drawable? = null, bottom: Drawable? = null
) {
    setCompoundDrawablesRelativeWithIntrinsicBounds(left, top, right, bottom)
}

/**
 * A null or 0 ID leaves that side without a drawable.
 */
fun TextView.setCompoundDrawableIds(
    @DrawableRes left: Int? = 0, @DrawableRes top: Int? = 0,
    @DrawableRes right: Int? = 0, @DrawableRes bottom: Int? = 0
) {
    setRelativeDrawables(
        resolveDrawable(left), resolveDrawable(top),
        resolveDrawable(right), resolveDrawable(bottom)
    )
}

private fun resolveDrawable(@DrawableRes id: Int?): Drawable? {
    return when (id) {
        0, null -> null
        else -> ResourceLoader.getDrawable(id)
    }
}
