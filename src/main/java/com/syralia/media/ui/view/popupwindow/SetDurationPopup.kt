/*
 * Shows a fixed-height popup inflated from a layout, where a click on the content closes the popup
 * and then calls onConfirm.
 */
package com.syralia.media.ui.view.popupwindow

import android.content.Context
import android.view.LayoutInflater
import com.syralia.ext.bindClick
import com.syralia.ext.toAdaptedIntCompact
import com.syralia.media.ui.R

class SetDurationPopup(private val context: Context) : BasePopupWindow(context) {
    var onConfirm: (() -> Unit)? = null

    init {
        contentView = LayoutInflater.from(context).inflate(R.layout.media_ui_view_set_duration, null)
        // Only the height is overridden and the width keeps the base wrap-content value. Focus and
        // outside-touch dismissal are turned off, so only the content click closes it.
        height = 30.toAdaptedIntCompact()
        isFocusable = false
        isOutsideTouchable = false
        contentView?.let {
            it.bindClick {
                // The popup is dismissed before the callback runs.
                dismiss()
                onConfirm?.invoke()
            }
        }
    }
}
