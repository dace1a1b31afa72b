/*
 * Shows a full-width guide dialog whose picture is lined up with a vertical offset passed in
 * through show(). After the first layout pass, layoutGuide places the picture and checks whether
 * the container and indicator fit above it. If they fit, the indicator is shown. If they do not,
 * mode decides between moving the container below the picture or dismissing the dialog. Tapping
 * the picture or the confirm button opens real-person verification and closes the dialog. Tapping
 * the backdrop or cancel only closes it. The companion's firstShow flag is shared by all instances
 * and is cleared whenever the guide is laid out.
 */
package app.selmera.contact.fragment

import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import app.selmera.base.extension.fragmentExtra
import app.selmera.base.util.SpanUtils
import app.selmera.base.viewbindingdelegate.viewBinding
import app.selmera.comp.base.util.ScreenUtil2
import app.selmera.contact.R
import app.selmera.contact.adapter.PaidChatListAdapter
import app.selmera.contact.databinding.ContactFragAuthGuideBinding
import com.syralia.ext.bindClick
import com.syralia.ext.makeVisible
import app.selmera.router.RouterNavigation

class AuthGuideDialogFrag : DialogFragment(R.layout.contact_frag_auth_guide) {

    private val binding by viewBinding(ContactFragAuthGuideBinding::bind)

    /**
     * This is the vertical offset, in pixels, that show() stores under "position". layoutGuide
     * treats a missing value as 0.
     */
    private val position by fragmentExtra<Int>("position")

    /**
     * Sets the fallback when there is no room above the picture: 1 moves the container below it,
     * and any other value dismisses. It starts at 0.
     */
    private var mode = 0
    override fun getTheme(): Int {
        return R.style.Base_Dialog_Common_NoDim
    }

    override fun onResume() {
        super.onResume()
        // The window size is applied here, after the dialog window exists, so the height matches
        // the visible area rather than the full screen.
        dialog?.window?.setLayout(
            WindowManager.LayoutParams.MATCH_PARENT,
            visibleHeight
        )
    }

    private val visibleHeight: Int
        get() = try {
            val visibleRect = Rect()
            // The visible frame leaves out areas covered by system bars. If the fragment is
            // detached, requireActivity throws and the catch falls back to screen height minus
            // status bar height.
            requireActivity().window.decorView.getWindowVisibleDisplayFrame(visibleRect)
            visibleRect.height()
        } catch (e: Exception) {
            SpanUtils.getScreenHeight() - ScreenUtil2.getStatusBarHeight()
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // 设置弹窗宽度
        val params = view.layoutParams
        // The width is set to the full screen width before super so the dialog theme cannot narrow
        // the root view.
        params.width = SpanUtils.getScreenWidth()
        view.layoutParams = params

        super.onViewCreated(view, savedInstanceState)
        dialog?.setCanceledOnTouchOutside(true)
        dialog?.setCancelable(true)

        binding.layout.bindClick {
            dismissAllowingStateLoss()
        }

        binding.tvCancel.bindClick {
            dismissAllowingStateLoss()
        }
        val tvConfirmClickFun: ((View) -> Unit) = {
            RouterNavigation.openRealManVerify()
            dismissAllowingStateLoss()
        }
        binding.guideIv.bindClick(tvConfirmClickFun)
        binding.tvConfirm.bindClick(tvConfirmClickFun)
        // This is posted so container and indicator are measured first. Before layout their
        // heights are 0, which would let the room check pass wrongly.
        binding.container.post {
            layoutGuide()
        }
    }

    private fun layoutGuide() {

        val pos = position ?: 0

        // 设置顶部图片
        PaidChatListAdapter.applyGuideBackground(binding.guideIv)
        binding.guideIv.layoutParams = (binding.guideIv.layoutParams as ConstraintLayout.LayoutParams).apply {
            // This converts the screen offset into the window's coordinates, which start below the
            // status bar.
            topMargin = pos - ScreenUtil2.getStatusBarHeight()
        }
        // Example: pos 300, container 300, indicator 40, status bar 60 gives 300 - 400 < 0, so
        // with mode 0 the dialog dismisses. With pos 800 the result is 400, so the indicator is
        // shown.
        if (pos - (binding.container.height + binding.indicator.height + ScreenUtil2.getStatusBarHeight()) < 0) {
            if (mode == 1) {
                firstShow = false
                hideViews()
                binding.indicatorTop.makeVisible()
                binding.container.layoutParams = (binding.container.layoutParams as ConstraintLayout.LayoutParams).apply {
                    bottomToTop = ConstraintLayout.LayoutParams.UNSET
                    topToBottom = binding.guideIv.id
                }
            } else {
                dismissAllowingStateLoss()
            }
            return
        }
        firstShow = false
        hideViews()
        binding.indicator.makeVisible()
    }

    private fun hideViews() {
        binding.container.makeVisible()
        binding.topShadow.makeVisible()
        binding.guideIv.makeVisible()
    }

    fun isDialogShowing(): Boolean {
        return dialog?.isShowing == true
    }

    companion object {
        /**
         * Because this lives in the companion, the flag is shared by every instance for the life
         * of the process.
         */
        private var firstShow = true
        fun isFirstShow(): Boolean {
            return firstShow
        }

        fun setFirstShow(firstShow: Boolean) {
            this.firstShow = firstShow
        }
        fun show(fragManager: FragmentManager, position: Int) {
            val fragment = AuthGuideDialogFrag()
            val args = Bundle()
            args.putInt("position", position)
            fragment.arguments = args
            try {
                // Each instance gets its own hash-code tag. Failures such as showing after state
                // is saved are printed, and no dialog appears.
                fragment.show(fragManager, fragment.hashCode().toString())
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

    }
}
