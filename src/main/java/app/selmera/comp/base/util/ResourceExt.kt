package app.selmera.comp.base.util

import android.graphics.drawable.Drawable
import android.view.View
import androidx.core.content.ContextCompat
import common.AppHolder

/** This colour resource id as a colour value. */
fun Int.getColor2(): Int = ContextCompat.getColor(AppHolder.appContext, this)

/** This drawable resource id as a drawable. */
val Int.drawable2: Drawable?
    get() = ContextCompat.getDrawable(AppHolder.appContext, this)

/** The view's top on the screen, in pixels. */
fun View.getViewY(): Int {
    val location = IntArray(2)
    getLocationOnScreen(location)
    return location[1]
}
