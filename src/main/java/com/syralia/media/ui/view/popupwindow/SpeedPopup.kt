/*
 * Hosts a SpeedView in a popup as wide as the screen minus a margin on each side. It passes menu
 * data into the view and hands back the selection callback and the selected item.
 */
package com.syralia.media.ui.view.popupwindow

import android.content.Context
import com.syralia.ext.toAdaptedIntCompact
import com.syralia.media.ui.bean.Menu
import com.syralia.media.ui.widget.SpeedView
import com.syralia.utils.ScreenUtil

class SpeedPopup(private val context: Context): BasePopupWindow(context) {
    private val speedView = SpeedView(context)
    val margin = 20.toAdaptedIntCompact()

    var onSpeedSelect: ((Float, Float) -> Unit)? = null
        set(value) {
            // The setter also hands the callback to the view, so assigning it again replaces the
            // view's handler too.
            field = value
            speedView.onSelect = value
        }

    init {
        contentView = speedView
        // Width is the screen width minus twice the margin, e.g. 1080 with a margin of 60 gives
        // 960.
        width = ScreenUtil.width - margin * 2
        height = 40.toAdaptedIntCompact()
        isFocusable = false
        isOutsideTouchable = false
    }

    fun setData(data: List<Menu>) {
        // A new mutable copy is passed, so the view does not hold the caller's list.
        speedView.setData(data.toMutableList())
    }

    fun getSelectedMenu(): Menu? {
        return speedView.getSelectItem()
    }
}
