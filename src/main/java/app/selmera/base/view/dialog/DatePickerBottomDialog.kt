/*
 * Bottom sheet with a date wheel that is set up in init. onCreate moves the wheel to selectedDate,
 * and confirming dismisses the sheet and hands the picker's date string to onDateSelected.
 */
package app.selmera.base.view.dialog

import android.content.Context
import android.os.Bundle
import android.view.View

import app.selmera.base.R
import app.selmera.base.databinding.BaseDialogDatePickerBinding
import app.selmera.base.util.EmptyViewFactory
import app.selmera.comp.base.util.ResourceUtil

import com.google.android.material.bottomsheet.BottomSheetDialog

class DatePickerBottomDialog(context: Context) :
    BottomSheetDialog(context, R.style.base_BottomCornerSheetDialog) {

    /**
     * Must be set before the dialog is first shown, since onCreate is the only place it is read.
     */
    var selectedDate: String? = null
    var onDateSelected: ((String) -> Unit)? = null

    private var binding: BaseDialogDatePickerBinding? = null

    init {
        val view = EmptyViewFactory.inflateLayout(context, R.layout.base_dialog_date_picker)
        binding = BaseDialogDatePickerBinding.bind(view)
        setContentView(view)
        binding?.confirmText?.setOnClickListener(this::onConfirmClick)
        binding?.cancelText?.setOnClickListener(this::onCancelClick)
        binding?.pickerView?.setTextColorCenter(ResourceUtil.getColor2(R.color.base_text_333333))
        binding?.pickerView?.setYearMonthDataStyle()
    }

    private fun onConfirmClick(view: View) {
        dismiss()
        // If the picker reports no date, nothing is delivered, though the sheet still closes.
        binding?.pickerView?.date?.let {
            onDateSelected?.invoke(it)
        }
    }

    private fun onCancelClick(view: View) {
        dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Applied only on creation, and only when the string contains "-"; any other value leaves
        // the picker at its default.
        selectedDate?.takeIf {
            it.contains("-")
        }?.let {
            binding?.pickerView?.setDate(it)
        }
    }
}
