/*
 * Bottom sheet with a wheel picker of ages. onCreate fills two parallel lists, the plain numbers
 * and their formatted labels, shows the labels, and preselects selectedAge if it matches a number.
 * Confirming dismisses the sheet and passes the plain number at the wheel's current index to
 * onAgeSelected.
 */
package app.selmera.base.view.dialog

import android.content.Context
import android.os.Bundle
import android.view.View

import app.selmera.base.R
import app.selmera.base.databinding.BaseDialogAgePickerBinding
import app.selmera.base.util.EmptyViewFactory
import app.selmera.base.view.pickview.ArrayWheelAdapter
import app.selmera.comp.base.util.ResourceUtil

import com.google.android.material.bottomsheet.BottomSheetDialog

/**
 * 年龄选择对话框
 */
class AgePickerBottomDialog(context: Context) : BottomSheetDialog(context,  R.style.base_BottomCornerSheetDialog) {

    companion object {
        /**
         * The range is inclusive, which gives 63 entries with 18 at index 0.
         */
        const val MIN_AGE = 18
        const val MAX_AGE = 80
    }

    private var binding: BaseDialogAgePickerBinding? = null

    /**
     * Read in onCreate, so it must be set before the dialog is first shown. It must be a plain
     * number such as "25", not a formatted label.
     */
    var selectedAge: String? = null
    var onAgeSelected: ((String) -> Unit)? = null
        
    private val ageList = ArrayList<String>()
    private val ageValueList = ArrayList<String>()

    init {
        val rootView = EmptyViewFactory.inflateLayout(context, R.layout.base_dialog_age_picker)
        binding = BaseDialogAgePickerBinding.bind(rootView)
        setContentView(rootView)
    }

    /**
     * 确认
     */
    private fun onConfirmClick(view: View) {
        dismiss()
        binding?.pickerView?.let {
            onAgeSelected?.invoke(ageValueList[it.currentItem])
        }
    }

    /**
     * 取消
     */
    private fun onCancelClick(view: View) {
        dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding?.confirmTv?.setOnClickListener(this::onConfirmClick)
        binding?.cancelTv?.setOnClickListener(this::onCancelClick)
        binding?.pickerView?.setTextColorCenter(ResourceUtil.getColor2(R.color.color_F43579))
        val ageFormat = ResourceUtil.getString2(R.string.login_profile_age_label)


        for (i in MIN_AGE..MAX_AGE) {
            ageValueList.add("$i")
            ageList.add(String.format(ageFormat, "$i"))
        }

        binding?.pickerView?.adapter = ArrayWheelAdapter(ageList)
        // A null or unknown selectedAge maps to -1 and leaves the wheel where it was; "25" selects
        // index 7.
        ageValueList.indexOf(selectedAge ?: "").takeIf { it != -1 }?.let {
            binding?.pickerView?.currentItem = it
        }
    }
}
