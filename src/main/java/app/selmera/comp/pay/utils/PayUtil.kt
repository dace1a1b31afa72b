/*
 * Turns subscription notices, purchase requests and unfinished Google Play purchases into dialogs,
 * local state changes and GooglePayUtils calls. handleSubsNotice sends a SubsStateNotice by its
 * type to an expiry dialog or a VIP level update and then posts event 232; a SubsPriceNotice opens
 * a price-change dialog after 500 ms. order creates a server order, then gives the order id to
 * GooglePayUtils to register the order and query SKU details before the purchase is launched; a
 * pop-up response can run order again without verification. init makes queryUnConsumePurchase the
 * callback of GooglePayUtils.init, and that method offers to resume each purchase it is given,
 * using createOrder and querySkuDetails with a made-up order id. Shared state is the open expiry
 * dialog plus the MmkvStore keys "already_expire_vip" and "subs_source".
 */
package app.selmera.comp.pay.utils

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.text.Html
import android.view.Gravity

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope

import app.selmera.base.BaseApplication
import app.selmera.base.bean.requestApi
import app.selmera.base.mvp.ui.component.dismissLoading
import app.selmera.base.mvp.ui.component.showLoading
import app.selmera.base.mvp.ui.component.toActivity
import app.selmera.base.mvp.ui.component.toContext
import app.selmera.base.util.SpanUtils
import app.selmera.base.view.DialogViewGenerator
import app.selmera.base.view.ToastUtils
import app.selmera.comp.pay.R
import app.selmera.comp.pay.bean.request.DiamondOrderRequest
import app.selmera.comp.pay.network.getPayApiService
import app.selmera.database.DatabaseManager
import app.selmera.lib.base.manager.EventBusHelper
import app.selmera.lib.base.util.MmkvStore
import app.selmera.lib.googlepay.GooglePayUtils
import app.selmera.lib.message.bean.notice.SubsPriceNotice
import app.selmera.lib.message.bean.notice.SubsStateNotice
import app.selmera.lib_agency.AgencyNavigator
import app.selmera.lib_agency.AgencyProvider
import app.selmera.lib_agency.work.AgencyWorkerRouter
import app.selmera.umeng.lib.util.UmengAnalysisHelper

import com.android.billingclient.api.Purchase
import com.syralia.utils.TimeUtils

import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import app.selmera.router.RouterNavigation

/**
 * Singleton, so expiresDialog and the stored keys are shared by every caller in the process.
 */
object PayUtil {

    /**
     * Prefix for the made-up order ids of resumed purchases, which take the form "none-<current
     * millis>".
     */
    const val NONE = "none"

