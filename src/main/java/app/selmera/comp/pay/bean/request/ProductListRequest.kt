/*
 * productType must be passed; limit defaults to 999, payType to 2, offset to null.
 */
package app.selmera.comp.pay.bean.request

data class ProductListRequest(
    var productType: Int,
    var limit: Int = 999,
    var payType: Int = 2,
    var offset: String? = null
)
