/*
 * Full-width dialog with no dim that shows a tip placed relative to a vertical screen coordinate
 * passed as "position". show() puts that coordinate into the arguments and shows the dialog under
 * a tag built from its hash code. onResume sizes the window to the activity's visible frame.
 * onViewCreated waits for answerIv to be laid out before moving the guideline, because the offset
 * needs that view's height. Tapping the container dismisses the dialog.
 */
package app.selmera.message.mvp.ui.dialog

import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.view.ViewGroup

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

import app.selmera.base.extension.fragmentExtra
import app.selmera.base.util.SpanUtils
import app.selmera.base.viewbindingdelegate.viewBindingFragment
import app.selmera.comp.base.util.ScreenUtil2
import app.selmera.message.R
import app.selmera.message.databinding.MessageDialogCustomTipBinding

import com.syralia.ext.bindClick

class CommonMsgHelpDialogFrag : DialogFragment(R.layout.message_dialog_custom_tip) {
    private val binding by viewBindingFragment(MessageDialogCustomTipBinding::bind)
    /**
     * Nullable; a missing argument is treated as 0 when the guideline is placed.
     */
    private val position by fragmentExtra<Int>("position")

    companion object {

        // Kept in the companion object, so it is shared by every instance in the process.
        var isEnabled = true

        fun show(fragManager: FragmentManager, position: Int): CommonMsgHelpDialogFrag {
            val frag = CommonMsgHelpDialogFrag()
            val bundle = Bundle()
            bundle.putInt("position", position)
            frag.arguments = bundle
            // The tag comes from the instance hash, so repeated show calls do not share a tag.
            frag.show(fragManager, frag.hashCode().toString())
            return frag
        }
    }

    override fun getTheme(): Int {
        return R.style.Base_Dialog_Common_NoDim
    }

    private fun getDialogHeight(): Int {
        return try {
            val rect = Rect()
            // Uses the decor view's visible frame. If requireActivity throws because no activity
            // is attached, the fallback is screen height minus status bar.
            requireActivity().window.decorView.getWindowVisibleDisplayFrame(rect)
            rect.height()
        } catch (e: Exception) {
            SpanUtils.getScreenHeight() - ScreenUtil2.getStatusBarHeight()
        }
    }

    override fun onResume() {
        super.onResume()
        // Applied in onResume, so the size is set again each time the dialog resumes.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, getDialogHeight())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The root width is forced to the screen width before the superclass runs.
        val lp = view.layoutParams
        lp.width = SpanUtils.getScreenWidth()
        view.layoutParams = lp
        super.onViewCreated(view, savedInstanceState)
        dialog?.apply {
            setCanceledOnTouchOutside(true)
            setCancelable(true)
        }
        binding.container.bindClick {
            dismissAllowingStateLoss()
        }
        // Posted so that answerIv has been measured and its height is no longer zero.
        binding.answerIv.post {
            updateGuideLinePosition()
        }
    }

    private fun updateGuideLinePosition() {
        val guideLine = binding.guideLine
        val lp = guideLine.layoutParams as ConstraintLayout.LayoutParams
        // Converts the screen coordinate to window space and places the guideline below answerIv.
        // For example, position 600, status bar 60, icon height 100 and 7dp as 21px give 661.
        lp.topMargin = (position ?: 0) - ScreenUtil2.getStatusBarHeight() + binding.answerIv.height + SpanUtils.dp2px(7)
        guideLine.layoutParams = lp
    }

    fun isShowing(): Boolean {
        // Returns false before the dialog is created or after it is destroyed.
        return dialog?.isShowing ?: false
    }

}
