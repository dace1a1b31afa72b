/*
 * Shows a full-width diamond recharge dialog that loads products through DiamondViewModel and
 * starts a payment when the user picks an option. onViewCreated sizes the view, links the view
 * model's loading callbacks and requests the products. The first product with prices is passed to
 * bindProduct, which fills the banner, the VIP header and a two-column grid of up to four prices,
 * and sets the pay code. Taps on a grid item or a VIP option call viewModel.pay with that pay code
 * and the source extra. On dismiss, the view model's success flag is posted as an event and then
 * cleared.
 */
package app.selmera.mall.mvp.ui.fragment

import android.content.DialogInterface
import android.os.Bundle
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import app.selmera.base.BaseApplication
import app.selmera.base.extension.fragmentExtraWithDefault
import app.selmera.base.mvp.ui.component.dismissFragmentLoading
import app.selmera.base.mvp.ui.component.showFragmentLoading
import app.selmera.base.util.H5Config
import app.selmera.base.util.SpanUtils
import app.selmera.base.viewbindingdelegate.viewBinding
import app.selmera.comp.base.util.CallState
import app.selmera.lib.base.manager.EventBusHelper
import app.selmera.lib_agency.AgencyNavigator
import app.selmera.mall.R
import app.selmera.mall.bean.response.DiamondChargeProduct
import app.selmera.mall.databinding.MallFragmentChargeDiamondDialogBinding
import app.selmera.mall.mvp.ui.adapter.DiamondChargeAdapter
import app.selmera.mall.mvp.ui.view.VipHeaderView
import app.selmera.mall.viewmodel.DiamondViewModel
import agency.AgencyRouter
import app.selmera.router.RouterNavigation
import com.bumptech.glide.Glide
import kotlin.Triple

