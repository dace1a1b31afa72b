/*
 * Shows a dialog where the user picks one of two country codes and types a mobile number. Tapping
 * login joins the code and number and passes them to LoginFlow.requestLoginApi inside a coroutine
 * tied to the fragment's lifecycle. A loading indicator is shown around that call, and the dialog
 * dismisses itself only when the call returns true. The toggle keeps the visible region text and
 * the countryCode field in step.
 */
package app.selmera.login.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import app.selmera.base.mvp.ui.component.dismissFragmentLoading
import app.selmera.base.mvp.ui.component.showFragmentLoading
import app.selmera.base.viewbindingdelegate.viewBindingFragment
import app.selmera.login.R
import app.selmera.login.databinding.LoginFragmentOldSignInBinding
import app.selmera.login.utils.LoginFlow

class OldSignInDialogFragment : DialogFragment(R.layout.login_fragment_old_sign_in) {
    private val viewBinding by viewBindingFragment<OldSignInDialogFragment, LoginFragmentOldSignInBinding> {
        LoginFragmentOldSignInBinding.bind(it.requireView())
    }

    /**
     * Starts as +86 to match the text set in onViewCreated. It is prepended with no separator, so
     * +86 and 123 become +86123.
     */
    private var countryCode: String = "+86"

    override fun getTheme(): Int = R.style.Base_Dialog_Common

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(viewBinding) {
            regionText.text = "+86"
            regionText.setOnClickListener { toggleCountryCode(it) }
            loginButton.setOnClickListener { requestLogin(it) }
        }
    }

    // Switches between the two supported country codes.
    private fun toggleCountryCode(view: View) {
        if ("+86" == countryCode) {
            viewBinding.regionText.text = "+358"
            countryCode = "+358"
        } else {
            viewBinding.regionText.text = "+86"
            countryCode = "+86"
        }
    }

    private fun requestLogin(view: View) {
        val mobile = viewBinding.mobileEdit.text.toString()
        // An empty field sends no request and shows no loading indicator.
        if (mobile.isEmpty()) return
        lifecycleScope.launchWhenResumed {
            this@OldSignInDialogFragment.showFragmentLoading(true)
            val flag = LoginFlow.requestLoginApi(countryCode + mobile)
            // The loading indicator is dismissed on both outcomes, after the dialog itself is
            // dismissed on success.
            if (flag) dismiss()
            dismissFragmentLoading(this@OldSignInDialogFragment)
        }
    }

    companion object Launcher {
        @JvmStatic
        fun show2(activity: FragmentActivity) {
            OldSignInDialogFragment().show(activity.supportFragmentManager, "OldSignInDialogFragment")
        }
    }
}
