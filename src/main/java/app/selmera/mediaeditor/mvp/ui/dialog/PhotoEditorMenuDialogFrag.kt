/*
 * Bottom sheet menu with save, send-to-contact and cancel options. The host sets the two callback
 * fields before showing it. Each option button runs its callback, if one is set, and then
 * dismisses the sheet.
 */
package app.selmera.mediaeditor.mvp.ui.dialog

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import app.selmera.mediaeditor.R
import com.syralia.ext.bindClick
import com.syralia.media.ui.view.dialog.BaseBottomDialogFrag

class PhotoEditorMenuDialogFrag(fragActivity: FragmentActivity): BaseBottomDialogFrag(fragActivity) {

    var saveCallback: (() -> Unit)? = null

    var sendContactCallback: (() -> Unit)? = null

    override fun getLayoutRes(): Int = R.layout.media_editor_dialog_photo_editor_menu

    override fun initContent(savedInstanceState: Bundle?) {
        // Cancel only dismisses; when a callback is null, the other two buttons behave the same
        // way.
        findView<View>(R.id.cancel_btn).bindClick {
            dismiss()
        }

        findView<View>(R.id.tv_save).bindClick {
            saveCallback?.invoke()
            dismiss()
        }

        findView<View>(R.id.tv_send_contact).bindClick {
            sendContactCallback?.invoke()
            dismiss()
        }
    }

    /**
     * MATCH_PARENT makes the sheet take the full available height.
     */
    override fun getDialogHeight(): Int = ViewGroup.LayoutParams.MATCH_PARENT
}
