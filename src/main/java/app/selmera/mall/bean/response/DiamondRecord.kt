/*
 * One diamond record; describe and amount are nullable text.
 */
package app.selmera.mall.bean.response

data class DiamondRecord(
    var operateType: Int,
    var describe: String?,
    var created: Long,
    var type: Int,
    var amount: String?
)
