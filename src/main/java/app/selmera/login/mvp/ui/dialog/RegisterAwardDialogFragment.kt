package app.selmera.login.mvp.ui.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import app.selmera.base.bean.GiftBagWrap
import app.selmera.base.bean.requestApi
import app.selmera.login.R
import app.selmera.login.databinding.LoginFragmentRegisterAwardBinding
import app.selmera.login.manager.FirstChargeManager
import app.selmera.login.manager.RegisterAwardManager
import app.selmera.login.network.GiftBagApiHolder
import kotlinx.coroutines.launch

/**
 * The new user's gift bag: lists what it holds; closing it claims the bag, then the first-charge
 * offer follows.
 */
class RegisterAwardDialogFragment : DialogFragment() {

    private var binding: LoginFragmentRegisterAwardBinding? = null

    override fun getTheme(): Int = R.style.Base_Dialog_Common

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return LoginFragmentRegisterAwardBinding.inflate(inflater, container, false).also { binding = it }.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val data = arguments?.getParcelable<GiftBagWrap>("data")
        val binding = binding ?: return
        data?.giftbag?.forEach { bag ->
            binding.content.addView(TextView(requireContext()).apply { text = "${bag.name} x${bag.quantity}" })
        }
        binding.closeIcon.setOnClickListener {
            isCancelable = false
            lifecycleScope.launch {
                requestApi({ GiftBagApiHolder.getGiftBagApi().consumeGiftBag(data?.id)!! }, false)
                dismissAllowingStateLoss()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
        if (activity?.isChangingConfigurations == true) return
        RegisterAwardManager.shown = true
        FirstChargeManager.showDialog()
    }

    companion object {
        @JvmStatic
        fun show(fragmentManager: FragmentManager, data: GiftBagWrap?) {
            RegisterAwardDialogFragment().apply {
                arguments = Bundle().apply { putParcelable("data", data) }
            }.show(fragmentManager, "RegisterAwardDialogFragment")
        }
    }
}
