/*
 * Shows a first-charge offer from a FirstChargeItem argument, with a "type" argument that defaults
 * to 0. Type 2 uses unlock-chat wording with a highlighted title and hides the original price.
 * Every other type uses recharge wording and shows the struck-through original price. The button
 * sends a purchase request with the item's payId and a source label chosen from type, then
 * dismisses. Without an entity, only the titles are set and the button gets no listener.
 */
package app.selmera.login.mvp.ui.dialog

import android.annotation.SuppressLint
import android.graphics.Paint
import android.os.Bundle
import android.view.View
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import app.selmera.base.extension.fragmentExtra
import app.selmera.base.extension.fragmentExtraWithDefault
import app.selmera.base.util.SpanUtils.setClickableText
import app.selmera.base.viewbindingdelegate.viewBindingFragment
import app.selmera.lib.message.bean.notice.FirstChargeItem
import app.selmera.lib_agency.AgencyProvider
import app.selmera.login.R
import app.selmera.login.databinding.LoginDialogFirstChargeBinding
import java.math.BigDecimal

class FirstChargeDialogFragment : DialogFragment(R.layout.login_dialog_first_charge) {

    private val binding by viewBindingFragment(LoginDialogFirstChargeBinding::bind)
    private val entity by fragmentExtra<FirstChargeItem>("entity")
    private val type by fragmentExtraWithDefault("type", 0)

    override fun getTheme(): Int = R.style.Base_Dialog_Common

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (type == 2) {
            binding.titleTv.setText(R.string.home_first_charge_text)
            // The title is set again with the highlight resource coloured color_F43579; the third
            // Triple element is passed as null.
            binding.titleTv.setClickableText(
                R.string.home_first_charge_text,
                Triple(R.string.home_first_charge_text_highlight, R.color.color_F43579, null),
            )
            binding.chargeBtn.setText(R.string.unlock_free_chat)
            binding.lastPriceTv.isGone = true
        } else {
            binding.titleTv.setText(R.string.chat_first_charge_text)
            binding.chargeBtn.setText(R.string.recharge_now)
            binding.lastPriceTv.isVisible = true
        }
        // When the entity is absent, showItem never runs, so no prices are shown and charge clicks
        // do nothing.
        entity?.run { showItem(this) }
    }

    @SuppressLint("SetTextI18n")
    private fun showItem(item: FirstChargeItem) {
        binding.diamondAmountTv.text = "+${item.diamondCount}"
        // The discount badge appears only for a positive discount; zero or a negative value hides
        // it.
        if (item.rechargeDiscount > 0) {
            binding.discountTv.text = "${item.rechargeDiscount}%"
            binding.discountWrap.isVisible = true
        } else {
            binding.discountWrap.isVisible = false
        }
        // Prices are minor units scaled by two decimals, e.g. 499 becomes "$4.99" and 1000 becomes
        // "$10.00".
        val nowPrice = "$" + BigDecimal.valueOf(item.price.toLong(), 2)
        val lastPrice = "$" + BigDecimal.valueOf(item.originPrice.toLong(), 2)
        binding.nowPriceTv.text = nowPrice
        binding.lastPriceTv.text = lastPrice
        // The strike-through is applied for every type, even when the original price is hidden.
        binding.lastPriceTv.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG

        binding.chargeBtn.setOnClickListener {
            //商业化购买
            AgencyProvider.getProvider("/Pay/agencyProvider").onPurchaseRequest(item.payId, when (type) {
                1 -> "首充入口"
                2 -> "首充解锁聊天"
                else -> "首充弹窗"
            })
            // The dialog dismisses right after the request is sent, without waiting for any
            // purchase result.
            dismiss()
        }
    }
}
