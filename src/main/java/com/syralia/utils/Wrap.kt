/*
 * Exposes a view's layout-param height and width as getter/setter pairs, so property animators
 * naming "height" can resize it; each set requests a new layout.
 */
package com.syralia.utils

import android.view.View

/**
 * Description: ui 动画
 */
internal class Wrap(val view: View) {

    fun setHeight(height: Int) {
        view.layoutParams.height = height
        view.requestLayout()
    }

    fun getHeight(): Int {
        return view.layoutParams.height
    }

    fun getWidth(): Int {
        return view.layoutParams.width
    }

    fun setWidth(width: Int) {
        view.layoutParams.width = width
        view.requestLayout()
    }

}
