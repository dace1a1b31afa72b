package com.syralia.utils

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

/** Lets go of what a view holds once it is no longer shown. */
object ViewHelper {

    /** Drops the drawables of [view] and of every view inside it. */
    @JvmStatic
    fun recycle(view: View) {
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) recycle(view.getChildAt(i))
        }
        if (view is ImageView) view.setImageDrawable(null)
        view.background = null
    }

    /** Detaches [view] from its listeners and its parent, then recycles it. */
    @JvmStatic
    fun release(view: View) {
        view.setOnClickListener(null)
        view.setOnTouchListener(null)
        (view.parent as? ViewGroup)?.removeView(view)
        recycle(view)
    }
}
