package app.selmera.mine.mvp.ui.dialog

import android.os.Bundle
import android.view.View
import androidx.fragment.app.DialogFragment
import app.selmera.base.util.H5Config
import app.selmera.mine.R
import app.selmera.mine.databinding.MineFragmentDialogDestroyProtocolBinding
import app.selmera.mine.mvp.ui.activity.DestroyAccountActivity

/**
 * The account cancellation agreement (H5Config.cancellationAgreement in a WebView). Accepting asks
 * DestroyAccountActivity to destroy the account; rejecting only closes the dialog.
 */
class DestroyProtocolDialogFragment : DialogFragment(R.layout.mine_fragment_dialog_destroy_protocol) {

    override fun getTheme(): Int = R.style.Base_Dialog_Common

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = MineFragmentDialogDestroyProtocolBinding.bind(view)
        H5Config.get().observe(viewLifecycleOwner) { config ->
            config?.let { binding.contentWebView.loadUrl(it.cancellationAgreement) }
        }
        binding.rejectTv.setOnClickListener { dismiss() }
        binding.acceptTv.setOnClickListener {
            dismiss()
            (activity as? DestroyAccountActivity)?.requestDestroyAccount()
        }
    }
}
