/*
 * Persists pending PurchaseRecord entries in MmkvStore as a list under a key derived from the
 * current user id. Saves add records deduplicated by orderId. Lookups, deletions and updates
 * select records with a caller-supplied predicate.
 */
package app.selmera.lib.googlepay

import app.selmera.base.manager.AppPreferences
import app.selmera.lib.base.util.MmkvStore

object SPUtil {
    private const val REPORT_PREFIX = "wait_report"

    // Records are stored per logged-in user
    private fun buildKey(): String {
        // The key is rebuilt on every call, so a user switch changes which list is read; user id
        // 42 gives "wait_report-42".
        return REPORT_PREFIX + "-" + AppPreferences.getInstance().getNowUserId()
    }

    /**
     * The default predicate accepts every record, so without one the first match findLast reports
     * is returned.
     */
    fun queryLatestRecord(predicate: (PurchaseRecord) -> Boolean = { true }): PurchaseRecord? {
        return MmkvStore.findLast(buildKey(), PurchaseRecord::class.java, predicate)
    }

    fun deleteRecords(predicate: (PurchaseRecord) -> Boolean) {
        MmkvStore.removeMatching(buildKey(), PurchaseRecord::class.java, predicate)
    }

    fun saveOrderRecord(record: PurchaseRecord) {
        MmkvStore.addUnique(buildKey(), PurchaseRecord::class.java, arrayListOf(record)) { it.orderId }
    }

    fun updateOrderRecord(orderId: String?, onUpdate: (PurchaseRecord) -> Unit): Boolean {
        // Without an order id nothing can match, so storage is not touched and false is returned.
        if (orderId == null) return false
        return MmkvStore.updateMatching(buildKey(), PurchaseRecord::class.java,
            predicate = { it.orderId == orderId },
            update = onUpdate
        )
    }
}
