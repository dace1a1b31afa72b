/*
 * Shows a full-screen bottom sheet with an earnings amount, taken from its arguments, and a
 * hang-up label that carries a countdown. The user cannot close it by tapping outside or pressing
 * back. Callers build it with newInstance, set dismissCallback, and call updateCountdown on their
 * own timer. The dialog never dismisses itself: tapping the label only invokes dismissCallback.
 */
package app.selmera.webrtc.components

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.selmera.base.extension.fragmentExtra
import app.selmera.base.mvp.ui.fragment.BaseBottomSheetDialogFrag
import app.selmera.base.viewbindingdelegate.viewBindingFragment
import app.selmera.webrtc.R
import app.selmera.webrtc.databinding.WebrtcDialogEarningsBinding
import app.selmera.webrtc.service.call.service.WebRtcCallServiceHelper
import com.syralia.ext.bindClick

class EarningsDialog: BaseBottomSheetDialogFrag() {
    private val earnings: String? by fragmentExtra("earnings")

    private val viewBinding by viewBindingFragment { WebrtcDialogEarningsBinding.bind(it.requireView()) }

    var dismissCallback: (() -> Unit)? = null

    @SuppressLint("SetTextI18n")
    fun updateCountdown(): Boolean {
        val maxCount = WebRtcCallServiceHelper.getMaxCount()
        if (maxCount <= 0) {
            return true
        }

        viewBinding.tvEarningHangup.text = "${maxCount}s  ${getString(R.string.webrtc_hang_up)}"
        return false
    }

    override fun getTheme(): Int {
        return R.style.Base_Dialog_Common_NoDim
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.webrtc_dialog_earnings, container, false)
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.setCancelable(false)
        isHideable = false
        // A missing earnings argument shows "+0".
        viewBinding.tvEarning.text = "+${earnings ?: "0"}"
        viewBinding.tvEarningHangup.bindClick {
            dismissCallback?.invoke()
        }

        // Fills the countdown label right away, so it is not blank before the caller's first tick.
        updateCountdown()
    }

    override fun dialogWidth(): Int {
        return ViewGroup.LayoutParams.MATCH_PARENT
    }

    override fun dialogHeight(): Int {
        return ViewGroup.LayoutParams.MATCH_PARENT
    }

    companion object Factory {
        fun newInstance(earnings: String) = EarningsDialog().apply {
            val args = Bundle()
            args.putString("earnings", earnings)
            arguments = args
        }
    }
}
