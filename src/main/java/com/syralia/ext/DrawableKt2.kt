/*
 * Gives a drawable with empty bounds its intrinsic size at the origin.
 */
package com.syralia.ext

import android.graphics.drawable.Drawable

fun Drawable.setDefaultBounds() {
    if (bounds.isEmpty) {
        setBounds(0, 0, intrinsicWidth, intrinsicHeight)
    }
}
