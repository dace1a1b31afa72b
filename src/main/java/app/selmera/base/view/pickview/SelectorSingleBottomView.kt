/*
 * Bottom-sheet picker with one wheel over a list of arbitrary items. setParams turns each item
 * into a label through convert and shows the labels in pickerItem1. Each wheel move stores the
 * matching item in selected, so confirm receives the item currently under the wheel.
 */
package app.selmera.base.view.pickview

import android.content.Context
import android.util.AttributeSet

class SelectorSingleBottomView<T>(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AbstractSelectorBottomView(context, attrs, defStyleAttr) {

    private var selected: T? = null

    fun setParams(
        title: String? = null,
        initPosition: Int,
        res: List<T>,
        cancel: () -> Unit,
        confirm: (T?) -> Unit,
        convert: (T) -> String
    ) {
        // A negative initPosition falls back to 0, so -1 starts the wheel on the first item.
        val position = if (initPosition >= 0) initPosition else 0
        // With an empty list, selected stays null and confirm receives null.
        if (res.isNotEmpty()) {
            selected = res[position]
        }
        title?.let {
            binding.titleTv.text = it
        }
        binding.pickerItem1.adapter = ArrayWheelAdapter(res.map { convert(it) })
        binding.pickerItem1.currentItem = position
        binding.pickerItem1.setOnItemSelectedListener {
            if (res.isNotEmpty()) {
                selected = res[it]
            }
        }
        binding.cancelBt.setOnClickListener { cancel() }
        binding.confirmBt.setOnClickListener { confirm(selected) }
    }
}
