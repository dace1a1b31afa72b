/*
 * Holds one pending order for the current user: platform, order and product ids, a PurchaseStatus
 * state code (STATUS_NONE until set), and billing SkuDetails and Purchase objects when available.
 */
package app.selmera.lib.googlepay

import androidx.annotation.Keep
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails

@Keep
data class PurchaseRecord(
        var platform: String,
        var orderId: String,
        var productId: String,
        var state: Int = PurchaseStatus.STATUS_NONE,
        var source: String?,
        var skuDetail: SkuDetails? = null,
        var purchase: Purchase? = null,
        var created: Long = 0L
)
