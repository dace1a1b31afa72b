/*
 * Provides a popup base that wraps its content, takes focus and closes on outside touches. On API
 * 24 and later it places drop-downs by computing the anchor's window position itself, instead of
 * using the platform drop-down placement. Subclasses change size and touch flags in their own init
 * blocks, which run after this one.
 */
package com.syralia.media.ui.view.popupwindow

import android.app.Activity
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow

open class BasePopupWindow(private val context: Context? = null) : PopupWindow(context) {

    init {
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        isFocusable = true
        isOutsideTouchable = true
        // An empty ColorDrawable gives the window a transparent background.
        setBackgroundDrawable(ColorDrawable())
    }

    override fun showAsDropDown(anchor: View?, xoff: Int, yoff: Int) {
        // With a null anchor nothing is shown.
        anchor ?: return
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val rect = IntArray(2)
            anchor.getLocationInWindow(rect)

            // The popup's top sits just under the anchor, e.g. an anchor at window y=300 with
            // height 48 and yoff 10 puts it at y=358.
            val yPos = rect[1] + anchor.height
            // On this path the constructor context must be an Activity, because the popup is
            // placed against that activity's decor view.
            showAtLocation(
                    (context as Activity).window.decorView, Gravity.NO_GRAVITY, rect[0] + xoff,
                    yPos + yoff
            )
        } else {
            super.showAsDropDown(anchor, xoff, yoff)
        }
    }
}
