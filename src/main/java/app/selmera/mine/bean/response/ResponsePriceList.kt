/*
 * Pairs a mutable PrivateAlbumPrice list with a profitRatio integer defaulting to zero.
 */
package app.selmera.mine.bean.response

data class ResponsePriceList(
    var priceList: MutableList<PrivateAlbumPrice>,
    var profitRatio: Int = 0
)
