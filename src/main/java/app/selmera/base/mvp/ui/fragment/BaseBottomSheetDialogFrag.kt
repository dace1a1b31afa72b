/*
 * Base bottom sheet dialog fragment with a common theme. Subclasses set its size through
 * dialogWidth and dialogHeight, and its peek height is set to the content's measured height. It
 * can dismiss itself after a delay. onStart applies the size, the hideable flag and, once laid
 * out, the peek height; onResume applies the size again to the window. Errors thrown by show and
 * dismiss are caught, and creation and dismissal are reported through optional callbacks.
 */
package app.selmera.base.mvp.ui.fragment

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import app.selmera.base.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

open class BaseBottomSheetDialogFrag : BottomSheetDialogFragment() {
    var onCreatedCallback: (() -> Unit)? = null
    var onDismissCallback: (() -> Unit)? = null
    var isHideable = true

    /**
     * Reads the BottomSheetBehavior from the layout params of the content view's parent, and does
     * nothing if that parent is not in a CoordinatorLayout.
     */
    private fun applyPeekHeight() {
        val behavior = (view?.parent as? View)?.layoutParams?.let { (it as? CoordinatorLayout.LayoutParams)?.behavior as? BottomSheetBehavior<*> }
        // measuredHeight is only meaningful after layout, so onStart calls this through view.post.
        view?.let { behavior?.setPeekHeight(it.measuredHeight) }
    }

    private fun applyHideable() {
        val behavior = (view?.parent as? View)?.layoutParams?.let { (it as? CoordinatorLayout.LayoutParams)?.behavior as? BottomSheetBehavior<*> }
        behavior?.setHideable(isHideable)
    }

    open fun dialogWidth(): Int = ViewGroup.LayoutParams.WRAP_CONTENT

    open fun dialogHeight(): Int = ViewGroup.LayoutParams.WRAP_CONTENT

    /**
     * Delay in milliseconds; 0 or less turns auto-dismiss off.
     */
    open fun autoDismissDelay(): Int = 0

    fun isDialogShowing(): Boolean = dialog != null && dialog!!.isShowing

    fun setCanceledOnTouchOutside(canCancel: Boolean) {
        dialog?.setCanceledOnTouchOutside(canCancel)
    }

    /**
     * A null manager is ignored. The instance's hash code is used as the tag.
     */
    fun showDialog(manage: FragmentManager?) {
        if (manage == null) {
            return
        }
        show(manage, hashCode().toString())
    }

    override fun show(manager: FragmentManager, tag: String?) {
        try {
            // Any exception thrown while showing is caught and discarded, so the dialog may simply
            // not appear.
            super.show(manager, tag)
        } catch (e: Exception) {
        }
    }

    override fun dismiss() {
        try {
            // Dismisses even after the state is saved, and prints any exception instead of
            // throwing it.
            dismissAllowingStateLoss()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun getTheme(): Int {
        return R.style.Base_Dialog_Common
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        onDismissCallback?.invoke()
    }

    override fun onResume() {
        super.onResume()
        // Applies the size to the dialog window on every resume.
        dialog?.window?.setLayout(dialogWidth(), dialogHeight())
    }

    override fun onStart() {
        super.onStart()
        // design_bottom_sheet is the container that BottomSheetDialog wraps around the content.
        val sheet = dialog?.findViewById<View>(R.id.design_bottom_sheet)
        sheet?.layoutParams?.width = dialogWidth()
        sheet?.layoutParams?.height = dialogHeight()
        view?.post { applyPeekHeight() }
        applyHideable()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onCreatedCallback?.invoke()
        val autoDismiss = autoDismissDelay()
        // Runs in the view's lifecycle scope, so the pending dismiss is cancelled if the view is
        // destroyed first; for example, 3000 dismisses after 3 seconds.
        if (autoDismiss > 0) viewLifecycleOwner.lifecycleScope.launch {
            delay(autoDismiss.toLong())
            dismiss()
        }
    }

    /** Whether a drag moves the sheet; takes effect once the dialog exists (from onViewCreated). */
    fun setDraggable(draggable: Boolean) {
        (dialog as? BottomSheetDialog)?.behavior?.isDraggable = draggable
    }
}
