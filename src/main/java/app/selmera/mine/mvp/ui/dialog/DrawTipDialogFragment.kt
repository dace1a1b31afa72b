/*
 * Shows a bottom-anchored tip image sized to the whole screen, picked by the saved app language,
 * which closes on a tap or by itself after five seconds. onStart sizes the window, onViewCreated
 * sets the image and schedules the autoDismiss runnable on the image view, and onDestroyView
 * cancels that runnable.
 */
package app.selmera.mine.mvp.ui.dialog

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.Gravity
import android.view.View
import androidx.fragment.app.DialogFragment
import app.selmera.base.manager.LocaleManager
import app.selmera.base.viewbindingdelegate.viewBinding
import app.selmera.comp.base.util.ScreenUtil2
import app.selmera.mine.R
import app.selmera.mine.databinding.MineFragmentDialogDrawTipBinding

class DrawTipDialogFragment : DialogFragment(R.layout.mine_fragment_dialog_draw_tip) {

    companion object {
        /**
         * The arguments bundle is empty because this dialog reads no extras.
         */
        fun newInstance(): DrawTipDialogFragment {
            val args = Bundle()
            val fragment = DrawTipDialogFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun getTheme(): Int {
        return R.style.transparent_bg_dialog
    }

    override fun onStart() {
        super.onStart()
        // Both dialog and window are asserted non-null, and assigning attributes back is what
        // applies the edited params to the window.
        val dialog = dialog!!
        dialog.window!!.apply {
            val layoutParams = attributes
            layoutParams.gravity = Gravity.BOTTOM
            layoutParams.width = ScreenUtil2.getSystemScreenWidth()
            layoutParams.height = ScreenUtil2.getSystemScreenHeight()
            attributes = layoutParams
        }
    }

    private val binding by viewBinding(MineFragmentDialogDrawTipBinding::bind)

    // Allows state loss: the tip may close itself after the app has gone to the background.
    private val autoDismiss = Runnable { dismissAllowingStateLoss() }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.containerLayout.setOnClickListener {
            dismiss()
        }

        // Any saved language other than km, zh or ar falls back to the English image.
        when (LocaleManager.getSavedLanguage()) {
            "km" -> binding.luckDrawTipIv.setImageResource(R.drawable.unlock_can_luck_draw_kh)
            "zh" -> binding.luckDrawTipIv.setImageResource(R.drawable.unlock_can_luck_draw_zh)
            "ar" -> binding.luckDrawTipIv.setImageResource(R.drawable.unlock_can_luck_draw_ar)
            else -> binding.luckDrawTipIv.setImageResource(R.drawable.unlock_can_luck_draw_en)
        }
        // The delay is 5000 ms. The task is posted on the image view so onDestroyView can cancel
        // it on the same view.
        binding.luckDrawTipIv.postDelayed(autoDismiss, 5000)
    }

    override fun onDestroyView() {
        // This runs before super while the binding still points at the live view, so a dialog
        // closed early by a tap never gets a late second dismiss.
        binding.luckDrawTipIv.removeCallbacks(autoDismiss)
        super.onDestroyView()
    }
}
