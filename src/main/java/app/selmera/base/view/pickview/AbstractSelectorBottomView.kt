/*
 * Provides a FrameLayout base for bottom selector panels. On construction it inflates a layout
 * with a title, a line under the title and five wheel columns, attaches that layout to itself, and
 * gives every wheel the same look. Subclasses reach the wheels through pickerItems. Callers can
 * switch looping with setCyclic or hide the title area with setTitleVisible.
 */
package app.selmera.base.view.pickview

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import app.selmera.base.R
import app.selmera.base.databinding.BaseViewSelectorBottomBinding
import app.selmera.comp.base.util.ResourceUtil

abstract class AbstractSelectorBottomView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Holds the five wheels in the fixed order pickerItem1 to pickerItem5, so index 0 is the first
     * column; the list is filled once in init.
     */
    protected var pickerItems: ArrayList<WheelView>
    var binding: BaseViewSelectorBottomBinding

    init {
        binding = BaseViewSelectorBottomBinding.inflate(LayoutInflater.from(context), this, true)
        pickerItems = arrayListOf(
            binding.pickerItem1,
            binding.pickerItem2,
            binding.pickerItem3,
            binding.pickerItem4,
            binding.pickerItem5)
        // Every wheel starts non-cyclic with 7 visible rows, centered text, alpha fading and the
        // same divider and center text colors; setCyclic can later change only the looping.
        pickerItems.forEach {
            it.setGravity(Gravity.CENTER)
            it.setLineSpacingMultiplier(2f)
            it.setItemsVisibleCount(7)
            it.setCyclic(false)
            it.setAlphaGradient(true)
            it.setDividerColor(Color.parseColor("#E6E6E6"))
            it.setTextColorCenter(ResourceUtil.getColor2(R.color.color_F43579))
        }
    }

    /** Loops every wheel column or stops them at their ends. */
    fun setCyclic(cyclic: Boolean) {
        pickerItems.forEach { it.setCyclic(cyclic) }
    }

    /**
     * The title and its bottom line are always toggled together; GONE, unlike INVISIBLE, frees
     * their space so the wheels move up.
     */
    fun setTitleVisible(isShow: Boolean) {
        if (isShow) {
            findViewById<View>(R.id.titleView).visibility = View.VISIBLE
            findViewById<View>(R.id.titleViewBottomLine).visibility = View.VISIBLE
        } else {
            findViewById<View>(R.id.titleView).visibility = View.GONE
            findViewById<View>(R.id.titleViewBottomLine).visibility = View.GONE
        }
    }
}
