package app.selmera.base.mvp.ui.fragment

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.fragment.app.DialogFragment

/**
 * A dialog fragment showing a layout, sized and placed by the overridable getters; with a
 * duration above 0 it dismisses itself that many milliseconds after it first shows.
 */
abstract class BaseDialogFrag(@LayoutRes layoutRes: Int) : DialogFragment(layoutRes) {

    private var dismissScheduled = false

    /** The window width in pixels, or a ViewGroup.LayoutParams constant. */
    open fun getDialogWidth(): Int = getWidth()

    open fun getWidth(): Int = ViewGroup.LayoutParams.WRAP_CONTENT

    open fun getDialogHeight(): Int = ViewGroup.LayoutParams.WRAP_CONTENT

    open fun getGravity(): Int = Gravity.CENTER

    /** Milliseconds until the dialog dismisses itself; 0 keeps it until it is closed. */
    open fun getDuration(): Int = 0

    override fun onStart() {
        super.onStart()
        dialog?.window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setLayout(getDialogWidth(), getDialogHeight())
            setGravity(getGravity())
        }
        val duration = getDuration()
        if (duration > 0 && !dismissScheduled) {
            dismissScheduled = true
            view?.postDelayed({ if (isAdded) dismissAllowingStateLoss() }, duration.toLong())
        }
    }
}
