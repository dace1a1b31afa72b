/*
 * Integer state codes for PurchaseRecord.state; STATUS_NONE (-1) is its default.
 */
package app.selmera.lib.googlepay

object PurchaseStatus {
    const val STATUS_NONE = -1
    const val STATUS_IDLE = 0
    const val STATUS_PAID = 6
    const val STATUS_CONSUMED = 7
    const val STATUS_ACKNOWLEDGED = 8
}