    /**
     * Returns without showing anything when there is no top activity; confirming passes the
     * notice's productId to acceptPriceChanged, and the cancel button only closes the dialog.
     */
    private fun showPriceChangedDialog(notice: SubsPriceNotice) {
        val mActivity = BaseApplication.getTopActivity() ?: return
        DialogViewGenerator.showDialog(
            context = mActivity,
            contentGravity = Gravity.LEFT,
            contentTv = {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    it.text = Html.fromHtml(notice.content, Html.FROM_HTML_MODE_LEGACY)
                } else {
                    @Suppress("DEPRECATION")
                    it.text = Html.fromHtml(notice.content)
                }
                it.textSize = 14f
            },
            confirmText = R.string.resume_subs,
            onConfirm = {
                GooglePayUtils.acceptPriceChanged(mActivity, notice.productId)
            },
            cancelText = R.string.cancel_subs,
            cancelTextColor = R.color.color_F43579,
            cancelBackground = R.drawable.rect_ffffff_s1_e1e1e6_r360,
            cancelable = true,
        )
    }

    /**
     * Returns silently when there is no logged-in user or no top activity, because the title needs
     * both the user's names and a context.
     */
    private fun showResumeSubs(purchase: Purchase, skuType: String) {
        val user = BaseApplication.queryMyself() ?: return
        val mActivity = BaseApplication.getTopActivity() ?: return
        // The plan label comes from the first SKU id: an id containing "1week" gives the week
        // text, "3month" gives three months, and any other id falls back to one month; the plan,
        // nickname and user name are highlighted in the title.
        DialogViewGenerator.showDialog(
            context = mActivity,
            titleTv = {
                val monthStr = if (purchase.skus[0].contains("1week")) R.string.subs_1week
                    else if (purchase.skus[0].contains("3month")) R.string.subs_3month
                    else R.string.subs_1month
                val subsType = mActivity.getString(monthStr)
                val contentStr = mActivity.getString(R.string.subs_resume, subsType, user.nickName, user.userName)
                with(SpanUtils) { it.setHighlightedText(contentStr,
                    Color.parseColor("#FFCA0C"),
                    subsType, user.nickName, user.userName) }
                it.textSize = 16f
            },
            confirmText = R.string.base_sure,
            onConfirm = {
                resumePurchase(purchase, skuType)
            },
            cancelText = R.string.change_account,
            cancelTextColor = R.color.color_F43579,
            cancelBackground = R.drawable.rect_ffffff_s1_e1e1e6_r360,
            onCancel = {
                AgencyProvider.getProvider("/Mine/agencyProvider").onDestroy()
            },
        )
    }

    /**
     * Lets Java callers call PayUtil.handleSubsNotice without going through INSTANCE.
     */
    @JvmStatic
    fun <T: Any> handleSubsNotice(data: T?) {
        // Null and any other notice type are ignored.
        when (data) {
            is SubsStateNotice -> {
                when (data.type) {
                    // Types 2 and 3 both show the expiry dialog, and showSubsExpiresDialog uses
                    // the Google wording only for type 2.
                    2 -> {
                        postSubsExpiresDialog(data)
                    }
                    3 -> {
                        postSubsExpiresDialog(data)
                    }
                    1 -> {
                        updateVipLevel(data)
                    }
                    else -> {}
                }
                // Posted for every SubsStateNotice, including types that no branch above handles.
                EventBusHelper.postEvent(232, data.type)
            }
            is SubsPriceNotice -> {
                // MainScope runs on the main thread, and the top activity is only looked up after
                // the 500 ms delay.
                MainScope().launch {
                    delay(500)
                    showPriceChangedDialog(data)
                }
            }
            else -> {}
        }
    }

    /**
     * Kept so that a new expiry dialog replaces one that is still open; onDismiss sets it back to
     * null.
     */
    private var expiresDialog: Dialog? = null

    /**
     * The dialog is shown through runOnUiThread on whichever activity is on top at the time of
     * posting; if there is none, nothing happens.
     */
    private fun postSubsExpiresDialog(notice: SubsStateNotice) {
        BaseApplication.getTopActivity()?.let { activity ->
            activity.runOnUiThread {
                showSubsExpiresDialog(activity, notice)
            }
        }
    }

    private fun showSubsExpiresDialog(activity: Activity, notice: SubsStateNotice) {
        if (activity.isDestroyed) {
            return
        }
        // Skips the dialog: a second notice with the same expiresTime as the stored one shows
        // nothing, so each expiry time produces at most one dialog.
        val isExpired = notice.expiresTime == MmkvStore.getLong("already_expire_vip")
        if (isExpired) {
            return
        }
        if (expiresDialog?.isShowing == true) {
            expiresDialog?.dismiss()
        }
        // The time is saved before the dialog appears, so closing the dialog without acting still
        // counts as shown for this expiry.
        MmkvStore.put("already_expire_vip", notice.expiresTime)
        // The expiry time, formatted as "yyyy-MM-dd HH:mm", is highlighted; confirming records the
        // subscription source and then opens the VIP subscription check.
        expiresDialog = DialogViewGenerator.showDialog(
            context = activity,
            contentTv = {
                val time = TimeUtils.formatMillis(notice.expiresTime, "yyyy-MM-dd HH:mm")
                val text = activity.getString(
                    if (notice.type == 2) R.string.subs_over_for_google
                    else R.string.subs_over_for_other, time
                ) + "\n" + activity.getString(R.string.if_resume_subs)
                with(SpanUtils) { it.setHighlightedText(text, Color.parseColor("#FFCA0C"), time) }
                it.textSize = 16f
            },
            confirmText = R.string.webrtc_continue,
            onConfirm = {
                MmkvStore.put("subs_source", "缘分首页页到期弹窗")
                AgencyNavigator.checkVipSubscription(activity as? FragmentActivity)
            },
            onDismiss = {
                expiresDialog = null
            },
        )
    }

    /**
     * Does nothing when there is no logged-in user; otherwise it updates the cached user, saves it
     * through the sync repository and refreshes contact work with null tags.
     */
    private fun updateVipLevel(notice: SubsStateNotice) {
        BaseApplication.queryMyself()?.let {
            it.vipLevel = notice.vipLevel
            DatabaseManager.getSyncRepository().updateUser(it)
            AgencyWorkerRouter.observeContactWorkByTags(null)
        }
    }

    /**
     * Each time GooglePayUtils runs the init callback, unfinished purchases are queried again.
     */
    fun init(context: Context) {
        GooglePayUtils.init(context) {
            queryUnConsumePurchase()
        }
    }

    /**
     *   orderType : 1钻石，2会员
     */
    @Synchronized
    fun order(owner:LifecycleOwner,
              productId:String,
              payPlatform:String="google_pay",
              source: String?,
              isSubs:Boolean=false,
              noVerify:Boolean=false,
              onPurchase: (String) -> Unit = { GooglePayUtils.purchase(owner.toActivity(), it)},
              onResult: ((Int) -> Unit)? = { if (it != 0) ToastUtils.showRes(R.string.base_network_error) }) {
        // The coroutine is tied to the owner's lifecycle, so it is cancelled if the owner is
        // destroyed mid-request.
        owner.lifecycleScope.launch {
            owner.showLoading(false)
            // Order type 2 marks a subscription and 1 any other product, matching the doc comment
            // above.
            val req = DiamondOrderRequest(productId, payPlatform, if (isSubs) 2 else 1)
            val result = requestApi {
                // noVerify is true only on the "continue pay" retry from the pop-up below.
                if (noVerify) getPayApiService().createUncheckedDiamondOrder(req)
                else getPayApiService().createDiamondOrder(req)
            }
            // On a non-zero code the code and message are logged, billing state is reset and
            // nothing else runs.
            if (result.code != 0) {
                owner.dismissLoading()
                "接口请求(创建订单)失败: ${result.code},${result.msg}".apply {
                    GooglePayUtils.logPaymentError(this)
                }
                GooglePayUtils.resetState()
                return@launch
            }
            // flag stays false when orderId is missing or empty, which sends a successful response
            // to the pop-up/toast branch.
            var flag = false
            if (result.code == 0) {
                result.data?.orderId?.takeIf { it.isNotEmpty() }?.let { orderId ->
                    GooglePayUtils.createOrder(productId, orderId, source, payPlatform, onResult)
                    // The first lambda handles failure by hiding the loading view and resetting
                    // state; the trailing one passes its string to onPurchase, which by default
                    // starts GooglePayUtils.purchase on the owner's activity.
                    GooglePayUtils.querySkuDetails(productId, orderId, isSubs, {
                        owner.dismissLoading()
                        GooglePayUtils.resetState()
                    }) {
                        owner.dismissLoading()
                        onPurchase(it)
                    }
                    flag = true
                }
            }
            if (!flag) {
                owner.dismissLoading()
                // Shows the server's copywriting: confirming opens jumpUrl in a browser, and
                // cancelling ("continue pay") calls order again with noVerify set to true.
                if (result.data?.isPopUps == true) {
                    "isPopUps".apply {
                        GooglePayUtils.logPaymentError(this, payPlatform)
                    }
                    // Set on cancel so that onDismiss does not reset the state that the retried
                    // order now depends on.
                    var clickResume = false
                    DialogViewGenerator.showDialog(
                        context = owner.toContext(),
                        contentText = result.data?.copywriting,
                        confirmText = R.string.to_understand,
                        confirmBackground = R.drawable.rect_f43579_r100,
                        onConfirm = {
                            RouterNavigation.openBrowserUrl(result.data?.jumpUrl)
                        },
                        cancelText = R.string.continue_pay,
                        cancelTextColor = R.color.color_F43579,
                        cancelBackground = R.drawable.rect_ffffff_s1_e1e1e6_r360,
                        onCancel = {
                            clickResume = true
                            order(owner, productId, payPlatform, source, isSubs, true, onPurchase, onResult)
                        },
                        onDismiss = {
                            if (!clickResume) {
                                GooglePayUtils.resetState()
                            }
                        },
                    )
                } else {
                    // A success code with no order id and no pop-up gets only a generic
                    // network-error toast and a state reset.
                    ToastUtils.showRes(R.string.base_network_error)
                    GooglePayUtils.resetState()
                }
            }
        }
    }

    /**
     * Logs the click with the product, the platform and the stored subscription source (empty if
     * unset), then orders with the default google_pay platform, purchase launch and result toast.
     */
    @Synchronized
    fun subscribeVip(activity: FragmentActivity, productId:String) {
        UmengAnalysisHelper.trackEventWithMap(
            BaseApplication.getContext(),
            "subscribe_VIP_click",
            mapOf(
                "product" to productId,
                "platform" to "google_pay",
                "source" to MmkvStore.getString("subs_source").orEmpty()
            )
        )
        order(activity, productId, source = "subs", isSubs = true, )
    }

    /**
     * Each purchase reported by queryPurchases gets its own resume dialog, shown on the main
     * thread after 500 ms.
     */
    fun queryUnConsumePurchase() {
        GooglePayUtils.queryPurchases { purchase, skuType ->
            MainScope().launch {
                delay(500)
                showResumeSubs(purchase, skuType)
            }
        }
    }

    /**
     * No server order is created here; the made-up id goes to both createOrder, with source
     * "re-subs", and querySkuDetails, so handleConsumablePurchase receives the same id.
     */
    private fun resumePurchase(purchase: Purchase, skuType: String) {
        val orderId = "$NONE-${System.currentTimeMillis()}"
        GooglePayUtils.createOrder(
            productionId = purchase.skus[0],
            orderId = orderId,
            source = "re-subs",
        ) {
            // A non-zero result from createOrder shows the network-error toast.
            if (it != 0) {
                ToastUtils.showRes(R.string.base_network_error)
            }
        }
        GooglePayUtils.querySkuDetails(purchase.skus[0], orderId, true) {
            GooglePayUtils.handleConsumablePurchase(purchase, skuType, orderId)
        }
    }
}
