/*
 * Shows HTML prize text in a 330dp-wide dialog near the screen bottom that closes on the close
 * icon or after a timeout. newInstance writes the prize_content, duration and offset arguments,
 * which the delegates read back. onStart places the window using offset and a 5% bottom margin.
 * onViewCreated matches the root width, renders the text and schedules the timed dismiss.
 */
package app.selmera.mine.mvp.ui.dialog

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.Html
import android.view.Gravity
import android.view.View
import androidx.fragment.app.DialogFragment
import app.selmera.base.extension.fragmentExtraWithDefault
import app.selmera.base.util.SpanUtils
import app.selmera.base.viewbindingdelegate.viewBinding
import app.selmera.mine.R
import app.selmera.mine.databinding.MineFragmentDialogWinPrizeBinding

class WinPrizeDialogFragment : DialogFragment(R.layout.mine_fragment_dialog_win_prize) {
    private val prizeContent by fragmentExtraWithDefault<String>("prize_content", "")
    /**
     * Duration is in seconds and defaults to 3 when missing. It is a var so a zero value can be
     * replaced before scheduling.
     */
    private var duration by fragmentExtraWithDefault<Int>("duration", 3)
    private var offset by fragmentExtraWithDefault<Int>("offset", 0)

    companion object {
        fun newInstance(prizeContent: String, duration: Int, offset: Int = 0): WinPrizeDialogFragment {
            val args = Bundle()
            args.putString("prize_content", prizeContent)
            args.putInt("duration", duration)
            args.putInt("offset", offset)
            val fragment = WinPrizeDialogFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun getTheme(): Int {
        return R.style.transparent_bg_dialog
    }

    override fun onStart() {
        super.onStart()
        val dialog = dialog!!
        dialog.window!!.apply {
            val layoutParams = attributes
            layoutParams.gravity = Gravity.BOTTOM
            layoutParams.width = SpanUtils.dpToPx(330)
            // An offset of 0 leaves y untouched. Otherwise, with BOTTOM gravity, y lifts the
            // window by that many pixels from the bottom edge.
            if (offset != 0) layoutParams.y = offset
            // The vertical margin is 5% of the available height.
            layoutParams.verticalMargin = 0.05f
            attributes = layoutParams
        }
    }

    private val binding by viewBinding(MineFragmentDialogWinPrizeBinding::bind)

    @SuppressLint("SetJavaScriptEnabled")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The root view gets the same 330dp width as the window, so the content fills it.
        val layoutParams = view.layoutParams
        layoutParams.width = SpanUtils.dpToPx(330)
        view.layoutParams = layoutParams
        // The default empty content renders as empty text.
        binding.prizeContentTv.text = Html.fromHtml(prizeContent)

        binding.closeIv.setOnClickListener {
            dismiss()
        }
        // A duration of 0 is treated as the 3-second default.
        if (duration == 0) duration = 3
        // The delay is duration times 1000 ms, so a duration of 5 gives 5000 ms.
        binding.prizeContentTv.postDelayed({
            try {
                dismiss()
            } catch (e: Exception) {
                // The dialog may no longer be dismissable when the delay ends
            }
        }, (duration * 1000).toLong())
    }
}