class DiamondChargeDialogFragment :
    DialogFragment(R.layout.mall_fragment_charge_diamond_dialog) {

    private val viewBinding by viewBinding(MallFragmentChargeDiamondDialogBinding::bind)
    private val adapter: DiamondChargeAdapter by lazy {
        DiamondChargeAdapter(false)
    }
    private val viewModel: DiamondViewModel by viewModels()
    var dismissCallback: (() -> Unit)? = null
    /**
     * Used as the channel for every pay call; bindProduct replaces it with the product's code when
     * that code is non-null, so a pay started before products load uses this value.
     */
    private var payCode = "google_pay"
    private val canCancel by fragmentExtraWithDefault("canCancel", true)
    private val noDiamondTip by fragmentExtraWithDefault("noDiamondTip", "")
    private val source by fragmentExtraWithDefault("source", "wallet")
    private val vipView by lazy {
        VipHeaderView(requireContext()) {
            AgencyNavigator.checkVipDescription(this)
        }.apply { visibility = View.GONE }
    }
    /**
     * Keeps the whole product list, though only the first product with prices is bound to the
     * view.
     */
    private var products: List<DiamondChargeProduct>? = null

    override fun getTheme(): Int {
        return R.style.Base_Dialog_Common
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // The flag is cleared right after posting, so a later dismiss reports success only if
        // another payment succeeds.
        EventBusHelper.postEvent(150001, viewModel.hasPaidSuccess)
        viewModel.hasPaidSuccess = false
    }

    override fun onResume() {
        super.onResume()
        // The help button's visibility is checked again on every resume, not only once when the
        // view is built.
        vipView.setHelpVisible(AgencyNavigator.checkVipDescription(this, true))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val layoutParams = view.layoutParams
        layoutParams.width = SpanUtils.getScreenWidth()
        // For example, on a 2400px-tall screen where 100dp is 300px, the content is 2100px tall.
        layoutParams.height = SpanUtils.getScreenHeight() - SpanUtils.dpToPx(100)
        view.layoutParams = layoutParams
        // Taps on the dimmed area around the content close the dialog when it is cancelable;
        // layoutRoot swallows its own taps below.
        view.setOnClickListener { if (canCancel) dismiss() }
        // Outside touches follow the same canCancel extra as the click listener above.
        requireDialog().setCanceledOnTouchOutside(canCancel)

        // The loading indicator is shown and hidden by the view model's request callbacks.
        viewModel.startCallback = {
            showFragmentLoading(it)
        }
        viewModel.stopCallback = {
            dismissFragmentLoading(this, it)
        }
        // 阻挡透传
        viewBinding.layoutRoot.setOnClickListener(null)
        // The header starts hidden and appears only when a bound product has a default-display
        // subscription.
        adapter.setHeaderView(vipView)
        with(SpanUtils) { viewBinding.attachInfoTv.setClickableText(
            R.string.pay_attach_tip,
            Triple(
                R.string.diamond_charge_tip_highlight,
                R.color.color_F43579,
            ) {
                // The agreement URL comes from the H5 config; a null config passes null to
                // openBrowserUrl.
                H5Config.get().observe(this@DiamondChargeDialogFragment) {
                    RouterNavigation.openBrowserUrl(it?.rechargeAgreement)
                }
            }
        ) }
        viewBinding.attachInfoTv.movementMethod = LinkMovementMethod.getInstance()
        viewBinding.tipText.setOnClickListener { onDescClick() }
        if (!noDiamondTip.isNullOrEmpty()) {
            viewBinding.tvTitle.text = getString(R.string.call_diamond_no_enough)
            viewBinding.tvSubTitle.text = noDiamondTip
            viewBinding.tvSubTitle.visibility = View.VISIBLE
        } else {
            viewBinding.tvTitle.text = getString(R.string.diamond_charge)
            viewBinding.tvSubTitle.visibility = View.GONE
        }

        viewBinding.rvList.layoutManager = GridLayoutManager(context, 2)
        viewBinding.rvList.adapter = adapter
        adapter.setOnItemClickListener { _, _, position ->
            val charge = adapter.data[position]
            val orderChannel = charge.payId
            // Items without a payId do nothing when tapped.
            if (orderChannel != null) {
                viewModel.pay(this, charge, payCode, source)
            }
        }
        viewBinding.ivTopBg.setOnClickListener {
            AgencyRouter.openPayProvider()
        }
        viewModel.productResults.observe(this) { result ->
            if (result.code == 0) {
                products = result.data
                // 默认展示第一条有价格的商品
                val firstItem = products?.find { it.prices != null } ?: return@observe
                bindProduct(firstItem)
            }
        }
        // The pay state is reset before the query, so results from an earlier showing are not
        // reused.
        viewModel.resetPayState()
        viewModel.queryProducts()
    }

    private fun bindProduct(chargeProduct: DiamondChargeProduct) {
        // The banner is hidden while a call is ringing or in progress, and also when the product
        // has no banner URL.
        if (!TextUtils.isEmpty(chargeProduct.banner) && !CallState.isRinging && !CallState.isCalling) {
            Glide.with(BaseApplication.getContext()).load(chargeProduct.banner)
                .into(viewBinding.ivTopBg)
            viewBinding.ivTopBg.visibility = View.VISIBLE
        } else {
            viewBinding.ivTopBg.visibility = View.GONE
        }
        adapter.firstRechargeFlag = chargeProduct.isFirst
        chargeProduct.code?.let {
            payCode = it
        }

        // vip 处理
        chargeProduct.subscribes?.find {
            it.defaultDisplay == true
        }?.let {
            vipView.visibility = View.VISIBLE
            vipView.setData(it.toDiamondChargeOptions()) { charge ->
                viewModel.pay(this, charge, payCode, source)
            }
        }
        // Only the first four prices are shown; a null price list is passed through as null.
        adapter.setNewData(chargeProduct.prices?.take(4))
    }

    private fun onDescClick() {
        H5Config.get().observe(this) {
            RouterNavigation.openBrowserUrl(it?.diamondDesc)
        }
    }
}
