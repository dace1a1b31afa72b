/*
 * Shows a wallet screen with diamond recharge options in a two-column grid, a balance header, an
 * optional VIP subscription row, a footer and a toolbar earn button. initData wires the headers,
 * item clicks and the LiveData observers, and queryData starts the balance and product requests.
 * Their results come back through those observers into the header and the list. The balance can
 * also arrive as an EventBus message. H5 config decides which browser pages open and whether the
 * toolbar income entry shows.
 */
package app.selmera.mall.mvp.ui.activity

import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import app.selmera.base.BaseApplication
import app.selmera.base.bean.RequestResult
import app.selmera.base.extension.activityExtraWithDefault
import app.selmera.base.mvp.ui.activity.BaseListWithSearchKtActivity
import app.selmera.base.util.H5Config
import app.selmera.lib.base.manager.EventBusHelper
import app.selmera.lib_agency.AgencyNavigator
import app.selmera.mall.R
import app.selmera.mall.bean.response.DiamondChargeOptions
import app.selmera.mall.bean.response.DiamondChargeProduct
import app.selmera.mall.mvp.ui.adapter.DiamondChargeAdapter
import app.selmera.mall.mvp.ui.view.VipHeaderView
import app.selmera.mall.mvp.ui.view.WalletEarnButton
import app.selmera.mall.mvp.ui.view.WalletFooterView
import app.selmera.mall.mvp.ui.view.WalletHeaderView
import app.selmera.mall.viewmodel.DiamondViewModel
import com.alibaba.android.arouter.facade.annotation.Route
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.selmera.router.RouterNavigation

@Route(path = "/Mall/MyWalletActivity")
class MyWalletActivity : BaseListWithSearchKtActivity<DiamondChargeOptions>() {

    /**
     * Falls back to -1 when the extra is absent, and initData shows that as 0.
     */
    private val currentDiamond: Int by activityExtraWithDefault("diamond", -1)
    /**
     * Starts as this default until a product result supplies its own code; both list items and the
     * VIP row pay through the current value.
     */
    private var payChannel = "google_pay"

    override val adapter by lazy { DiamondChargeAdapter(true) }
    override val layoutManager by lazy { GridLayoutManager(this, 2) }
    override val viewModel by viewModels<DiamondViewModel>()

    private val headerView: WalletHeaderView by lazy {
        WalletHeaderView(this) {
            clickH5(1)
        }
    }

    /**
     * Stays hidden unless fillDiamondOptions finds a subscription flagged for default display.
     */
    private val vipView by lazy {
        VipHeaderView(this) {
            AgencyNavigator.checkVipDescription(this)
        }.also { it.visibility = View.GONE }
    }

    private val footerView by lazy {
        WalletFooterView(this) {
            clickH5(2)
        }
    }

    private val earnBtnView by lazy {
        WalletEarnButton(this) {
            clickH5(3)
        }
    }

    override fun isBackgroundLibraryEnabled(): Boolean = true

    override fun initData() {
        setSearchShown(false)

        toolbar.setTitleRes(R.string.my_wallet)
                .setRightCustomView(earnBtnView)
                .setRightTextVisible(false)

        headerView.setDiamond(if (currentDiamond >= 0) currentDiamond else 0)

        adapter.setHeaderView(headerView)
        adapter.setHeaderView(vipView, 1)
        adapter.setFooterView(footerView)

        listHelper.setKeepListVisible(true)
        // Every item tap starts payment with whatever channel is current at tap time.
        listHelper.setOnItemClick({ any, _ ->
            viewModel.pay(this, any, payChannel, "wallet")
        })

        viewModel.diamondCount.observe(this) {
            updateDiamond(it)
        }
        viewModel.productResults.observe(this) {
            onProductsResult(it)
        }

        // Called with no argument, so type 0 only refreshes the toolbar income visibility.
        clickH5()
    }

    private fun updateDiamond(it: Int) {
        headerView.setDiamond(it)
    }

    override fun queryData(isFirstLoad: Boolean) {
        // Pay state is reset before the balance and product requests are sent again on each load.
        viewModel.resetPayState()
        viewModel.queryDiamond()
        viewModel.queryProducts()
    }

    private fun onProductsResult(it: RequestResult<List<DiamondChargeProduct>>) {
        // With code 0 the first product that has prices is used. If none has prices, the method
        // returns without filling or failing the list, so the old list stays.
        if (it.code == 0) {
            val products = it.data?.firstOrNull { product ->
                product.prices != null
            } ?: return

            fillDiamondOptions(products)
        }

        if (it.code != 0) {
            listHelper.fail()
        }
    }

    private fun fillDiamondOptions(products: DiamondChargeProduct) {
        adapter.firstRechargeFlag = products.isFirst

        // A null code keeps the previous channel rather than clearing it.
        products.code?.let {
            payChannel = it
        }

        (products.subscribes?.firstOrNull {
            it.defaultDisplay
        })?.let {
            vipView.visibility = View.VISIBLE
            vipView.setData(it.toDiamondChargeOptions()) { item ->
                viewModel.pay(this, item, payChannel, "wallet")
            }
        }

        // Fills the grid only from the chosen product's prices, so other products in the result
        // are ignored.
        listHelper.setData(products.prices, true)
    }

    // Event 103 carries the new diamond balance
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventBusHelper.EventMessage) {
        if (103 == event.key) {
            // For key 103 the payload must be an Int, because the cast throws on anything else.
            headerView.setDiamond(event.obj as Int)
        }
    }

    // 1, 2 and 3 open the matching H5 page; any other type only refreshes the toolbar income entry
    private fun clickH5(type: Int = 0) {
        // The block waits until the activity is resumed, so links open and visibility updates only
        // while the screen is in front.
        lifecycleScope.launchWhenResumed {
            val config = H5Config.getConfig()
            if (config == null) {
                toolbar.setRightTextVisible(false)
            } else {
                when (type) {
                    1 -> { RouterNavigation.openBrowserUrl(config.diamondDesc) }
                    2 -> { RouterNavigation.openBrowserUrl(config.rechargeAgreement) }
                    3 -> { RouterNavigation.openBrowserUrl(config.myIncome) }
                    else -> {
                        // The entry is visible only when myIncome is non-empty and the user is an
                        // agent. For example, an empty myIncome hides it even for an agent.
                        toolbar.setRightTextVisible(!(config.myIncome.isNullOrEmpty() || !isAgent()))
                    }
                }
            }
        }
    }

    private fun isAgent(): Boolean {
        // A null current user yields false, and only type 10 counts.
        return BaseApplication.queryMyself()?.type == 10
    }

    override fun onResume() {
        super.onResume()

        // Re-checked on every resume so the help icon follows the current VIP description state.
        vipView.setHelpVisible(
                AgencyNavigator.checkVipDescription(this, true)
        )
    }
}
