/*
 * Uploads locally stored Google Play purchase records to the server in the background, one record
 * at a time. schedule enqueues a single unique WorkManager job, and doWork runs report on the IO
 * dispatcher. report prunes old records, picks the latest record whose state is not -1, encrypts
 * its purchase data and uploads it. After a successful upload, report deletes the record and calls
 * itself for the next one; after a failed upload, it waits a minute and retries. The loop ends
 * only when no record with a state other than -1 remains.
 */
package app.selmera.comp.pay.work

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import app.selmera.base.AppConfig
import app.selmera.base.BaseApplication
import app.selmera.base.bean.requestApi
import app.selmera.base.manager.AppPreferences
import app.selmera.comp.pay.bean.PurchaseParams
import app.selmera.comp.pay.bean.request.PurchaseRequest
import app.selmera.comp.pay.network.getPayApiService
import app.selmera.lib.base.util.GsonUtils
import app.selmera.lib.base.util.LogUtils
import app.selmera.lib.base.util.MmkvStore
import app.selmera.lib.googlepay.GooglePayUtils
import app.selmera.lib.googlepay.SPUtil
import app.selmera.messager.lib.appsflyer.AppsFlyerManager
import app.selmera.network.util.AudioDecryptor
import app.selmera.umeng.lib.util.UmengAnalysisHelper
import com.android.billingclient.api.BillingClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

class PayReportWorker(
    appContext: Context,
    params: WorkerParameters
) : CoroutineWorker(appContext, params) {

    /**
     * Always reports success to WorkManager, whatever the uploads returned, because retries happen
     * inside report.
     */
    override suspend fun doWork(): Result {
        withContext(Dispatchers.IO) {
            report()
        }
        return Result.success()
    }

    private suspend fun report() {
        // 清除不需要的
        SPUtil.deleteRecords {
            // Prunes state -1 records, which the query below also skips, so they are never
            // uploaded.
            it.state == -1 && it.created > MAX_AGE_MS
        }

        val record = SPUtil.queryLatestRecord {
            it.state != -1
        }
        LogUtils.logDebug("PayReportWorker-GooglePay report: $record")
        if (record == null) return
        val call = record
        // Order ids beginning with none are sent to the server as null.
        val orderId: String? = if (call.orderId.startsWith("none")) null else call.orderId
        // The purchase order id, token and product id are serialized to JSON and encrypted before
        // upload.
        val str = AudioDecryptor.encrypt(GsonUtils.toJson(PurchaseParams(call.purchase?.orderId, call.purchase?.purchaseToken,call.productId)), "REPLACE_WITH_KEY")
        // The last field is 2 for subscription SKUs and 1 for anything else.
        val body = PurchaseRequest(
            call.platform,
            str,
            orderId,
            call.state,
            if (GooglePayUtils.isSubs(call.skuDetail?.type)) 2 else 1
        )
        val res = requestApi({ getPayApiService().uploadReceipt(body) }, false)
        if (res.code == 0) {
            val str = res.data
            LogUtils.logDebug("PayReportWorker-GooglePay service verify result success")
            // Analytics and the result callback fire only for records in state 0; records in other
            // states are just uploaded and deleted.
            if (record.state == 0) {
                //上报成功

                UmengAnalysisHelper.trackEventWithMap(BaseApplication.getContext(), "payment_success",  mapOf("uid" to AppPreferences.getInstance().nowUserId, "platform" to record.platform, "product" to record.productId, "source" to record.source.orEmpty()))

                when(record.skuDetail?.type){
                        BillingClient.SkuType.SUBS ->{

                            UmengAnalysisHelper.trackEventWithMap(BaseApplication.getContext(), "subscribe_success", mapOf("product" to record.productId, "platform" to "google_pay", "source" to MmkvStore.getString("subs_source").orEmpty()))
                    }
                }

                // Revenue is logged only outside non-production environments; priceAmountMicros is
                // divided by one million, so 4990000 micros becomes 4.99.
                if (!AppConfig.isNonProductionEnv()) {
                    record.skuDetail?.let {
                        AppsFlyerManager.logPurchase(
                            BaseApplication.getContext(),
                            it.priceAmountMicros / 1000000f,
                            it.sku,
                            it.priceCurrencyCode
                        )
                    }
                }
                GooglePayUtils.getResultCallback()?.invoke(0)
            }
            // Deletes every stored record sharing this order id, so the next query moves on to
            // another record.
            SPUtil.deleteRecords {
                //其实只有我自己
                it.orderId == record.orderId
            }
        }
        // On failure the record stays stored, so after the one-minute delay the recursive call
        // retries the same latest record.
        if (res.code != 0) {
            LogUtils.logDebug("PayReportWorker-GooglePay service verify result fail: ${res.code}," + res.msg)
            GooglePayUtils.logPaymentError("接口请求(上报)失败: ${res.code}," + res.msg)
            //延迟，防止频繁访问
            delay(60 * 1000)
        }
        // Continue with the next pending record
        report()
    }

    companion object {
        private const val TAG = "PayReportWorker-GooglePay"
        /**
         * 72 hours in milliseconds, which is 259,200,000 and fits in an Int.
         */
        private val MAX_AGE_MS = 72 * 60 * 60 * 1000

        /**
         * KEEP leaves an existing pending or running job in place, so repeated calls do not start
         * a second upload loop.
         */
        fun schedule() {
            val request = OneTimeWorkRequest.Builder(PayReportWorker::class.java)
                .build()

            WorkManager.getInstance(BaseApplication.getContext())
                .beginUniqueWork(
                PayReportWorker::class.java.simpleName,
                ExistingWorkPolicy.KEEP,
                request
            )
                .enqueue()
        }

        /**
         * Cancels the unique job by the same name that schedule uses.
         */
        fun cancel() {
            WorkManager.getInstance(BaseApplication.getContext())
                .cancelUniqueWork(PayReportWorker::class.java.simpleName)
        }
    }

}
