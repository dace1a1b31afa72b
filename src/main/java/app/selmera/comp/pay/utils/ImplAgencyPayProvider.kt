/*
 * Connects the agency module's purchase, gift and ad callbacks to the pay layer. It starts
 * one-time or subscription purchases on the top FragmentActivity and calls the pay API to buy or
 * regift gifts, create diamond orders and upload receipts. Both gift flows follow the same order:
 * show loading, run the request in the owner's lifecycle scope once resumed, then dismiss loading.
 * On code 0 they save the gift and send a gift message; on any other code they show a toast or
 * open the mall. Results reach callers through onResult or the suspend functions' return values.
 */
package app.selmera.comp.pay.utils

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope

import agency.AgencyRouter
import app.selmera.base.BaseApplication
import app.selmera.base.bean.requestApi
import app.selmera.base.mvp.ui.component.dismissLoading
import app.selmera.base.mvp.ui.component.showLoading
import app.selmera.base.view.ToastUtils
import app.selmera.comp.base.util.CallState
import app.selmera.comp.pay.R
import app.selmera.comp.pay.bean.PurchaseParams
import app.selmera.comp.pay.bean.request.DiamondOrderRequest
import app.selmera.comp.pay.bean.request.PurchaseGiftRequest
import app.selmera.comp.pay.bean.request.PurchaseRequest
import app.selmera.comp.pay.network.getPayApiService
import app.selmera.comp.pay.work.PayReportWorker
import app.selmera.database.bean.GiftProduct
import app.selmera.lib.base.util.GsonUtils
import app.selmera.lib.googlead.AdManager
import app.selmera.lib.googlepay.GooglePayUtils
import app.selmera.lib_agency.AgencyProvider
import app.selmera.network.util.AudioDecryptor

import com.alibaba.android.arouter.facade.annotation.Route

/**
 * ARouter maps this path to this class, so lookups by the path return this provider.
 */
@Route(path = "/Pay/agencyProvider")
internal class ImplAgencyPayProvider : AgencyProvider() {
    override fun onPurchaseRequest(productId: String, source: String) {
        // The safe cast gives null when there is no top activity or it is not a FragmentActivity,
        // and then no order starts.
        val activity = BaseApplication.getTopResultActivity() as? FragmentActivity
        activity?.let {
            PayUtil.order(it, productId, source = source, isSubs = false)
        }
    }

    override fun onPurchaseCancel() {
        // A cancelled purchase only schedules the report worker; no pay state is reset here.
        PayReportWorker.schedule()
    }

    override fun purchaseGift(
        owner: LifecycleOwner,
        productGiftStr: String?,
        onResult: ((Int?) -> Any?)?
    ) {
        // When parsing gives null, the method returns before loading is shown, and onResult is
        // never called.
        val productGift = GsonUtils.fromJson(productGiftStr, GiftProduct::class.java) ?:return
        owner.showLoading()
        // The block waits until the owner is at least resumed, so a backgrounded screen delays the
        // request while loading stays visible.
        owner.lifecycleScope.launchWhenResumed {
            val response =
                requestApi({
                    getPayApiService().buyAndGive(
                        PurchaseGiftRequest(
                            productGift.productId,
                            productGift.toUserId,
                            productGift.quantity
                        )
                    )
                }, false)
            // Loading is dismissed before either branch runs, so the toasts and the mall appear
            // without the overlay.
            owner.dismissLoading()
            if (response.code == 0) {
                var isSuccess = false
                // isSuccess becomes true only when both data and toUserId are present. If data is
                // present but toUserId is null, the gift is still saved and the failure toast
                // shows, yet onResult still receives 0.
                response.data?.let {
                    GiftUtils.saveGiftProduction(productGift)
                    productGift.toUserId?.let { toUserId ->
                        isSuccess = true
                        GiftUtils.sendGiftMessage(toUserId, productGift, it)
                    }
                }
                if (!isSuccess) {
                    ToastUtils.showRes(R.string.operation_failed)
                }
                // For example, code 0 with null data shows the failure toast and passes -1 to
                // onResult.
                onResult?.invoke(if (response.data == null) -1 else 0)
            }
            // This branch excludes the one above, so onResult is called exactly once per response.
            if (response.code != 0) {
                when (response.code) {
                    // gift product does not exist
                    900000 -> ToastUtils.showRes(R.string.no_exist_gift)
                    // not enough balance: open the mall
                    900001 -> {
                        // resolveFragmentManager throws when the owner is neither a
                        // FragmentActivity nor a Fragment.
                        AgencyRouter.showMall(
                            owner.resolveFragmentManager(),
                            "gift",
                        )
                    }

                    // gift may not be sent
                    900002 -> ToastUtils.showRes(R.string.disable_present_gift_tip)
                    else -> ToastUtils.showRes(R.string.operation_failed)
                }
                // The server code is passed on unchanged; for example, 900001 reaches the caller
                // after the mall opens.
                onResult?.invoke(response.code)
            }
        }
    }

