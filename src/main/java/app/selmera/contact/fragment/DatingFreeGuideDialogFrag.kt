/*
 * Shows a full-screen, undimmed dialog whose tip view tvTip is drawn with an indicator and rounded
 * corners and is pushed down to a vertical position supplied by the caller. showGuide stores that
 * position in the arguments bundle, the position delegate reads it back (0 when it is absent), and
 * onViewCreated turns it into tvTip's top margin. The dialog closes on a tap on contentLayout, a
 * tap outside it, or back.
 */
package app.selmera.contact.fragment

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentManager
import app.selmera.base.extension.fragmentExtraWithDefault
import app.selmera.base.mvp.ui.fragment.BaseDialogFrag
import app.selmera.base.util.SpanUtils
import app.selmera.base.viewbindingdelegate.viewBindingFragment
import app.selmera.comp.base.util.ResourceUtil
import app.selmera.comp.base.util.ScreenUtil2
import app.selmera.contact.R
import app.selmera.contact.databinding.ContactFragFreeDatingGuideBinding
import com.syralia.ext.bindClick

class DatingFreeGuideDialogFrag : BaseDialogFrag(R.layout.contact_frag_free_dating_guide) {

    private val binding: ContactFragFreeDatingGuideBinding
            by viewBindingFragment { ContactFragFreeDatingGuideBinding.bind(requireView()) }
    private val position: Int by fragmentExtraWithDefault(KEY_POSITION, 0)

    override fun getTheme(): Int {
        return R.style.Base_Dialog_Common_NoDim
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialog?.setCanceledOnTouchOutside(true)
        dialog?.setCancelable(true)
        binding.contentLayout.bindClick { dismiss() }
        binding.tvTip.apply {
            style = 0
            // Sizes are given in dp and converted to pixels, so the indicator offset, indicator
            // height and corner radius scale with screen density; invalidate then redraws the view
            // with the new values.
            indicatorOffset = SpanUtils.dpToPx(22).toFloat()
            indicatorHeight = SpanUtils.dpToPx(8).toFloat()
            radius = SpanUtils.dpToPx(10).toFloat()
            indicatorColor = ResourceUtil.getColor2(R.color.base_transparent_cc)
            invalidate()
            val lp = layoutParams as ConstraintLayout.LayoutParams
            // The top margin is position less the status bar height: for example, position 400
            // with a 72 px status bar gives a margin of 240.
            lp.topMargin = position - ScreenUtil2.getStatusBarHeight()
            layoutParams = lp
        }
    }

    override fun getDialogWidth(): Int {
        return ViewGroup.LayoutParams.MATCH_PARENT
    }

    override fun getDialogHeight(): Int {
        return ViewGroup.LayoutParams.MATCH_PARENT
    }

    companion object {
        private const val KEY_POSITION = "position"
        fun showGuide(fragManager: FragmentManager, position: Int): DatingFreeGuideDialogFrag {
            val frag = DatingFreeGuideDialogFrag()
            val bundle = Bundle()
            bundle.putInt(KEY_POSITION, position)
            frag.arguments = bundle
            // Any exception from show is caught, and the fragment is returned whether or not it
            // was shown.
            try {
                frag.show(fragManager, frag.hashCode().toString())
            } catch (e: Exception) {
            }
            return frag
        }
    }
}
