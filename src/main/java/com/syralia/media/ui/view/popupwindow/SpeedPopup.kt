package com.syralia.media.ui.view.popupwindow

import android.content.Context
import com.syralia.ext.toAdaptedIntCompact
import com.syralia.media.ui.bean.Menu
import com.syralia.media.ui.widget.SpeedView
import com.syralia.utils.ScreenUtil

class SpeedPopup(private val context: Context): BasePopupWindow(context) {
    private val speedView = SpeedView(context)
    val margin = toAdaptedIntCompact(20)

    var onSpeedSelect: ((Float, Float) -> Unit)? = null
        set(value) {
            // Forwards to the speed view, so each assignment replaces the listener there.
            field = value
            speedView.setOnSelect(value)
        }

    init {
        contentView = speedView
        // Spans the screen less one margin per side. Example: a 1080 px screen with a 40 px margin
        // gives 1000 px.
        width = ScreenUtil.width - margin * 2
        height = toAdaptedIntCompact(40)
        // The popup stays open when the user taps outside it.
        isFocusable = false
        isOutsideTouchable = false
    }

    fun setData(data: List<Menu>) {
        speedView.setData(data)
    }

    fun getSelectedMenu(): Menu? {
        return speedView.getSelectItem()
    }
}
