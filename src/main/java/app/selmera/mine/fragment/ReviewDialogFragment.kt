/*
 * Shows a one-off rating prompt and keeps its state in two places: flags and a timestamp persisted
 * through MmkvStore, and an in-memory showing flag. The showing flag is set after show() and
 * cleared in onDismiss, so callers can check isDialogShowing before opening another copy. Creating
 * the view marks the prompt as opened, zeroes a stored counter and stamps the current time, which
 * getReviewDate reads back. Each of the three buttons dismisses the dialog: "good" also stores a
 * click flag and notifies the agency provider, and "advice" also opens feedback.
 */
package app.selmera.mine.fragment

import android.content.DialogInterface
import android.graphics.Paint
import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentManager
import app.selmera.base.mvp.ui.fragment.BaseDialogFrag
import app.selmera.base.viewbindingdelegate.viewBinding
import app.selmera.lib.base.util.MmkvStore
import app.selmera.lib_agency.AgencyProvider
import app.selmera.mine.R
import app.selmera.mine.databinding.MineFragReviewBinding
import com.syralia.ext.bindClick
import app.selmera.router.RouterNavigation

/**
 * 好评弹窗
 */
class ReviewDialogFragment : BaseDialogFrag(R.layout.mine_frag_review) {

    /**
     * Bound lazily from requireView(), so it can only be touched from onViewCreated onward.
     */
    private val binding by viewBinding { MineFragReviewBinding.bind(requireView()) }

    companion object {
        /**
         * Lives in the companion object, so every instance shares it, and it is not persisted, so
         * it starts false again in a new process.
         */
        private var reviewDialogShowing = false

        // 记录是否打开过好评弹窗
        fun setOpenedReview(hasOpen: Boolean) = MmkvStore.put("hasOpenReview", hasOpen)

        /**
         * Stays false until onViewCreated has run at least once, because that is where
         * setOpenedReview(true) is stored.
         */
        fun hasOpenedReview() = MmkvStore.getBoolean("hasOpenReview", false)

        // 记录点击了好评
        fun setClickedReviewGood(hasClick: Boolean) = MmkvStore.put("hasClickReviewGood", hasClick)

        fun hasClickedReviewGood() = MmkvStore.getBoolean("hasClickReviewGood", false)

        // 记录弹窗显示状态
        fun isDialogShowing() = reviewDialogShowing

        fun setDialogShowing(isShowing: Boolean) {
            reviewDialogShowing = isShowing
        }

        /**
         * Milliseconds from System.currentTimeMillis() at the last display, or 0 if the dialog was
         * never shown.
         */
        fun getReviewDate() = MmkvStore.getLong("checkReviewDate", 0L)

        private fun recordReviewDate() = MmkvStore.put("checkReviewDate", System.currentTimeMillis())
    }

    override fun getTheme(): Int {
        return R.style.Base_Dialog_Common
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Every button goes through dismissAllowingStateLoss, so this reset covers all three exits
        // as well as other dismissals.
        reviewDialogShowing = false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setOpenedReview(true)
        // Resets this stored count to 0 on every display.
        MmkvStore.put("WEBRTC_HANGUP_CALL_SUCCESS_COUNT", 0)
        recordReviewDate()
        // Only outside touches are disabled; the buttons below dismiss the dialog explicitly.
        dialog?.setCanceledOnTouchOutside(false)

        binding.tvGood.bindClick {
            setClickedReviewGood(true)
            dismissAllowingStateLoss()
            AgencyProvider.getProvider("/Main/agencyProvider").onPageShow()
        }
        binding.tvAdvice.bindClick {
            dismissAllowingStateLoss()
            RouterNavigation.openFeedback()
        }
        // Assigning flags replaces all existing paint flags with underline alone, so anti-aliasing
        // has to be turned back on in the next line.
        binding.tvCancel.paint.flags = Paint.UNDERLINE_TEXT_FLAG
        binding.tvCancel.paint.isAntiAlias = true
        binding.tvCancel.bindClick {
            dismissAllowingStateLoss()
        }
    }

    override fun show(manager: FragmentManager, tag: String?) {
        super.show(manager, tag)
        // The flag is raised only after super.show has run.
        reviewDialogShowing = true
    }
}
