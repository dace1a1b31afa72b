/*
 * On a hang-up tap, shows a countdown tip that includes the goods tip from the call service
 * helper. It then launches a coroutine that hides the tip three seconds later, and tells the view
 * model to clear its hang-up tip.
 */
package app.selmera.webrtc.activity

import androidx.lifecycle.lifecycleScope
import app.selmera.base.util.SpanUtils
import app.selmera.webrtc.R
import app.selmera.webrtc.service.call.service.WebRtcCallServiceHelper
import com.syralia.ext.makeVisible
import kotlinx.coroutines.launch

class HangupClickAction(private val activity: WebRtcCallActivity) : () -> Unit {
    override fun invoke() {
        val textView = activity.callScreen.binding.endCallTipView
        // Caps the tip width at screen width minus the hang-up button and 20 dp. For example, 1080
        // − 200 − 60 (20 dp at 3x density) = 820 px.
        textView.maxWidth =
            SpanUtils.getScreenWidth() - activity.callScreen.binding.tvHangup.width - SpanUtils.dpToPx(20)
        textView.text = activity.getString(
            R.string.webrtc_count_down_hangup,
            WebRtcCallServiceHelper.getGoodsTip().toString()
        )
        textView.makeVisible()

        // The coroutine runs in lifecycleScope, so if the activity is destroyed within three
        // seconds the hide never runs.
        activity.lifecycleScope.launch {
            activity.hideHangupTipLater()
        }

        activity.viewModel.clearHangupTip()
    }
}
