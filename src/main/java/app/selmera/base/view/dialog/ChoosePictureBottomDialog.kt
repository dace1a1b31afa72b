/*
 * Bottom sheet offering two choices, take a photo or pick from the album. Each click dismisses the
 * sheet and then calls onFirstClick or onSecondClick. The callbacks are read at click time, so
 * they can be set at any point after construction and may stay null.
 */
package app.selmera.base.view.dialog

import android.content.Context

import app.selmera.base.R
import app.selmera.base.databinding.BaseDialogChoosePictureBottomBinding
import app.selmera.base.util.EmptyViewFactory

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.syralia.ext.bindClick

class ChoosePictureBottomDialog(context: Context) :
    BottomSheetDialog(context, R.style.base_BottomCornerSheetDialog) {

    var onFirstClick: (() -> Unit)? = null
    var onSecondClick: (() -> Unit)? = null

    private var binding: BaseDialogChoosePictureBottomBinding? = null

    init {
        val view = EmptyViewFactory.inflateLayout(context, R.layout.base_dialog_choose_picture_bottom)
        binding = BaseDialogChoosePictureBottomBinding.bind(view)
        setContentView(view)
        binding?.takePhotoText?.bindClick {
            dismiss()
            onFirstClick?.invoke()
        }
        binding?.albumText?.bindClick {
            dismiss()
            onSecondClick?.invoke()
        }
    }
}
