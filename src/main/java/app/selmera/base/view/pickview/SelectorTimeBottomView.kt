/*
 * Bottom-sheet picker with two numeric wheels side by side. init inflates the layout into this
 * view, reads binding to bind it, and styles both wheels, with the first aligned to its end and
 * the second to its start. setParams gives both wheels the same startNum..endNum range and
 * starting position. Each wheel's listener writes the shared selectedValue, so confirm receives
 * the number from whichever wheel moved last.
 */
package app.selmera.base.view.pickview

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import app.selmera.base.R
import app.selmera.base.databinding.BaseViewTimeSelectorBottomBinding
import app.selmera.base.util.SpanUtils
import app.selmera.base.viewbindingdelegate.ViewBindingEager
import app.selmera.base.viewbindingdelegate.ViewBindingLazy

class SelectorTimeBottomView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(
    context, attrs, defStyleAttr
) {

    // Inflated right away in the layout editor; at runtime bound lazily to the layout that init
    // inflates into this view
    private val binding: BaseViewTimeSelectorBottomBinding by if (isInEditMode) {
        ViewBindingEager(
            BaseViewTimeSelectorBottomBinding.inflate(LayoutInflater.from(context), this, false)
        )
    } else {
        // Binds to child 0, which is the root that View.inflate adds in init, so the inflation
        // must happen before binding is first read.
        ViewBindingLazy { parent: ViewGroup ->
            BaseViewTimeSelectorBottomBinding.bind(parent.getChildAt(0))
        }
    }

    private var selectedValue: Int? = null
    protected var pickerItems: ArrayList<WheelView>

    init {
        View.inflate(context, R.layout.base_view_time_selector_bottom, this)
        // Reading binding here forces the lazy binding in the running app.
        pickerItems = arrayListOf(binding.pickerItem1, binding.pickerItem2)
        val last = pickerItems.size - 1
        for (i in 0..last) {
            // The first wheel is end-aligned with a right margin of -14dp, and the other is
            // start-aligned with a 10dp left margin, which draws the two columns toward the
            // middle.
            if (i == 0) {
                pickerItems[i].setGravity(Gravity.END)
                pickerItems[i].setAdditionalMarginRight(SpanUtils.dpToPx(-14))
            } else {
                pickerItems[i].setGravity(Gravity.START)
                pickerItems[i].setAdditionalMarginLeft(SpanUtils.dpToPx(10))
            }
            pickerItems[i].setLineSpacingMultiplier(2f)
            pickerItems[i].setItemsVisibleCount(7)
            // The wheel is not cyclic, so scrolling stops at the ends of the range instead of
            // wrapping around.
            pickerItems[i].setCyclic(false)
            pickerItems[i].setAlphaGradient(true)
            pickerItems[i].setDividerColor(Color.parseColor("#E6E6E6"))
            pickerItems[i].setTextColorCenter(Color.parseColor("#333333"))
        }
    }

    fun setParams(
        initNumber: Int,
        startNum: Int,
        endNum: Int,
        title: String?,
        cancel: () -> Unit,
        confirm: (Int?) -> Unit
    ) {
        binding.titleTv.text = title
        selectedValue = initNumber
        binding.pickerItem1.adapter = NumericWheelAdapter(startNum, endNum)
        //因为NumericWheelAdapter第一个为起始数，所以要减
        binding.pickerItem1.currentItem = initNumber - startNum
        binding.pickerItem1.setOnItemSelectedListener { selectedValue = it + startNum }

        binding.pickerItem2.adapter = NumericWheelAdapter(startNum, endNum)
        binding.pickerItem2.currentItem = initNumber - startNum
        // This wheel shares selectedValue with the first one: moving wheel 1 to 10 and then wheel
        // 2 to 3 makes confirm receive 3.
        binding.pickerItem2.setOnItemSelectedListener { selectedValue = it + startNum }

        binding.cancelBt.setOnClickListener { cancel() }
        binding.confirmBt.setOnClickListener {
            confirm(selectedValue)
        }
    }
}
