/*
 * A pager tab title that turns bold and takes selectedSize when chosen, returns to normal weight
 * and normalSize when left, and swaps between the inherited selected and normal colors while the
 * pager scrolls.
 */
package com.syralia.media.ui.widget

import android.content.Context
import android.graphics.Typeface
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView

class IndicatorItemTitleView(context: Context?) : SimplePagerTitleView(context) {

    // 比例
    var changePercent = 0.5f
    var selectBold = true

    // 字大小
    var selectedSize = 14

    var normalSize = 14

    override fun onSelected(index: Int, totalCount: Int) {
        if (selectBold)
            typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        textSize = selectedSize.toFloat()
    }

    override fun onDeselected(index: Int, totalCount: Int) {
        if (selectBold)
            typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
        textSize = normalSize.toFloat()
    }

    /**
     * Both callbacks switch color at the same threshold. With changePercent 0.5, a tab that has
     * been left 60% of the way is already normal, while the tab entered 60% is already selected.
     */
    override fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {
        val isChangePer = leavePercent >= changePercent
        when {
            isChangePer -> {
                setTextColor(mNormalColor)
            }
            !isChangePer -> {
                setTextColor(mSelectedColor)

            }
        }
    }

    override fun onEnter(
        index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean
    ) {
        if (enterPercent >= changePercent) {
            setTextColor(mSelectedColor)
        } else {
            setTextColor(mNormalColor)
        }
    }

}