    override fun reGifted(
        owner: LifecycleOwner,
        productGiftStr: String?,
        onResult: ((Int?) -> Any?)?
    ) {
        // Same flow as purchaseGift, but it calls regiftGift. The error-code mapping and the
        // onResult values match.
        val productGift = GsonUtils.fromJson(productGiftStr, GiftProduct::class.java) ?:return
        owner.showLoading()
        owner.lifecycleScope.launchWhenResumed {
            val response =
                requestApi({
                    getPayApiService().regiftGift(
                        PurchaseGiftRequest(
                            productGift.productId,
                            productGift.toUserId,
                            productGift.quantity
                        )
                    )
                }, false)
            owner.dismissLoading()
            if (response.code == 0) {
                var isSuccess = false
                response.data?.let {
                    GiftUtils.saveGiftProduction(productGift)
                    productGift.toUserId?.let { toUserId ->
                        isSuccess = true
                        GiftUtils.sendGiftMessage(toUserId, productGift, it)
                    }
                }
                if (!isSuccess) {
                    ToastUtils.showRes(R.string.operation_failed)
                }
                onResult?.invoke(if (response.data == null) -1 else 0)
            }
            if (response.code != 0) {
                when (response.code) {
                    // gift product does not exist
                    900000 -> ToastUtils.showRes(R.string.no_exist_gift)
                    // not enough balance: open the mall
                    900001 -> {
                        AgencyRouter.showMall(
                            owner.resolveFragmentManager(),
                            "gift",
                        )
                    }

                    // gift may not be sent
                    900002 -> ToastUtils.showRes(R.string.disable_present_gift_tip)
                    else -> ToastUtils.showRes(R.string.operation_failed)
                }
                onResult?.invoke(response.code)
            }
        }
    }

    override fun onRefresh() {
        // Ads are preloaded only when no call is active or ringing.
        if(!CallState.isCalling && !CallState.isRinging) {
            AdManager.preload()
        }
    }

    override fun onProductSelected(productId: String) {
        val activity = BaseApplication.getTopResultActivity() as? FragmentActivity
        activity?.let {
            PayUtil.subscribeVip(it, productId)
        } ?: kotlin.run {
            GooglePayUtils.resetState()
        }
    }

    override fun onIdSelected(id: String) {
        // The base handling runs first, then the same id is applied as the ad config.
        super.onIdSelected(id)
        AdManager.applyAdConfig(id)
    }

    override suspend fun requestPayOrder(productId: String, payChannel: String): String? {
        val response = requestApi({
            getPayApiService().createDiamondOrder(
                DiamondOrderRequest(
                    productId,
                    payChannel
                )
            )
        })

        // Returns null whenever the response carries no data or no orderId.
        return response.data?.orderId
    }

    override suspend fun verifyPurchase(
        platform: String,
        productId: String,
        purchaseToken: String?,
        orderId: String?,
        localOrderId: String,
        state: Int,
        isSubs: Boolean
    ): Boolean {
        // The params are serialized to JSON and encrypted, so the upload carries only the
        // encrypted string as its purchase data.
        val purchaseData = PurchaseParams(orderId, purchaseToken, productId)
        //加密数据
        val purchaseData2 = AudioDecryptor.encrypt(GsonUtils.toJson(purchaseData), "YOUR_KEY_16CHARS")
        // 2 = subscription, 1 = one-time purchase
        val payType = if (isSubs) 2 else 1
        val response = requestApi({
            getPayApiService().uploadReceipt(
                PurchaseRequest(
                    platform,
                    purchaseData2,
                    localOrderId,
                    state,
                    payType
            ))
        })
        // The caller receives only the success flag; the response body is discarded.
        return response.isSuccess
    }

    private fun LifecycleOwner.resolveFragmentManager(): FragmentManager {
        // An activity supplies its supportFragmentManager, and a fragment supplies its
        // childFragmentManager, so the mall opens inside that fragment.
        return (this as? FragmentActivity)?.supportFragmentManager
            ?: (this as? Fragment)?.childFragmentManager
            ?: throw IllegalStateException("invalid fragmentManager : ${this}")
    }
}
