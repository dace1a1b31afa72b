/*
 * Backs the diamond recharge screens: it loads the user's diamond balance, the charge products and
 * a paged history of diamond records, and starts purchases. Each query runs in viewModelScope and
 * posts its result to LiveData that the UI observes. Record paging keeps a cursor in recordOffset
 * that each response replaces, so record pages must be requested one after another. A purchase
 * either opens a web URL or places an order through PayUtil, and a successful order sets
 * hasPaidSuccess.
 */
package app.selmera.mall.viewmodel

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.selmera.base.BaseApplication
import app.selmera.base.bean.RequestResult
import app.selmera.base.bean.request.RequestOffsetLimit
import app.selmera.base.bean.requestApi
import app.selmera.base.manager.AppPreferences
import app.selmera.base.mvp.ui.component.BaseListViewModel
import app.selmera.comp.pay.utils.PayUtil
import app.selmera.lib.base.util.ClickUtils
import app.selmera.lib.base.util.MmkvStore
import app.selmera.base.view.ToastUtils
import app.selmera.mall.R
import app.selmera.mall.bean.response.DiamondChargeOptions
import app.selmera.mall.bean.response.DiamondChargeProduct
import app.selmera.mall.bean.response.DiamondRecord
import app.selmera.mall.network.getMallApiService
import app.selmera.umeng.lib.util.UmengAnalysisHelper
import kotlinx.coroutines.launch
import app.selmera.router.RouterNavigation

class DiamondViewModel : BaseListViewModel() {
    var loadEnabled: Boolean = false

    /** Set once a purchase started here completes; the recharge dialog reports it when closed. */
    var hasPaidSuccess: Boolean = false


    /**
     * Cursor for the next record page: null on the first call, then replaced by each response's
     * offset, so a response without one makes the next request send null again.
     */
    private var recordOffset: String? = null

    private val productResultsData = MutableLiveData<RequestResult<List<DiamondChargeProduct>>>()
    val productResults: LiveData<RequestResult<List<DiamondChargeProduct>>> get() = productResultsData

    val diamondCount = MutableLiveData<Int>()

    private val recordResultsData = MutableLiveData<RequestResult<List<DiamondRecord>?>>()
    val recordResults: LiveData<RequestResult<List<DiamondRecord>?>> get() = recordResultsData

    private fun trackPaymentClick(
        productionId: String, platform: String, source: String? = null
    ) {
        UmengAnalysisHelper.trackEventWithMap(
            BaseApplication.getContext(), "payment_click", mapOf(
                "uid" to AppPreferences.getInstance().nowUserId.orEmpty(),
                "platform" to platform,
                "product" to productionId,
                "source" to source.orEmpty()
            )
        )
    }


    fun pay(owner: LifecycleOwner, options: DiamondChargeOptions, payPlatform: String, source: String?) {
        // Taps that ClickUtils counts as too fast are dropped, so a double tap starts at most one
        // order.
        if (ClickUtils.isFastClick())
            return
        // Without a payId nothing happens: no tracking event and no order.
        options.payId?.let {
            trackPaymentClick(it, payPlatform, source)
            if (options.web) {//web支付方式
                RouterNavigation.openBrowserUrl(options.webUrl)
            } else {
                // Stores under "subs_source" which kind of screen started the order: one label
                // when owner is an activity, another otherwise.
                val subsSource =
                    if (owner is FragmentActivity) "充值页" else "充值弹窗"
                MmkvStore.put("subs_source", subsSource)
                // Code 0 marks success; any other code shows a network-error toast and leaves
                // hasPaidSuccess as it was.
                PayUtil.order(owner, it, payPlatform, source, options.isVip, onResult = { code ->
                    if (code == 0) hasPaidSuccess = true
                    else ToastUtils.showRes(R.string.base_network_error)
                })
            }
        }
    }

    fun queryDiamond() {
        viewModelScope.launch {
            val result = requestApi({ getMallApiService.fetchDiamondCount() })
            // A failed call leaves diamondCount untouched; a success without data posts 0.
            if (result.code == 0) {
                val data = result.data
                diamondCount.postValue(data?.diamonds ?: 0)
            }
        }
    }

    fun queryProducts() = viewModelScope.launch {
        val result = requestApi({ getMallApiService.fetchChargeProducts() })
        // Failures are posted too, so observers must check the result's code.
        productResultsData.postValue(result)
    }

    fun queryDiamondRecords() {
        viewModelScope.launch {
            // The second lambda reads the response, saving its offset as the next cursor and
            // returning its list, which may be null.
            val result = requestApi({
                getMallApiService.fetchDiamondRecords(RequestOffsetLimit(recordOffset))
            }, {
                recordOffset = it?.offset
                it?.list
            })
            recordResultsData.postValue(result)
        }
    }

    /**
     * Only asks PayUtil to query unconsumed purchases; no field here is changed.
     */
    fun resetPayState() {
        PayUtil.queryUnConsumePurchase()
    }
}
