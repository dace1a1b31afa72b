/*
 * Bottom-sheet picker for one integer from startNum to endNum. The wheel works in offsets from
 * startNum, so setParams converts the number to a wheel index when placing the wheel and converts
 * back in the listener. The last chosen number is passed to confirm.
 */
package app.selmera.base.view.pickview

import android.content.Context
import android.util.AttributeSet

/**
 * 单个数字选择器bottom view
 */
class SelectorSingleNumberBottomView(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AbstractSelectorBottomView(context, attrs, defStyleAttr) {

    private var selectedNumber: Int? = null

    fun setParams(
        initNumber: Int,
        startNum: Int,
        endNum: Int,
        title: String?,
        cancel: () -> Unit,
        confirm: (Int?) -> Unit
    ) {
        binding.titleTv.text = title
        // The value starts at initNumber, so confirming without scrolling returns it unchanged.
        selectedNumber = initNumber
        binding.pickerItem1.adapter = NumericWheelAdapter(startNum, endNum)
        //因为NumericWheelAdapter第一个为起始数，所以要减
        binding.pickerItem1.currentItem = initNumber - startNum
        // Converts the index back to a number, for example startNum 5 at index 3 gives 8.
        binding.pickerItem1.setOnItemSelectedListener { selectedNumber = it + startNum }

        binding.cancelBt.setOnClickListener { cancel() }
        binding.confirmBt.setOnClickListener {
            confirm(selectedNumber)
        }
    }
}
