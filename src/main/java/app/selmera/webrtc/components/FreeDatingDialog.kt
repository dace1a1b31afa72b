/*
 * Shows a dismissible bottom sheet that closes on an outside tap, on back, or on its close button,
 * but cannot be dragged down to hide. Any dismissal path reaches onDismiss, which forwards to
 * dismissCallback. makeNonHideable runs in onStart, once the content view sits inside the sheet's
 * CoordinatorLayout container, and turns off hiding on that container's BottomSheetBehavior.
 */
package app.selmera.webrtc.components

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import app.selmera.base.viewbindingdelegate.viewBindingFragment
import app.selmera.webrtc.R
import app.selmera.webrtc.databinding.WebrtcDialogFragFreeDatingBinding
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.syralia.ext.bindClick

class FreeDatingDialog: BottomSheetDialogFragment() {
    private val viewBinding by viewBindingFragment { WebrtcDialogFragFreeDatingBinding.bind(it.requireView()) }

    var dismissCallback: (() -> Unit)? = null

    /**
     * Prevents the [BottomSheetBehavior] from hiding the dialog.
     */
    private fun makeNonHideable() {
        (view?.parent as? View)?.let { parent ->
            (parent.layoutParams as? CoordinatorLayout.LayoutParams)?.let { layoutParams ->
                (layoutParams.behavior as? BottomSheetBehavior<*>)?.apply {
                    isHideable = false
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()
        makeNonHideable()
    }

    override fun getTheme(): Int {
        return R.style.Base_Dialog_Common
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.webrtc_dialog_frag_free_dating, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialog?.setCanceledOnTouchOutside(true)
        dialog?.setCancelable(true)
        viewBinding.freeDatingTipClose.bindClick {
            // Dismissing while allowing state loss avoids an exception if the host's state has
            // already been saved.
            dismissAllowingStateLoss()
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        // Runs for the close button, outside taps and back presses alike, so dismissCallback fires
        // whichever way the sheet closes.
        super.onDismiss(dialog)
        dismissCallback?.invoke()
    }

    fun isDialogShowing():Boolean {
        // Returns false when no dialog exists yet, or after it has been torn down.
        return dialog?.isShowing == true
    }

    companion object Factory {
        /**
         * The arguments Bundle is empty; the dialog reads no extras.
         */
        fun newInstance() = FreeDatingDialog().apply {
            val args = Bundle()
            arguments = args
        }
    }
}
