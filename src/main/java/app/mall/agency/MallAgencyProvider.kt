/*
 * This routed provider opens the diamond-charge dialog. It packs the caller's options into the
 * fragment arguments, links the success callback to the dialog's dismissCallback, and adds the
 * dialog through the given fragment manager.
 */
package app.mall.agency

import android.os.Bundle
import androidx.fragment.app.FragmentManager
import agency.AgencyMethodImpl
import app.selmera.mall.mvp.ui.fragment.DiamondChargeDialogFragment
import com.alibaba.android.arouter.facade.annotation.Route

@Route(path = "/Mall/agency_mall")
class MallAgencyProvider : AgencyMethodImpl() {

    override fun showConfirmDialog(
        fragmentManager: FragmentManager?,
        canCancel: Boolean,
        noDiamondTip: String?,
        source: String?,
        onPurchaseSuccess: Function0<*>?
    ) {
        val dialogFragment = DiamondChargeDialogFragment().apply {
            arguments = Bundle().apply {
                putBoolean("canCancel", canCancel)
                putString("noDiamondTip", noDiamondTip)
                putString("source", source)
            }
            // onPurchaseSuccess is not called here; it runs only when the dialog calls
            // dismissCallback, and a null callback is skipped.
            dismissCallback = { onPurchaseSuccess?.invoke() }
        }
        // With a null fragmentManager nothing is shown. commitAllowingStateLoss lets the add go
        // through even after the host's state has been saved.
        fragmentManager?.beginTransaction()?.add(dialogFragment, "chargeDiamond")?.commitAllowingStateLoss()
    }
}
