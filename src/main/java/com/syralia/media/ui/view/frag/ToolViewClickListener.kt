/*
 * Click handler that ignores the clicked view and does nothing.
 */
package com.syralia.media.ui.view.frag

import android.view.View

/**
 * 空实现的点击回调
 */
private object ToolViewClickListener : (View) -> Unit {
    override fun invoke(view: View) {

    }
}
