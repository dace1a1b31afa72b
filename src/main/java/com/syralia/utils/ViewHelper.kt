package com.syralia.utils

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView

/** Lets go of what a view holds once it is no longer shown, and opens the keyboard on a shown field. */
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

    /** Releases the soft keyboard onto [view], an input field that has just been shown. */
    @JvmStatic
    fun release(view: View) {
        view.requestFocus()
        (view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).showSoftInput(view, 0)
    }
}
