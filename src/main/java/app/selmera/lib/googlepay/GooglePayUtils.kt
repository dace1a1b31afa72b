package app.selmera.lib.googlepay

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.selmera.base.BaseApplication
import app.selmera.base.manager.AppPreferences
import app.selmera.base.mvp.ui.component.dismissLoading
import app.selmera.base.mvp.ui.component.showLoading
import app.selmera.base.view.ToastUtils
import app.selmera.lib.base.manager.EventBusHelper
import app.selmera.lib.base.util.LogUtils
import app.selmera.lib_agency.AgencyProvider
import app.selmera.lib_google_pay.R
import app.selmera.network.util.AudioDecryptor
import app.selmera.umeng.lib.util.UmengAnalysisHelper
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.PriceChangeFlowParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@SuppressLint("HardwareIds")
object GooglePayUtils {

    private const val TAG = "GooglePay"

    /**
     * Default platform written into createOrder records and into logPaymentError reports.
     */
    const val PLATFORM_GOOGLE_PAY = "google_pay"

    /**
     * True only for the exact SUBS type string, so null or INAPP both give false.
     */
    fun isSubs(type: String?): Boolean {
        return type == BillingClient.SkuType.SUBS
    }

    /**
     * Receives the outcome of every launched billing flow. Whichever branch runs, pendingOrderId
     * is cleared and resetState posts its event at the end, so one result closes the pending
     * order.
     */
    private val purchasesUpdatedListener = PurchasesUpdatedListener { billingResult, purchases ->
        LogUtils.logError("GooglePay purchase update error code: ${billingResult.responseCode}, ${billingResult.debugMessage}")
        LogUtils.logDebug("GooglePay purchase update result data: $purchases")
        when {
            // Only an OK code with a non-null list walks the purchases; OK with a null list falls
            // into the failure branch.
            billingResult.responseCode == BillingClient.BillingResponseCode.OK && purchases != null -> {
                for (purchase in purchases) {
                    LogUtils.logDebug("GooglePay purchase handle , current state : ${purchase.purchaseState}")
                    // Purchase retrieved from BillingClient#queryPurchases or your PurchasesUpdatedListener.
                    if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
                        handleConsumablePurchase(purchase)
                    } else {
                        // Covers states such as pending; the code passed to the callback is the
                        // overall response code, which is always OK in this branch.
                        logPaymentError("${billingResult.responseCode}, purchaseState = ${purchase.purchaseState}")
                        resultCallback?.invoke(billingResult.responseCode)
                    }
                }
            }
            else -> {
                // Any failure marks the record with 7, and a user cancel marks it with 6 instead.
                var state = 7
                if (BillingClient.BillingResponseCode.USER_CANCELED == billingResult.responseCode) {
                    state = 6
                }
                // The provider lookup follows only when updateOrderRecord returns true for the
                // pending order id.
                if (SPUtil.updateOrderRecord(pendingOrderId) {
                        it.state = state
                    }) {
                    navigateToAgencyProvider()
                }
                // Handle any other error codes.
                logPaymentError("${billingResult.responseCode}, purchaseUpdate = ${billingResult.debugMessage}")
            }
        }
        // After this, a purchase call without a fresh createOrder finds no order and reports -4.
        pendingOrderId = null
        resetState()
    }

    // 正在处理的购买 token，防止重复处理
    private val processedPurchaseTokens = ArrayList<String>()

    /**
     * Stays null until the coroutine launched by init builds it.
     */
    private var billingClient: BillingClient? = null

    /**
     * Set by createOrder or setResultCallback, and cleared when the owner that started a purchase
     * is destroyed.
     */
    private var resultCallback: ((Int) -> Unit)? = null

    fun init(context: Context, onSuccess: (() -> Unit)? = null) {
        // The client is built on Main. The outer scope, on Main too, is handed to
        // connectGooglePlay so reconnect retries run in it.
        val scope = CoroutineScope(Dispatchers.Main)
        scope.launch {
            billingClient = BillingClient.newBuilder(context)
                .setListener(purchasesUpdatedListener)
                .enablePendingPurchases()
                .build()
            // Called inside the same coroutine right after the build, so the connection never
            // starts before the client exists.
            connectGooglePlay(scope, onSuccess)
        }
        // Runs before the launched body, because Dispatchers.Main posts that body for later
        // instead of running it in place.
        navigateToAgencyProvider()
    }

    /**
     * Called each time an order record's state has just been updated.
     */
    private fun navigateToAgencyProvider() {
        AgencyProvider.getProvider("/Pay/agencyProvider")
    }

    /**
     * Replaces any earlier pending order and callback. The new record starts with state -1, no SKU
     * details, no purchase and the current time.
     */
    @Synchronized
    fun createOrder(
        productionId: String, orderId: String, source: String?, platform: String = PLATFORM_GOOGLE_PAY,
        listener: ((Int) -> Unit)? = null
    ) {
        pendingOrderId = orderId
        resultCallback = listener
        val purchaseRecord =
            PurchaseRecord(
                platform, orderId, productionId, -1, source, null, null, System.currentTimeMillis()
            )
        SPUtil.saveOrderRecord(purchaseRecord)
    }

    fun setResultCallback(callback: ((Int) -> Unit)?) {
        resultCallback = callback
    }

    fun getResultCallback(): ((Int) -> Unit)? {
        return resultCallback
    }

    /**
     * Each disconnect schedules another attempt in the same scope with the same onSuccess, so
     * onSuccess can run again after every reconnect.
     */
    private fun connectGooglePlay(scope: CoroutineScope, onSuccess: (() -> Unit)? = null) {
        billingClient?.startConnection(object : BillingClientStateListener {

            override fun onBillingServiceDisconnected() {
                LogUtils.logError("GooglePay connect fail")
                scope.launch {
                    // Waits 10 * 1000 = 10,000 ms before retrying.
                    delay(10 * 1000)
                    connectGooglePlay(scope, onSuccess)
                }
            }

            override fun onBillingSetupFinished(billingResult: BillingResult) {
                LogUtils.logDebug("GooglePay connect success")
                // Only an OK setup result calls onSuccess. Any other code ends here with no retry,
                // even though the line above logs success.
                when (billingResult.responseCode) {
                    BillingClient.BillingResponseCode.OK -> {
                        // The BillingClient is ready. You can query purchases here.
                        onSuccess?.invoke()
                    }
                }
            }
        })
    }

    /**
     * Used both to build the account id in purchase and to check it when the purchase comes back.
     */
    private fun getCurrentUserId(): String {
        return AppPreferences.getInstance().nowUserId
    }

    @Synchronized
    fun handleConsumablePurchase(purchase: Purchase, specialSkuType: String = BillingClient.SkuType.SUBS, specialOrderId: String? = null) {
        // A token in the list already has a consume or acknowledge request outstanding, so
        // returning keeps it from being sent twice.
        if (processedPurchaseTokens.contains(purchase.purchaseToken)) {
            return
        }
        val encryptAccountIdentifiers = purchase.accountIdentifiers?.obfuscatedAccountId
        LogUtils.logDebug("$TAG, purchase consumable account: $encryptAccountIdentifiers")
        // These defaults stay in place if decoding fails. From the listener the order id is then
        // null, and the method stops at the empty-order check.
        var uid = getCurrentUserId()
        var orderId = specialOrderId
        var skuType = specialSkuType
        try {
            // Any exception from decoding is swallowed, and the defaults above are kept.
            val accountIdentifiers = AudioDecryptor.decrypt(encryptAccountIdentifiers.orEmpty(), "YOUR_SECRET_KEY")
            // Example: a decoded "42*A1*subs" gives uid 42, orderId A1 and skuType subs, while a
            // string with no "*" keeps all defaults.
            if (!accountIdentifiers.isNullOrEmpty() && accountIdentifiers.contains("*")) {
                val tempList = accountIdentifiers.split("*")
                if (tempList.isNotEmpty()) {
                    uid = tempList[0]
                }
                if (tempList.size > 1) {
                    orderId = tempList[1]
                }
                if (tempList.size > 2) {
                    skuType = tempList[2]
                }
            }
        } catch (_: Exception) {

        }
        LogUtils.logDebug("$TAG, purchase consumable account: $uid, orderId: $orderId, skuType: $skuType")
        // A purchase made under another account is left unfinished and only reported.
        if (uid.isEmpty() || uid != getCurrentUserId()) {
            logPaymentError("购买回调purchase账号$uid 非当前登录账号${getCurrentUserId()}")
            return
        }
        if (orderId.isNullOrEmpty()) {
            logPaymentError("购买回调purchase订单Id是空的")
            return
        }
        // When updateOrderRecord returns true, the SKU type comes from the stored record; if that
        // record has no skuDetail, the type is null and handlePurchase acknowledges.
        if (SPUtil.updateOrderRecord(orderId) {
                it.purchase = purchase
            }) {
            val record = SPUtil.queryLatestRecord { record ->
                record.orderId == orderId
            }
            if (record != null) {
                handlePurchase(record.skuDetail?.type, orderId, purchase)
            }
        } else {
            // With no stored record, SKU details are fetched again for the first SKU only, and a
            // new record is saved with state 0 and source "last" before finishing. If that query
            // fails, the purchase stays unfinished until a later queryPurchases.
            logPaymentError("订单记录已丢失，但有查询到未消费的订单，进行消费")
            purchase.skus[0]?.let { sku ->
                querySkuDetails(sku, orderId, skuType == BillingClient.SkuType.SUBS, onResult = {
                    val skuDetail = SkuDetails(it)
                    val purchaseRecord = PurchaseRecord(
                        PLATFORM_GOOGLE_PAY, orderId, purchase.skus[0], 0, "last", skuDetail, purchase
                    )
                    SPUtil.saveOrderRecord(purchaseRecord)
                    handlePurchase(skuDetail.type, orderId, purchase)
                })
            }
        }
    }

    /**
     * The token is added before the async request and removed in its callback, so the same
     * purchase can be retried only after a request has completed. INAPP is consumed, and every
     * other type, null included, is acknowledged.
     */
    @Synchronized
    private fun handlePurchase(type: String?, orderId: String?, purchase: Purchase) {
        if (processedPurchaseTokens.contains(purchase.purchaseToken)) {
            return
        }
        processedPurchaseTokens.add(purchase.purchaseToken)
        if (type == BillingClient.SkuType.INAPP) {
            consumePurchase(orderId, purchase) // 消耗型
        } else {
            acknowledgeNonConsumable(orderId, purchase) //非消耗型
        }
    }

    private fun isPlayServicesAvailable(): Boolean {
        val googleApiAvailability: GoogleApiAvailability = GoogleApiAvailability.getInstance()
        val result = googleApiAvailability.isGooglePlayServicesAvailable(BaseApplication.getContext())
        return result != ConnectionResult.SUCCESS
    }

    @Synchronized
    fun purchase(owner: LifecycleOwner, skuDetail: String) {
        val skuDetails = SkuDetails(skuDetail)
        owner.lifecycleScope.launchWhenResumed {
            owner.showLoading()
            // Read when the owner resumes, not when purchase was called, so a result, a failure or
            // a destroy in between leaves null here.
            val orderId = pendingOrderId
            if (orderId == null) {
                logPaymentError("创建订单到购买超时，订单已被清除")
                resultCallback?.invoke(-4)
                owner.dismissLoading()
                resetState()
                return@launchWhenResumed
            }
            // A new observer is added on every call. On destroy it drops the callback and order so
            // that later results no longer reach this owner.
            owner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
                if (event == Lifecycle.Event.ON_DESTROY) {
                    setResultCallback(null)
                    pendingOrderId = null
                }
            })
            // Packs "uid*orderId*type", the format that handleConsumablePurchase splits on "*".
            val encryptAccountIdentifiers = AudioDecryptor.encrypt("${getCurrentUserId()}*$orderId*${skuDetails.type}", "YOUR_SECRET_KEY")
            LogUtils.logDebug("$TAG, purchase start account: $encryptAccountIdentifiers")
            val billingFlowParams = BillingFlowParams.newBuilder()
                .setObfuscatedAccountId(encryptAccountIdentifiers)
                .setSkuDetails(skuDetails)
                .build()
            // The owner must be an Activity or a Fragment; any other LifecycleOwner makes the cast
            // throw.
            val purchaseResult = billingClient?.launchBillingFlow((owner as? Activity) ?: (owner as Fragment).requireActivity(), billingFlowParams)
            LogUtils.logError("GooglePay purchase result code: ${purchaseResult?.responseCode}, ${purchaseResult?.debugMessage}")
            // A failed launch does not update the order record and does not clear pendingOrderId;
            // it only posts the reset event and shows a toast.
            if (purchaseResult == null || purchaseResult.responseCode != BillingClient.BillingResponseCode.OK) {
                logPaymentError("${purchaseResult?.responseCode}, purchase = ${purchaseResult?.debugMessage}")
                resetState()
                ToastUtils.showRes(R.string.base_network_error)
            }
            // Dismissed on both paths; a successful purchase reports later through
            // purchasesUpdatedListener.
            owner.dismissLoading()
        }
    }

    /**
     * Runs two independent async queries, INAPP then SUBS, and passes each PURCHASED,
     * unacknowledged item with its query type. The default handler uses that type as
     * specialSkuType. A non-OK result is ignored.
     */
    fun queryPurchases(consumable: (purchase: Purchase, skuType: String) -> Unit = { purchase, skuType -> handleConsumablePurchase(purchase, skuType) }) {
        // 查询未消费的商品
        billingClient?.queryPurchasesAsync(BillingClient.SkuType.INAPP) { result, purchasesList ->
            LogUtils.logError("GooglePay (already inApp)purchase error code: ${result.responseCode}, ${result.debugMessage}")
            LogUtils.logDebug("GooglePay (already inApp)purchase result data: $purchasesList")
            when {
                result.responseCode == BillingClient.BillingResponseCode.OK -> {
                    for (purchase in purchasesList) {
                        // Purchase retrieved from BillingClient#queryPurchases or your PurchasesUpdatedListener.
                        if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED &&
                            !purchase.isAcknowledged
                        ) {
                            consumable.invoke(purchase, BillingClient.SkuType.INAPP)
                        }
                    }
                }
                else -> {

                }
            }
        }
        billingClient?.queryPurchasesAsync(BillingClient.SkuType.SUBS) { result, purchasesList ->
            LogUtils.logError("GooglePay (already subs)purchase error code: ${result.responseCode}, ${result.debugMessage}")
            LogUtils.logDebug("GooglePay (already subs)purchase result data: $purchasesList")
            when {
                result.responseCode == BillingClient.BillingResponseCode.OK -> {
                    for (purchase in purchasesList) {
                        // Purchase retrieved from BillingClient#queryPurchases or your PurchasesUpdatedListener.
                        if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED &&
                            !purchase.isAcknowledged
                        ) {
                            consumable.invoke(purchase, BillingClient.SkuType.SUBS)
                        }
                    }
                }
                else -> {

                }
            }
        }
    }

    /**
     * Both outcomes write a state (0 on OK, 7 otherwise) and release the token, so a failed
     * consume can be picked up again by queryPurchases.
     */
    private fun consumePurchase(orderId: String?, purchase: Purchase) {
        LogUtils.logDebug("$TAG, purchase consumable start: $purchase")
        val consumeParams = ConsumeParams.newBuilder()
            .setPurchaseToken(purchase.purchaseToken)
            .build()
        billingClient?.consumeAsync(consumeParams) { result: BillingResult, purchaseToken: String ->
            LogUtils.logError("$TAG, purchase consume error code: ${result.responseCode}, ${result.debugMessage}")
            LogUtils.logDebug("$TAG, purchase consume result data: $purchaseToken")
            val state = if (result.responseCode == BillingClient.BillingResponseCode.OK) {
                0
            } else {
                7
            }
            if (SPUtil.updateOrderRecord(orderId) {
                    it.state = state
                }) {
                navigateToAgencyProvider()
            }
            if (state != 0) {
                logPaymentError("${result.responseCode}, consume = ${result.debugMessage}")
            }
            processedPurchaseTokens.remove(purchase.purchaseToken)
        }
    }

    /**
     * Follows the same pattern as consumePurchase, but it only sends the request for a purchase
     * that is not yet acknowledged.
     */
    private fun acknowledgeNonConsumable(orderId: String?, purchase: Purchase) {
        LogUtils.logDebug("$TAG, purchase non-consumable start: $purchase")
        if (!purchase.isAcknowledged) {
            val acknowledgePurchaseParams =
                AcknowledgePurchaseParams.newBuilder()
                    .setPurchaseToken(purchase.purchaseToken)
                    .build()
            billingClient?.acknowledgePurchase(acknowledgePurchaseParams) {
                LogUtils.logError("GooglePay, purchase non-consume error code: ${it.responseCode}, ${it.debugMessage}")
                val state = if (it.responseCode == BillingClient.BillingResponseCode.OK) {
                    0
                } else {
                    7
                }
                if (SPUtil.updateOrderRecord(orderId) {
                        it.state = state
                    }) {
                    navigateToAgencyProvider()
                }
                if (state != 0) {
                    logPaymentError("${it.responseCode}, non-consume = ${it.debugMessage}")
                }
                processedPurchaseTokens.remove(purchase.purchaseToken)
            }
        }
    }

    /**
     * With no client, onFail runs at once. On success the first SKU's details are stored in the
     * order record and returned as JSON, which callers parse back with SkuDetails.
     */
    fun querySkuDetails(
        productId: String, orderId: String? = null, isSubs: Boolean = false, onFail: (() -> Unit)? = null,
        onResult: (String) -> Unit
    ) {
        val type = if (isSubs) BillingClient.SkuType.SUBS else BillingClient.SkuType.INAPP
        val skuDetailsParams = SkuDetailsParams.newBuilder()
            .setSkusList(arrayListOf(productId))
            .setType(type)
            .build()
        if (billingClient == null) {
            onFail?.invoke()
        } else {
            billingClient!!.querySkuDetailsAsync(skuDetailsParams) { billingResult, skuDetailsList ->
                LogUtils.logError("GooglePay querySkuDetails error code: ${billingResult.responseCode}, ${billingResult.debugMessage}")
                LogUtils.logDebug("GooglePay querySkuDetails result data: $skuDetailsList")
                when {
                    // A failed query marks the record 7, and reports -4 if it is the pending
                    // order, before onFail.
                    billingResult.responseCode != BillingClient.BillingResponseCode.OK -> {
                        if (SPUtil.updateOrderRecord(orderId) { it.state = 7 }) {
                            navigateToAgencyProvider()
                            logPaymentError("${billingResult.responseCode}, querySku = ${billingResult.debugMessage}")
                        }
                        // A null orderId also matches a null pendingOrderId, so a failed query
                        // from acceptPriceChanged with no pending order still calls resultCallback
                        // with -4.
                        if (pendingOrderId == orderId) {
                            pendingOrderId = null
                            resultCallback?.invoke(-4)
                        }
                        onFail?.invoke()
                    }
                    skuDetailsList != null -> {
                        val querySkuDetails = skuDetailsList.firstOrNull()
                        if (querySkuDetails != null) {
                            SPUtil.updateOrderRecord(orderId) { it.skuDetail = querySkuDetails }
                            onResult(querySkuDetails.originalJson)
                        } else {
                            onFail?.invoke()
                        }
                    }
                    else -> {
                        onFail?.invoke()
                    }
                }
            }
        }
    }

    /**
     * Always queries the product as a subscription and passes no onFail, so a failed query only
     * produces the log and record handling inside querySkuDetails.
     */
    fun acceptPriceChanged(activity: Activity, productId: String) {
        querySkuDetails(productId, null, true, null) {
            val skuDetails = SkuDetails(it)
            val priceChangeParams = PriceChangeFlowParams.newBuilder()
                .setSkuDetails(skuDetails)
                .build()
            billingClient?.launchPriceChangeConfirmationFlow(activity, priceChangeParams) {
                LogUtils.logError("GooglePay, price changed error code: ${it.responseCode}, ${it.debugMessage}")
            }
        }
    }

    /**
     * Sends a "payment_error" event with the current uid, the platform and the reason, using an
     * empty string for a null reason.
     */
    fun logPaymentError(reason: String?, platform: String = PLATFORM_GOOGLE_PAY) {
        UmengAnalysisHelper.trackEventWithMap(
            BaseApplication.getContext(), "payment_error",
            mapOf("uid" to getCurrentUserId(), "platform" to platform, "reason" to reason.orEmpty())
        )
    }

    /**
     * Set by createOrder and cleared by purchasesUpdatedListener, by a matching failure in
     * querySkuDetails and by the purchasing owner's destroy.
     */
    private var pendingOrderId: String? = null

    /**
     * Posts event 233 through EventBusHelper and clears none of this object's fields itself.
     */
    fun resetState() {
        EventBusHelper.postEvent(233)
    }
}
