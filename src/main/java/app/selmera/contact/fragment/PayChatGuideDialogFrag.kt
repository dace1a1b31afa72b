/*
 * A dialog that places a guide text and indicator relative to a vertical coordinate passed in as
 * the "position" argument. The companion show stores that argument and shows the dialog.
 * onViewCreated makes the dialog cancelable, dismisses it when the content is tapped, and
 * positions the text once the layout has been measured.
 */
package app.selmera.contact.fragment

import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.FragmentManager
import app.selmera.base.extension.fragmentExtraWithDefault
import app.selmera.base.mvp.ui.fragment.BaseDialogFrag
import app.selmera.base.util.SpanUtils
import app.selmera.base.viewbindingdelegate.viewBinding
import app.selmera.comp.base.util.ScreenUtil2
import app.selmera.contact.R
import app.selmera.contact.databinding.ContactFragPayChatGuideBinding
import com.syralia.ext.bindClick
import com.syralia.ext.makeVisible

open class PayChatGuideDialogFrag : BaseDialogFrag(R.layout.contact_frag_pay_chat_guide) {

    protected val viewBinding: ContactFragPayChatGuideBinding by viewBinding(ContactFragPayChatGuideBinding::bind)

    /**
     * Falls back to 0 when no "position" argument was supplied.
     */
    protected val position by fragmentExtraWithDefault("position", 0)

    override fun getTheme(): Int {
        return R.style.Base_Dialog_Common_NoDim
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialog?.setCanceledOnTouchOutside(true)
        dialog?.setCancelable(true)
        viewBinding.contentLayout.bindClick {
            dismiss()
        }
        // Posting delays the margin calculation until after layout, when tvGuideContent has a
        // measured height; before that, its height reads 0.
        viewBinding.tvGuideContent.post {
            positionGuideContent()
        }
    }

    private fun positionGuideContent() {
        viewBinding.tvGuideContent.makeVisible()
        viewBinding.indicatorGuide.makeVisible()
        viewBinding.tvGuideContent.updateLayoutParams<ConstraintLayout.LayoutParams> {
            // Example: position 800, status bar 60, text height 100 and dpToPx(10) of 30 give a
            // topMargin of 670. The text's bottom then lands at 770, which is position minus the
            // status bar plus 10 dp.
            topMargin = position - ScreenUtil2.getStatusBarHeight() - viewBinding.tvGuideContent.height + SpanUtils.dpToPx(10)
        }
    }

    override fun getGravity(): Int {
        return super.getGravity()
    }

    override fun getWidth(): Int {
        return -1
    }

    override fun getDuration(): Int {
        return 3000
    }

    companion object {
        fun show(fragManager: FragmentManager, position: Int): PayChatGuideDialogFrag {
            val frag = PayChatGuideDialogFrag()
            val argument = Bundle()
            argument.putInt("position", position)
            frag.arguments = argument
            // The fragment's own hash code serves as its tag, and the instance is returned so the
            // caller can keep a handle on it.
            frag.show(fragManager, frag.hashCode().toString())
            return frag
        }
    }
}
