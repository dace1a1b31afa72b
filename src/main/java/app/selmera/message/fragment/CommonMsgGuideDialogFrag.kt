/*
 * A dimless dialog that lays a message guide over the screen, anchored to a vertical pixel
 * position passed in at creation. show() stores that position in the arguments and shows the
 * dialog. onViewCreated stretches the root to screen width, lets a tap outside or on the layout
 * close it, and defers placing the content until it has been measured. onResume sizes the window
 * to the visible display height.
 */
package app.selmera.message.fragment

import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import app.selmera.base.extension.fragmentExtraWithDefault
import app.selmera.base.util.SpanUtils
import app.selmera.base.viewbindingdelegate.viewBindingFragment
import app.selmera.comp.base.util.ScreenUtil2
import app.selmera.message.R
import app.selmera.message.databinding.MessageFragCommonMsgGuideBinding
import com.syralia.ext.bindClick
import com.syralia.ext.makeVisible

class CommonMsgGuideDialogFrag : DialogFragment(R.layout.message_frag_common_msg_guide) {
    override fun getTheme() = R.style.Base_Dialog_Common_NoDim

    private val viewBinding by viewBindingFragment(MessageFragCommonMsgGuideBinding::bind)

    /**
     * Read from the "position" argument set by show(), or 0 if missing; it is a pixel offset,
     * because the status bar and view heights are subtracted from it.
     */
    private val position by fragmentExtraWithDefault("position", 0)

    companion object {
        fun show(fragManager: FragmentManager, position: Int): CommonMsgGuideDialogFrag {
            val frag = CommonMsgGuideDialogFrag()
            val bundle = Bundle()
            bundle.putInt("position", position)
            frag.arguments = bundle
            // The instance's hash code is the tag, so two dialogs shown together get different
            // tags.
            frag.show(fragManager, frag.hashCode().toString())
            return frag
        }
    }

    /**
     * Height of the window's visible frame; if that throws, for example when requireActivity()
     * fails because the fragment is detached, it falls back to screen height minus status bar
     * height.
     */
    private val computeVisibleHeight: Int
        get() {
            return try {
                val rect = Rect()
                requireActivity().window.decorView.getWindowVisibleDisplayFrame(rect)
                rect.height()
            } catch (e: Exception) {
                SpanUtils.getScreenHeight() - ScreenUtil2.getStatusBarHeight()
            }
        }

    override fun onResume() {
        super.onResume()
        // Width -1 is MATCH_PARENT; height is capped to the visible frame rather than the full
        // screen.
        dialog?.window?.setLayout(-1, computeVisibleHeight)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.updateLayoutParams<ViewGroup.LayoutParams> { width = SpanUtils.getScreenWidth() }

        super.onViewCreated(view, savedInstanceState)
        dialog?.setCanceledOnTouchOutside(true)
        dialog?.setCancelable(true)

        viewBinding.layout.bindClick {
            dismissAllowingStateLoss()
        }

        // Posting waits until after layout, so guideContentView.height holds a measured value;
        // read earlier, it would be 0 and the margin would be off by the content height.
        viewBinding.guideContentView.post { adjustContentTopMargin() }

    }

    private fun CommonMsgGuideDialogFrag.adjustContentTopMargin() {
        viewBinding.guideContentView.makeVisible()
        viewBinding.indicatorGuideView.makeVisible()

        // Places the guide content right above the given position, measured below the status bar
        viewBinding.guideContentView.updateLayoutParams<ConstraintLayout.LayoutParams> {
            // With position 800px, status bar 60px, content height 200px and 10dp equal to 30px,
            // topMargin = 800 - 60 - 200 + 30 = 570.
            topMargin =
                position - ScreenUtil2.getStatusBarHeight() - viewBinding.guideContentView.height + SpanUtils.dpToPx(
                    10
                )
        }
    }
}
